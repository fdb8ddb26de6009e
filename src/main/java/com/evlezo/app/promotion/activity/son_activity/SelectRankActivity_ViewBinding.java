/*
 * Connects the mSaveButton view's clicks to SelectRankActivity.mSaveButton through a debouncing
 * listener, on top of the base activity's bindings, and detaches it again in unbind.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class SelectRankActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectRankActivity target;

  private View view2131492992;

  @UiThread
  public SelectRankActivity_ViewBinding(SelectRankActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectRankActivity_ViewBinding(final SelectRankActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mSaveButton);
    // The button may be absent, which matches @Optional on the handler; in that case no listener
    // is set.
    if (view != null) {
      view2131492992 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mSaveButton();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view2131492992 != null) {
      // Removing the listener drops the view's reference to the activity.
      view2131492992.setOnClickListener(null);
      view2131492992 = null;
    }

    super.unbind();
  }
}
