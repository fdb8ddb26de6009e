/*
 * Hooks the activity's selectedBtn handler to the view with that id under the given root, using a
 * debouncing listener; if the view is absent, nothing is attached. unbind detaches the listener,
 * clears the target and then unbinds the base.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

/**
 * 1. 选择促销商品
 */

public class SelectGoodsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectGoodsActivity target;

  private View viewSelectedBtn;

  @UiThread
  public SelectGoodsActivity_ViewBinding(SelectGoodsActivity target) {
    // The one-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGoodsActivity_ViewBinding(final SelectGoodsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.selectedBtn);
    if (view != null) {
      viewSelectedBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectedBtn();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws, since the first call sets target to null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    if (viewSelectedBtn != null) {
      viewSelectedBtn.setOnClickListener(null);
      viewSelectedBtn = null;
    }

    super.unbind();
  }
}
