/*
 * Attaches click handlers for CloseOrderActivity's check button and close-reason row, each only if
 * that view exists in the given root, and detaches them again in unbind. The one-argument
 * constructor uses the window's decor view as the root.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class CloseOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CloseOrderActivity target;

  /**
   * Kept so unbind can remove the listener; it stays null if the layout has no such view.
   */
  private View view2131493090;

  private View view2131493092;

  @UiThread
  public CloseOrderActivity_ViewBinding(CloseOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloseOrderActivity_ViewBinding(final CloseOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mCheckButton);
    if (view != null) {
      view2131493090 = view;
      // ButterKnife's debouncing listener ignores a click that comes right after another, so one
      // tap does not trigger two close requests.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCheckButton();
        }
      });
    }
    view = source.findViewById(R.id.closeReasonLayout);
    if (view != null) {
      view2131493092 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseReasonLayout();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    if (view2131493090 != null) {
      view2131493090.setOnClickListener(null);
      view2131493090 = null;
    }
    if (view2131493092 != null) {
      view2131493092.setOnClickListener(null);
      view2131493092 = null;
    }

    // The parent's bindings are released after this class's own listeners.
    super.unbind();
  }
}
