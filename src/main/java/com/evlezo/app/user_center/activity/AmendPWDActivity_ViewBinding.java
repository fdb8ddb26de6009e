/*
 * Generated ButterKnife binding. The constructor finds the save button under the given root and
 * forwards its clicks to target.save(). unbind() detaches that listener and drops the target.
 */
package com.evlezo.app.user_center.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class AmendPWDActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AmendPWDActivity target;

  private View mSaveButton;

  @UiThread
  public AmendPWDActivity_ViewBinding(AmendPWDActivity target) {
    // The one-argument form uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AmendPWDActivity_ViewBinding(final AmendPWDActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mSaveButton);
    // A missing button is skipped rather than failing, which matches @Optional on save().
    if (view != null) {
      mSaveButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.save();
        }
      });
    }
  }

  @Override
  public void unbind() {
    AmendPWDActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (mSaveButton != null) {
      mSaveButton.setOnClickListener(null);
      mSaveButton = null;
    }

    super.unbind();
  }
}
