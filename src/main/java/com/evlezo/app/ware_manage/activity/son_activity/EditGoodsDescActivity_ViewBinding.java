/*
 * Connects the back, add-picture and save views of EditGoodsDescActivity to its click methods, and
 * removes those connections on unbind. Each view is looked up in the given root. One that is
 * absent is skipped, matching the @Optional handlers, and only views found are kept so unbind can
 * detach them.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;

public class EditGoodsDescActivity_ViewBinding implements Unbinder {
  private EditGoodsDescActivity target;

  private View view2131493114;

  private View view2131493115;

  private View view2131493004;

  @UiThread
  public EditGoodsDescActivity_ViewBinding(EditGoodsDescActivity target) {
    // With no root given, the activity's decor view is searched, so the ids are found only once
    // the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGoodsDescActivity_ViewBinding(final EditGoodsDescActivity target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.mToobarBack);
    if (view != null) {
      view2131493114 = view;
      // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a fast
      // double tap runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mToobarBack();
        }
      });
    }
    view = source.findViewById(R.id.mAddPicture);
    if (view != null) {
      view2131493115 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.insertImage();
        }
      });
    }
    view = source.findViewById(R.id.mSaveBtn);
    if (view != null) {
      view2131493004 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCommitButton();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    EditGoodsDescActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener stops the view from calling into the activity; dropping the reference
    // releases the view.
    if (view2131493114 != null) {
      view2131493114.setOnClickListener(null);
      view2131493114 = null;
    }
    if (view2131493115 != null) {
      view2131493115.setOnClickListener(null);
      view2131493115 = null;
    }
    if (view2131493004 != null) {
      view2131493004.setOnClickListener(null);
      view2131493004 = null;
    }
  }
}
