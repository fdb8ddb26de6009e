/*
 * Connects PreferentialScopeActivity's two scope rows to its click handlers and detaches them
 * again; ButterKnife.bind finds this class by the activity's name. The constructor looks up each
 * row in the source view. Only when the layout has that row does it store the row and attach a
 * listener that calls the matching activity method. unbind reverses this and can succeed only once
 * per binding.
 */
package com.evlezo.app.promotion.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

/**
 * @ClassName PreferentialScopeActivity_ViewBinding
 * @Description 优惠范围界面
 */

public class PreferentialScopeActivity_ViewBinding extends BaseActivity_ViewBinding {

    private PreferentialScopeActivity target;

    @UiThread
    public PreferentialScopeActivity_ViewBinding(PreferentialScopeActivity target) {
        // The window's decor view is the root of the whole activity, so every id in its layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreferentialScopeActivity_ViewBinding(final PreferentialScopeActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;

        view = source.findViewById(R.id.singleGoodsLayout);
        // A missing row is skipped and its field stays null, which is why the handlers carry
        // @Optional.
        if (view != null) {
            singleGoodsLayout = view;
            // The debouncing listener folds a rapid double tap into one call, so the goods picker
            // is started once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onSelectGoods();
                }
            });
        }

        view = source.findViewById(R.id.allGoodsLayout);
        if (view != null) {
            allGoodsLayout = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onAllGoodsLayout();
                }
            });
        }
    }

    @Override
    public void unbind() {
        // A second unbind fails here because the first one nulled target.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the views, so any later unbind call throws rather than
            // detaching twice.
            this.target = null;
            if (this.singleGoodsLayout != null) {
                this.singleGoodsLayout.setOnClickListener(null);
                this.singleGoodsLayout = null;
            }
            if (this.allGoodsLayout != null) {
                this.allGoodsLayout.setOnClickListener(null);
                this.allGoodsLayout = null;
            }
            super.unbind();
        }
    }


    /**
     * These fields are kept so unbind can remove the listeners it attached. Each is null when the
     * layout lacks that id.
     */
    private View singleGoodsLayout;
    private View allGoodsLayout;
}
