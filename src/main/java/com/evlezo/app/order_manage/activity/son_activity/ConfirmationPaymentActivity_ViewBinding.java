/*
 * Connects ConfirmationPaymentActivity to its layout by routing clicks on mCheckButton to
 * onCheckButton, and removes that link again in unbind.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class ConfirmationPaymentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ConfirmationPaymentActivity target;

  private View checkButtonView;

  @UiThread
  public ConfirmationPaymentActivity_ViewBinding(ConfirmationPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmationPaymentActivity_ViewBinding(final ConfirmationPaymentActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mCheckButton);
    // The button is optional: if the layout has no mCheckButton, nothing is wired and unbind skips
    // it.
    if (view != null) {
      checkButtonView = view;
      // DebouncingOnClickListener ignores a click that arrives right after another one, which
      // limits duplicate calls to onCheckButton.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCheckButton();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (checkButtonView != null) {
      checkButtonView.setOnClickListener(null);
      checkButtonView = null;
    }

    super.unbind();
  }
}
