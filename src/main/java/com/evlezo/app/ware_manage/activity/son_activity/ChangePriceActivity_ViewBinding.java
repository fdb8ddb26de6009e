/*
 * Binds the confirm button's click, when the layout contains it, to ChangePriceActivity.onCheck
 * through a DebouncingOnClickListener. On unbind it removes that listener and drops the
 * references, and a second unbind throws IllegalStateException.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class ChangePriceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePriceActivity target;

  /**
   * Stays null when the button is absent, so unbind skips it.
   */
  private View view2131493090;

  @UiThread
  public ChangePriceActivity_ViewBinding(ChangePriceActivity target) {
    // Binding against the decor view searches the whole window for the button.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePriceActivity_ViewBinding(final ChangePriceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mCheckButton);
    if (view != null) {
      view2131493090 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCheck();
        }
      });
    }
  }

  @Override
  public void unbind() {
    ChangePriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (view2131493090 != null) {
      view2131493090.setOnClickListener(null);
      view2131493090 = null;
    }

    // The base class bindings are cleared after this class's own listener.
    super.unbind();
  }
}
