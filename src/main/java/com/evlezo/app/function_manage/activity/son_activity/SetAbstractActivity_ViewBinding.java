/*
 * Connects the optional save button of SetAbstractActivity to onShopCustomePhoneTV and detaches it
 * again in unbind. Views are looked up under the window's decor view unless a source view is
 * passed in.
 */
package com.evlezo.app.function_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class SetAbstractActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetAbstractActivity target;

  private View view2131492992;

  @UiThread
  public SetAbstractActivity_ViewBinding(SetAbstractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAbstractActivity_ViewBinding(final SetAbstractActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Returns null when the layout has no mSaveButton, so no listener is set, as @Optional allows.
    view = Utils.findOptionalViewAsType(source, R.id.mSaveButton, "method 'onShopCustomePhoneTV'", View.class);
    if (view != null) {
      view2131492992 = view;
      // The debouncing listener drops rapid repeat taps, so one burst of clicks sends one save
      // request.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShopCustomePhoneTV();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws. The target is cleared first so the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view2131492992 != null) {
      view2131492992.setOnClickListener(null);
      view2131492992 = null;
    }

    super.unbind();
  }
}
