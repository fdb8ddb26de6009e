/*
 * Connects the viewLogistics view, found by id under the given source view, to the activity's
 * onViewLogisticsClick, and disconnects it in unbind. The base binding is set up first and
 * released last. If the layout has no such view, nothing is bound, which matches @Optional on the
 * target method.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

/**
 * Adds the viewLogistics click binding to onViewLogisticsClick on top of the base activity's
 * bindings.
 */
public class WaitePaymentOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WaitePaymentOrderActivity target;

  private View viewLogistics;

  @UiThread
  public WaitePaymentOrderActivity_ViewBinding(WaitePaymentOrderActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitePaymentOrderActivity_ViewBinding(final WaitePaymentOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.viewLogistics);
    if (view != null) {
      viewLogistics = view;
      // Clicks pass through butterknife's debouncing listener, which drops rapid repeat clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewLogisticsClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws; otherwise the target and the listener are cleared before
    // super.unbind releases the base bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (viewLogistics != null) {
      viewLogistics.setOnClickListener(null);
      viewLogistics = null;
    }

    super.unbind();
  }
}
