/*
 * Connects the activity's click handlers to four views found under a root view: delete, start
 * time, end time and save. An id that is not found leaves its field null and gets no listener, so
 * the activity's handlers carry @Optional. unbind detaches the listeners, drops the view
 * references and then lets the base binding clean up.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

/**
 * 1. 编辑优惠商品
 */

public class EditPromotionWareActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditPromotionWareActivity target;

  private View viewDelButton;

  private View viewBeginTime;

  private View viewEndTime;

  private View viewSaveButton;

  @UiThread
  public EditPromotionWareActivity_ViewBinding(EditPromotionWareActivity target) {
    // With no root given, the search covers the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPromotionWareActivity_ViewBinding(final EditPromotionWareActivity target,
      View source) {
    // The base binding runs first, before this class looks up its own views.
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mDelButton);
    if (view != null) {
      viewDelButton = view;
      // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a double
      // tap does not run a handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mDelButton();
        }
      });
    }
    view = source.findViewById(R.id.mBeginTimeTV);
    if (view != null) {
      viewBeginTime = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBeginTimeClick();
        }
      });
    }
    view = source.findViewById(R.id.mEndTimeTV);
    if (view != null) {
      viewEndTime = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEndTimeClick();
        }
      });
    }
    view = source.findViewById(R.id.mSaveButton);
    if (view != null) {
      viewSaveButton = view;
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
    // A second unbind throws, because the first one clears target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    if (viewDelButton != null) {
      viewDelButton.setOnClickListener(null);
      viewDelButton = null;
    }
    if (viewBeginTime != null) {
      viewBeginTime.setOnClickListener(null);
      viewBeginTime = null;
    }
    if (viewEndTime != null) {
      viewEndTime.setOnClickListener(null);
      viewEndTime = null;
    }
    if (viewSaveButton != null) {
      viewSaveButton.setOnClickListener(null);
      viewSaveButton = null;
    }

    // The base class is unbound last, after this class's own views are released.
    super.unbind();
  }
}
