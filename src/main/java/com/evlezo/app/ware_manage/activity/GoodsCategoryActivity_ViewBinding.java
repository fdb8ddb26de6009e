/*
 * Connects the delete and add buttons of GoodsCategoryActivity to onDelButton and onAddBtn through
 * debounced click listeners, and keeps the views so that unbind can detach them. Either button may
 * be absent from the layout, in which case it is simply skipped.
 */
package com.evlezo.app.ware_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class GoodsCategoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GoodsCategoryActivity target;

  private View delButtonView;

  private View nextButtonView;

  @UiThread
  public GoodsCategoryActivity_ViewBinding(GoodsCategoryActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsCategoryActivity_ViewBinding(final GoodsCategoryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mDelButton);
    // Both bindings are optional, so a missing view leaves its field null and no listener is
    // attached.
    if (view != null) {
      delButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDelButton();
        }
      });
    }
    view = source.findViewById(R.id.mNextButton);
    if (view != null) {
      nextButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddBtn();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws, because target is already null after the first call.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (delButtonView != null) {
      delButtonView.setOnClickListener(null);
      delButtonView = null;
    }
    if (nextButtonView != null) {
      nextButtonView.setOnClickListener(null);
      nextButtonView = null;
    }

    super.unbind();
  }
}
