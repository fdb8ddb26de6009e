/*
 * Connects EditDiscountActivity's click handlers to its views. The constructor looks up seven
 * views by id and gives each one found a DebouncingOnClickListener that calls the matching
 * handler, keeping the view in a field. unbind reverses this by dropping the target, clearing each
 * stored view's listener, then calling the parent unbind. A view absent from the layout is skipped
 * in both steps, and its field stays null.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class EditDiscountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditDiscountActivity target;

  private View view2131492990;

  private View view2131492992;

  private View view2131492985;

  private View view2131492980;

  private View view2131492981;

  private View view2131492979;

  private View view2131493017;

  @UiThread
  public EditDiscountActivity_ViewBinding(EditDiscountActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDiscountActivity_ViewBinding(final EditDiscountActivity target, View source) {
    super(target, source);

    this.target = target;

    // One local is reused for each lookup; only views that are found are stored and given a
    // listener.
    View view;
    view = source.findViewById(R.id.mSelectedNumTV);
    if (view != null) {
      view2131492990 = view;
      // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main
      // thread runs, so a quick double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mSelectedNumTV();
        }
      });
    }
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
    view = source.findViewById(R.id.mPreferentialLayout);
    if (view != null) {
      view2131492985 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mPreferentialLayout();
        }
      });
    }
    view = source.findViewById(R.id.mEndTimeTV);
    if (view != null) {
      view2131492980 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEndTimeClick();
        }
      });
    }
    view = source.findViewById(R.id.mPreferentialRankLayout);
    if (view != null) {
      view2131492981 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mPreferentialRankLayout();
        }
      });
    }
    view = source.findViewById(R.id.mBeginTimeTV);
    if (view != null) {
      view2131492979 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBeginTimeClick();
        }
      });
    }
    view = source.findViewById(R.id.mDelButton);
    if (view != null) {
      view2131493017 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mDelButton();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one clears target just below.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    if (view2131492990 != null) {
      view2131492990.setOnClickListener(null);
      view2131492990 = null;
    }
    if (view2131492992 != null) {
      view2131492992.setOnClickListener(null);
      view2131492992 = null;
    }
    if (view2131492985 != null) {
      view2131492985.setOnClickListener(null);
      view2131492985 = null;
    }
    if (view2131492980 != null) {
      view2131492980.setOnClickListener(null);
      view2131492980 = null;
    }
    if (view2131492981 != null) {
      view2131492981.setOnClickListener(null);
      view2131492981 = null;
    }
    if (view2131492979 != null) {
      view2131492979.setOnClickListener(null);
      view2131492979 = null;
    }
    if (view2131493017 != null) {
      view2131493017.setOnClickListener(null);
      view2131493017 = null;
    }

    // The parent's bindings are released after this class's own.
    super.unbind();
  }
}
