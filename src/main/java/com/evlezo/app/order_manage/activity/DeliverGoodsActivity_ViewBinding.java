/*
 * Connects the two tab layouts to DeliverGoodsActivity's tab handlers through debounced click
 * listeners and keeps each found view so unbind can detach it. Both lookups are optional: a view
 * missing from the layout gets no listener.
 */
package com.evlezo.app.order_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class DeliverGoodsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DeliverGoodsActivity target;

  private View view2131493098;

  private View view2131493101;

  @UiThread
  public DeliverGoodsActivity_ViewBinding(DeliverGoodsActivity target) {
    // Binds against the window's decor view, so the lookups search the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliverGoodsActivity_ViewBinding(final DeliverGoodsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.waitDeliverGoodsLayout);
    if (view != null) {
      view2131493098 = view;
      // ButterKnife's DebouncingOnClickListener drops repeated clicks that arrive in quick
      // succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onWaitDeliverGoodsLayoutClick();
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
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view2131493098 != null) {
      view2131493098.setOnClickListener(null);
      view2131493098 = null;
    }
    if (view2131493101 != null) {
      view2131493101.setOnClickListener(null);
      view2131493101 = null;
    }

    // The base binding is released only after this class's listeners are removed.
    super.unbind();
  }
}
