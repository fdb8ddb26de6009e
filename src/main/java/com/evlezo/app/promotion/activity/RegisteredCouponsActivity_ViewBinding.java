/*
 * Wires RegisteredCouponsActivity's three status tabs and its coupon list to the activity's
 * handlers, and removes that wiring in unbind; ButterKnife.bind locates this class from the
 * activity's name. The constructor looks up each view in the source, and only when the view exists
 * does it store it in a field and attach a listener. Tab clicks go through a debouncing listener,
 * and list taps go through an item-click listener that passes on only the position. unbind may
 * succeed once: it clears target, detaches every listener still held, nulls the fields and then
 * lets the base binding release its own views.
 */
package com.evlezo.app.promotion.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

/**
 * @ClassName RegisteredCouponsActivity_ViewBinding
 * @Description 注册赠券管理界面
 */

public class RegisteredCouponsActivity_ViewBinding extends BaseActivity_ViewBinding {

    private RegisteredCouponsActivity target;

    @UiThread
    public RegisteredCouponsActivity_ViewBinding(RegisteredCouponsActivity target) {
        // Searching from the decor view covers the whole window, so every id in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisteredCouponsActivity_ViewBinding(final RegisteredCouponsActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;

        view = source.findViewById(R.id.mOverLayout);
        // An absent tab leaves its field null and gets no listener, which the @Optional handlers
        // allow for.
        if (view != null) {
            overLayout = view;
            // Taps that come in quick succession are collapsed, so the handler runs once per
            // burst.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onOverItemClick();
                }
            });
        }

        view = source.findViewById(R.id.mProgressLayout);
        if (view != null) {
            progressLayout = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onInProgressItemClick();
                }
            });
        }

        view = source.findViewById(R.id.mUnstartedLayout);
        if (view != null) {
            unstartedLayout = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onUnstartedItemClick();
                }
            });
        }

        view = source.findViewById(R.id.mWareListView);
        if (view != null) {
            wareListView = view;
            ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position reaches the activity; the parent, row view and row id are
                    // dropped.
                    target.onListItemClick(position);
                }
            });
        }
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            // target is nulled by the first unbind, so a repeated call ends here.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            if (this.overLayout != null) {
                this.overLayout.setOnClickListener(null);
                this.overLayout = null;
            }
            if (this.progressLayout != null) {
                this.progressLayout.setOnClickListener(null);
                this.progressLayout = null;
            }
            if (this.unstartedLayout != null) {
                this.unstartedLayout.setOnClickListener(null);
                this.unstartedLayout = null;
            }
            // The list view is cleared with setOnItemClickListener(null), matching the way its
            // listener was attached.
            if (this.wareListView != null) {
                ((AdapterView<?>) this.wareListView).setOnItemClickListener(null);
                this.wareListView = null;
            }
            // The base binding is released last, after this class has let go of its own views.
            super.unbind();
        }
    }


    /**
     * These fields are held so unbind can detach the listeners, and each is null when the layout
     * has no such id.
     */
    private View overLayout;
    private View progressLayout;
    private View unstartedLayout;
    private View wareListView;
}
