/*
 * Attaches a debounced click listener from the optional save button to
 * SetAddressActivity.onShopCustomePhoneTV, and removes it in unbind. Without an explicit source,
 * views are searched under the decor view.
 */
package com.evlezo.app.function_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class SetAddressActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetAddressActivity target;

  private View view2131492992;

  @UiThread
  public SetAddressActivity_ViewBinding(SetAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAddressActivity_ViewBinding(final SetAddressActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Yields null if the layout lacks mSaveButton, in which case nothing is wired, matching
    // @Optional.
    view = Utils.findOptionalViewAsType(source, R.id.mSaveButton, "method 'onShopCustomePhoneTV'", View.class);
    if (view != null) {
      view2131492992 = view;
      // Debouncing collapses quick repeat taps into one call, so one tap burst posts once.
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
    // Calling unbind twice throws. The target reference is dropped before the listener is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view2131492992 != null) {
      view2131492992.setOnClickListener(null);
      view2131492992 = null;
    }

    super.unbind();
  }
}
