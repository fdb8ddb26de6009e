/*
 * Connects FreightTempletActivity's save button to onSaveButton and removes that connection again
 * in unbind. The button is looked up in the given source view, the window's decor view by default,
 * and gets a debouncing click listener only if it exists.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class FreightTempletActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FreightTempletActivity target;

  /**
   * Holds the bound button so that unbind can remove its listener later.
   */
  private View view2131492992;

  @UiThread
  public FreightTempletActivity_ViewBinding(FreightTempletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreightTempletActivity_ViewBinding(final FreightTempletActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mSaveButton);
    // A missing button is skipped silently, in line with the @Optional handler.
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
    FreightTempletActivity target = this.target;
    // A second call to unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (view2131492992 != null) {
      view2131492992.setOnClickListener(null);
      view2131492992 = null;
    }

    super.unbind();
  }
}
