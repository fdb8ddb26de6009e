/*
 * Connects the three tab layouts of CommodityPromotionActivity to its click handlers and removes
 * those links on unbind. Each view that is present gets a DebouncingOnClickListener that calls the
 * matching handler, which suppresses rapid repeated clicks, and a missing view is skipped, so the
 * layout may leave out any tab. The found views are kept in fields so unbind can clear their
 * listeners.
 */
package com.evlezo.app.promotion.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

/**
 * "商品促销"页面的视图绑定
 */
public class CommodityPromotionActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CommodityPromotionActivity target;
    private View view2131493082;
    private View view2131493076;

    private View view2131493079;

    @UiThread
    public CommodityPromotionActivity_ViewBinding(
            CommodityPromotionActivity target) {
        // Uses the window's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommodityPromotionActivity_ViewBinding(
            final CommodityPromotionActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = source.findViewById(R.id.mUnstartedLayout);
        // The null check lets the layout omit this view: no listener is set, the field stays null
        // and unbind skips it.
        if (view != null) {
            view2131493076 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onUnstartedItemClick();
                }
            });
        }
        view = source.findViewById(R.id.mOverLayout);
        if (view != null) {
            view2131493082 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onOverItemClick();
                }
            });
        }
        view = source.findViewById(R.id.mProgressLayout);
        if (view != null) {
            view2131493079 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onInProgressItemClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        // A second unbind throws. Otherwise target is cleared first, then each stored view loses
        // its listener and reference before the base class unbinds its own bindings.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        if (view2131493076 != null) {
            view2131493076.setOnClickListener(null);
            view2131493076 = null;
        }
        if (view2131493082 != null) {
            view2131493082.setOnClickListener(null);
            view2131493082 = null;
        }
        if (view2131493079 != null) {
            view2131493079.setOnClickListener(null);
            view2131493079 = null;
        }

        super.unbind();
    }
}
