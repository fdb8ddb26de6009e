/*
 * Binds the save button of BindEmailActivity. The constructor looks up mSaveButton under the
 * source view and routes debounced taps to target.save(). unbind() detaches that listener and
 * drops both references before the base binding is released, and it may run only once because a
 * second call finds target null and throws.
 */
package com.evlezo.app.user_center.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

/**
 * Wires a tap on mSaveButton to save().
 */
public class BindEmailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BindEmailActivity target;

  private View mSaveButton;

  @UiThread
  public BindEmailActivity_ViewBinding(BindEmailActivity target) {
    // The window's decor view is the root, so the whole activity layout is searched for the
    // button.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindEmailActivity_ViewBinding(final BindEmailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mSaveButton);
    // A missing button is tolerated: no listener is set and mSaveButton stays null, which unbind
    // checks.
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
    BindEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (mSaveButton != null) {
      mSaveButton.setOnClickListener(null);
      mSaveButton = null;
    }

    super.unbind();
  }
}
