/*
 * Adds the save-button binding of FixedTempletActivity on top of the bindings
 * BaseActivity_ViewBinding makes for the shared screen parts. The base constructor runs first with
 * the same root view. Then the save view, if the layout has one, gets a debouncing listener that
 * calls onSaveButton. unbind clears this class's listener and reference before handing over to the
 * base unbind.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class FixedTempletActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FixedTempletActivity target;

  private View view2131492992;

  @UiThread
  public FixedTempletActivity_ViewBinding(FixedTempletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixedTempletActivity_ViewBinding(final FixedTempletActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mSaveButton);
    if (view != null) {
      view2131492992 = view;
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
    FixedTempletActivity target = this.target;
    // Throws on a second unbind, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (view2131492992 != null) {
      view2131492992.setOnClickListener(null);
      view2131492992 = null;
    }

    // Base bindings are cleared last, after this class's own view.
    super.unbind();
  }
}
