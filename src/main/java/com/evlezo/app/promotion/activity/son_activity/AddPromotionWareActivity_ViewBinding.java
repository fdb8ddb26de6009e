/*
 * Wires four optional views (goods name row, save button, begin time, end time) to
 * AddPromotionWareActivity's click handlers through ButterKnife's DebouncingOnClickListener. The
 * constructor skips any id the layout lacks. unbind clears each listener that was set and then the
 * base bindings. unbind may run only once.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class AddPromotionWareActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null in unbind; that null is what makes a second unbind throw.
     */
    private AddPromotionWareActivity target;

    /**
     * Each of these fields holds a clicked view only so that unbind can detach its listener; a
     * field stays null when its view is absent.
     */
    private View view2131493023;
    private View view2131492992;
    private View view2131492979;
    private View view2131492980;

    @UiThread
    public AddPromotionWareActivity_ViewBinding(AddPromotionWareActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPromotionWareActivity_ViewBinding(final AddPromotionWareActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = source.findViewById(R.id.mGoogdsNameLayout);
        // A layout without this id is skipped, which matches the @Optional handler.
        if (view != null) {
            view2131493023 = view;
            // DebouncingOnClickListener drops rapid repeat clicks before they reach the handler.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickGoogdsNameLayout();
                }
            });
        }
        view = source.findViewById(R.id.mSaveButton);
        if (view != null) {
            view2131492992 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onSaveButton();
                }
            });
        }
        view = source.findViewById(R.id.mBeginTimeTV);
        if (view != null) {
            view2131492979 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBeginTimeClick();
                }
            });
        }
        view = source.findViewById(R.id.mEndTimeTV);
        if (view != null) {
            view2131492980 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onEndTimeClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        // Calling unbind a second time is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target = null;

        if (view2131493023 != null) {
            view2131493023.setOnClickListener(null);
            view2131493023 = null;
        }
        if (view2131492992 != null) {
            view2131492992.setOnClickListener(null);
            view2131492992 = null;
        }
        if (view2131492979 != null) {
            view2131492979.setOnClickListener(null);
            view2131492979 = null;
        }
        if (view2131492980 != null) {
            view2131492980.setOnClickListener(null);
            view2131492980 = null;
        }

        // The base bindings are released only after this class's listeners are detached.
        super.unbind();
    }
}
