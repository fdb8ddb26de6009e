/*
 * Connects the views in a given root to the click methods of AddCashReliefActivity. Each id is
 * looked up, and if the view exists it gets a debouncing listener that calls the matching activity
 * method, so an id missing from the layout is just skipped. The found views are kept in fields so
 * unbind can detach every listener and drop the references before handing off to the base class.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class AddCashReliefActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  private AddCashReliefActivity target;

  private View endTimeView;
  private View selectedNumView;
  private View wareNameView;
  private View beginTimeView;
  private View preferentialRankView;
  private View saveView;
  private View preferentialView;

  @UiThread
  public AddCashReliefActivity_ViewBinding(AddCashReliefActivity target) {
    // With no root given, it searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCashReliefActivity_ViewBinding(AddCashReliefActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mEndTimeTV);
    // A missing view leaves its field null, which makes unbind skip it.
    if (view != null) {
      endTimeView = view;
      // The debouncing listener drops repeated taps that arrive in quick succession, so one fast
      // double tap gives one call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEndTimeClick();
        }
      });
    }
    view = source.findViewById(R.id.mSelectedNumTV);
    if (view != null) {
      selectedNumView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mSelectedNumTV();
        }
      });
    }
    view = source.findViewById(R.id.mWareNameTV);
    if (view != null) {
      wareNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSelectWareName();
        }
      });
    }
    view = source.findViewById(R.id.mBeginTimeTV);
    if (view != null) {
      beginTimeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBeginTimeClick();
        }
      });
    }
    view = source.findViewById(R.id.mPreferentialRankLayout);
    if (view != null) {
      preferentialRankView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mPreferentialRankLayout();
        }
      });
    }
    view = source.findViewById(R.id.mSaveButton);
    if (view != null) {
      saveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSaveButton();
        }
      });
    }
    view = source.findViewById(R.id.mPreferentialLayout);
    if (view != null) {
      preferentialView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mPSNextIV();
        }
      });
    }
  }

  @Override
  public void unbind() {
    AddCashReliefActivity target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (endTimeView != null) {
      endTimeView.setOnClickListener(null);
      endTimeView = null;
    }
    if (selectedNumView != null) {
      selectedNumView.setOnClickListener(null);
      selectedNumView = null;
    }
    if (wareNameView != null) {
      wareNameView.setOnClickListener(null);
      wareNameView = null;
    }
    if (beginTimeView != null) {
      beginTimeView.setOnClickListener(null);
      beginTimeView = null;
    }
    if (preferentialRankView != null) {
      preferentialRankView.setOnClickListener(null);
      preferentialRankView = null;
    }
    if (saveView != null) {
      saveView.setOnClickListener(null);
      saveView = null;
    }
    if (preferentialView != null) {
      preferentialView.setOnClickListener(null);
      preferentialView = null;
    }

    // Base-class bindings are released last, after this class has detached its own listeners.
    super.unbind();
  }
}
