/*
 * Binds GestureLockActivity's status text and reset click, and undoes both in unbind.
 */
package com.evlezo.app.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlezo.app.R;

public class GestureLockActivity_ViewBinding implements Unbinder {
  private GestureLockActivity target;

  private View resetView;

  @UiThread
  public GestureLockActivity_ViewBinding(GestureLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureLockActivity_ViewBinding(final GestureLockActivity target, View source) {
    this.target = target;

    View view;
    // The status text is required, so a missing tv_state fails binding at once, while tv_reset
    // below is optional.
    target.mGestureStateTV = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mGestureStateTV'", TextView.class);
    view = source.findViewById(R.id.tv_reset);
    if (view != null) {
      resetView = view;
      // Debounced clicks on the reset view call onClearPwd to enter reset mode.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClearPwd();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureLockActivity target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's field so it no longer points at the released view.
    target.mGestureStateTV = null;

    if (resetView != null) {
      resetView.setOnClickListener(null);
      resetView = null;
    }
  }
}
