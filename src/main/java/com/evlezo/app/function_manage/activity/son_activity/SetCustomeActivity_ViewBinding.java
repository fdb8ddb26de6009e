/*
 * Binds the optional save button of SetCustomeActivity to onShopCustomePhoneTV through a debounced
 * click listener and unhooks it in unbind. The one-argument constructor uses the decor view as the
 * search root.
 */
package com.evlezo.app.function_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class SetCustomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetCustomeActivity target;

  private View view2131492992;

  @UiThread
  public SetCustomeActivity_ViewBinding(SetCustomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetCustomeActivity_ViewBinding(final SetCustomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Null when mSaveButton is absent, and then no listener is attached.
    view = Utils.findOptionalViewAsType(source, R.id.mSaveButton, "method 'onShopCustomePhoneTV'", View.class);
    if (view != null) {
      view2131492992 = view;
      // Repeat taps arriving in quick succession are swallowed by the debouncing listener.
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
    // Guards against double unbind by throwing. The target is cleared before the listener is
    // removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view2131492992 != null) {
      view2131492992.setOnClickListener(null);
      view2131492992 = null;
    }

    super.unbind();
  }
}
