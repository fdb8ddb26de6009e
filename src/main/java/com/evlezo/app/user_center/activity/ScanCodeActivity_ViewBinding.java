/*
 * Connects ScanCodeActivity's flash button to its handler: the constructor looks up v_flash_IV in
 * the given root and, when it is found, routes debounced clicks to onHandFlash. unbind detaches
 * that listener and then the base bindings.
 */
package com.evlezo.app.user_center.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class ScanCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScanCodeActivity target;

  private View view2131493534;

  @UiThread
  public ScanCodeActivity_ViewBinding(ScanCodeActivity target) {
    // With no root view given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanCodeActivity_ViewBinding(final ScanCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.v_flash_IV);
    if (view != null) {
      view2131493534 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onHandFlash();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view2131493534 != null) {
      view2131493534.setOnClickListener(null);
      view2131493534 = null;
    }

    super.unbind();
  }
}
