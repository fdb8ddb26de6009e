/*
 * Connects UpdateAddressActivity's editAddressTV click to oneditAddressTV when the activity is
 * bound, and removes the listener on unbind.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class UpdateAddressActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UpdateAddressActivity target;

  /**
   * Holds the edit view only if the layout has one, so unbind clears a listener only when one was
   * set.
   */
  private View view2131493339;

  @UiThread
  public UpdateAddressActivity_ViewBinding(UpdateAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAddressActivity_ViewBinding(final UpdateAddressActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.editAddressTV);
    if (view != null) {
      view2131493339 = view;
      // DebouncingOnClickListener drops a rapid second click, so a quick double tap does not open
      // EditAddressActivity twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.oneditAddressTV();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind throws IllegalStateException.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (view2131493339 != null) {
      view2131493339.setOnClickListener(null);
      view2131493339 = null;
    }

    super.unbind();
  }
}
