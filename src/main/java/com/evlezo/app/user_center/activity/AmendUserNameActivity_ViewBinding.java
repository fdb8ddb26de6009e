/*
 * Generated ButterKnife binding that routes clicks on the save button to target.onSaveButton() and
 * removes that listener again in unbind().
 */
package com.evlezo.app.user_center.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class AmendUserNameActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AmendUserNameActivity target;

  private View mSaveButton;

  @UiThread
  public AmendUserNameActivity_ViewBinding(AmendUserNameActivity target) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AmendUserNameActivity_ViewBinding(final AmendUserNameActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mSaveButton);
    // If the layout has no such button, no listener is set and unbind has nothing to clear.
    if (view != null) {
      mSaveButton = view;
      // The debouncing listener filters rapid repeat clicks before they reach onSaveButton.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSaveButton();
        }
      });
    }
  }

  @Override
  public void unbind() {
    AmendUserNameActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (mSaveButton != null) {
      mSaveButton.setOnClickListener(null);
      mSaveButton = null;
    }

    super.unbind();
  }
}
