/*
 * Binds StoreSetActivity's click handlers to views found under a root view, after the base class
 * binding has run. Each of the six views is looked up by id; when it exists, it gets a debounced
 * listener that calls the matching activity method and is kept in a field. unbind reverses this:
 * it clears the target, removes each stored listener and then calls the base unbind, and it may
 * run only once.
 */
package com.evlezo.app.function_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class StoreSetActivity_ViewBinding extends BaseActivity_ViewBinding {

    private StoreSetActivity target;
    private View headLayoutView;
    private View shopSetNextView;
    private View shopAbstractView;
    private View customePhoneView;
    private View shopAddressView;
    private View setShopView;

    /**
     * With no root given, the activity window's decor view is searched, so the lookups cover the
     * whole activity layout.
     */
    @UiThread
    public StoreSetActivity_ViewBinding(StoreSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoreSetActivity_ViewBinding(final StoreSetActivity target,
                                        View source) {
        // The base class binds its own views first, using the same target and root.
        super(target, source);

        this.target = target;

        View view;
        // Since every handler is @Optional, a missing view is skipped without error; its field
        // then stays null and unbind skips it too.
        view = source.findViewById(R.id.headLayout);
        if (view != null) {
            headLayoutView = view;
            // DebouncingOnClickListener drops a further click that arrives before the next frame,
            // so a quick double tap does not open two screens or two popups.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onHeadLayout();
                }
            });
        }
        view = source.findViewById(R.id.mShopAbstractNextTV);
        if (view != null) {
            shopSetNextView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onShopSetNextTV();
                }
            });
        }
        view = source.findViewById(R.id.shopAbstractLayout);
        if (view != null) {
            shopAbstractView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onShopAbstractTV();
                }
            });
        }
        view = source.findViewById(R.id.customePhoneLayout);
        if (view != null) {
            customePhoneView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onShopCustomePhoneTV();
                }
            });
        }
        view = source.findViewById(R.id.shopAddressLayout);
        if (view != null) {
            shopAddressView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onShopAddressPhoneTV();
                }
            });
        }
        view = source.findViewById(R.id.setShopLayout);
        if (view != null) {
            setShopView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onSetShopTV();
                }
            });
        }
    }

    @Override
    public void unbind() {
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The listeners captured the constructor's target parameter, not this field, so the
        // activity is only released once the listeners below are removed.
        target = null;

        if (headLayoutView != null) {
            headLayoutView.setOnClickListener(null);
            headLayoutView = null;
        }
        if (shopSetNextView != null) {
            shopSetNextView.setOnClickListener(null);
            shopSetNextView = null;
        }
        if (shopAbstractView != null) {
            shopAbstractView.setOnClickListener(null);
            shopAbstractView = null;
        }
        if (customePhoneView != null) {
            customePhoneView.setOnClickListener(null);
            customePhoneView = null;
        }
        if (shopAddressView != null) {
            shopAddressView.setOnClickListener(null);
            shopAddressView = null;
        }
        if (setShopView != null) {
            setShopView.setOnClickListener(null);
            setShopView = null;
        }

        // The base bindings are released last, reversing the order used in the constructor.
        super.unbind();
    }
}
