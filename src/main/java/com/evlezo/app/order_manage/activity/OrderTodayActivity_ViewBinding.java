/*
 * Binds four layouts of OrderTodayActivity, the completed, paymented, all and delivered-goods
 * tabs, to the matching click handlers with ButterKnife debouncing listeners, and removes them
 * again in unbind. Every lookup is null-checked, so a layout lacking any of these ids still gets
 * the others bound, and the field for a missing view stays null.
 */
package com.evlezo.app.order_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class OrderTodayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderTodayActivity target;

  /**
   * One field per bound layout, used by unbind to clear that layout's listener.
   */
  private View view2131493202;

  private View view2131493243;

  private View view2131493246;

  private View view2131493101;

  @UiThread
  public OrderTodayActivity_ViewBinding(OrderTodayActivity target) {
    // Searches the activity window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderTodayActivity_ViewBinding(final OrderTodayActivity target, View source) {
    // The base bindings are set up first, then these four click listeners.
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.alreadyCompletedLayout);
    if (view != null) {
      view2131493202 = view;
      // DebouncingOnClickListener drops taps that arrive in quick succession, so rapid taps do not
      // call a handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAlreadyCompletedLayoutClick();
        }
      });
    }
    view = source.findViewById(R.id.paymentedLayout);
    if (view != null) {
      view2131493243 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPaymentedLayoutLayoutClick();
        }
      });
    }
    view = source.findViewById(R.id.allLayout);
    if (view != null) {
      view2131493246 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAllLayoutClick();
        }
      });
    }
    view = source.findViewById(R.id.alreadyDeliverGoodsLayout);
    if (view != null) {
      view2131493101 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAlreadyDeliverGoodsLayoutClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws; each listener is detached and its field cleared before the base
    // class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view2131493202 != null) {
      view2131493202.setOnClickListener(null);
      view2131493202 = null;
    }
    if (view2131493243 != null) {
      view2131493243.setOnClickListener(null);
      view2131493243 = null;
    }
    if (view2131493246 != null) {
      view2131493246.setOnClickListener(null);
      view2131493246 = null;
    }
    if (view2131493101 != null) {
      view2131493101.setOnClickListener(null);
      view2131493101 = null;
    }

    super.unbind();
  }
}
