/*
 * Connects clicks on seven views of the edit screen to its handler methods, and detaches them
 * again on unbind. The constructor looks up each view by id under the given root. Views that are
 * missing are skipped, matching the handlers' @Optional. Each view that is found is kept in a
 * field and given a debouncing listener that calls its handler. unbind clears exactly those views
 * and may be called only once.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class EditCashReliefActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private EditCashReliefActivity target;

  /**
   * Each of these fields is non-null only if its view was found, so unbind detaches only listeners
   * that were actually set.
   */
  private View view2131492985;

  private View view2131492981;

  private View view2131492979;

  private View view2131492992;

  private View view2131493017;

  private View view2131492980;

  private View view2131492990;

  @UiThread
  public EditCashReliefActivity_ViewBinding(EditCashReliefActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCashReliefActivity_ViewBinding(final EditCashReliefActivity target, View source) {
    // Binds the base activity's views first.
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mPreferentialLayout);
    if (view != null) {
      view2131492985 = view;
      // The ButterKnife debouncing listener drops a second click that arrives before the first
      // one's handling finishes.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.mPSNextIV();
        }
      });
    }
    view = source.findViewById(R.id.mPreferentialRankLayout);
    if (view != null) {
      view2131492981 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.mPreferentialRankLayout();
        }
      });
    }
    view = source.findViewById(R.id.mBeginTimeTV);
    if (view != null) {
      view2131492979 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onBeginTimeClick();
        }
      });
    }
    view = source.findViewById(R.id.mSaveButton);
    if (view != null) {
      view2131492992 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onSaveButton();
        }
      });
    }
    view = source.findViewById(R.id.mDelButton);
    if (view != null) {
      view2131493017 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.mDelButton();
        }
      });
    }
    view = source.findViewById(R.id.mEndTimeTV);
    if (view != null) {
      view2131492980 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onEndTimeClick();
        }
      });
    }
    view = source.findViewById(R.id.mSelectedNumTV);
    if (view != null) {
      view2131492990 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.mSelectedNumTV();
        }
      });
    }
  }

  @Override
  public void unbind() {
    EditCashReliefActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes the listener and drops the view, so neither keeps the activity reachable after
    // unbind.
    if (view2131492985 != null) {
      view2131492985.setOnClickListener(null);
      view2131492985 = null;
    }
    if (view2131492981 != null) {
      view2131492981.setOnClickListener(null);
      view2131492981 = null;
    }
    if (view2131492979 != null) {
      view2131492979.setOnClickListener(null);
      view2131492979 = null;
    }
    if (view2131492992 != null) {
      view2131492992.setOnClickListener(null);
      view2131492992 = null;
    }
    if (view2131493017 != null) {
      view2131493017.setOnClickListener(null);
      view2131493017 = null;
    }
    if (view2131492980 != null) {
      view2131492980.setOnClickListener(null);
      view2131492980 = null;
    }
    if (view2131492990 != null) {
      view2131492990.setOnClickListener(null);
      view2131492990 = null;
    }

    // The base class bindings are released last, mirroring the constructor's order.
    super.unbind();
  }
}
