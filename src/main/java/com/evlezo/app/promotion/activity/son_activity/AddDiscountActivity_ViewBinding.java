/*
 * Connects AddDiscountActivity's click methods to its views. For each of seven ids it looks up the
 * view in the source root, and if the view is found it stores it and attaches a debouncing
 * listener that calls the matching method; ids missing from the layout are skipped. unbind
 * reverses this by removing each listener and clearing the stored views and target, and it can
 * succeed only once.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class AddDiscountActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a second unbind then throws IllegalStateException.
   */
  private AddDiscountActivity target;

  /**
   * Each of these fields keeps one bound view so that unbind can detach its listener; it stays
   * null when the layout lacks that id.
   */
  private View view2131492985;

  private View view2131493017;

  private View view2131492980;

  private View view2131492992;

  private View view2131492981;

  private View view2131492990;

  private View view2131492979;

  @UiThread
  public AddDiscountActivity_ViewBinding(AddDiscountActivity target) {
    // Uses the window's decor view as the root to search, so it covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDiscountActivity_ViewBinding(final AddDiscountActivity target, View source) {
    // The base binding handles BaseActivity's own views before this class handles the discount
    // screen's clicks.
    super(target, source);

    this.target = target;

    View view;
    // An optional lookup returns null instead of throwing when the id is absent, which is why each
    // block is guarded.
    view = Utils.findOptionalViewAsType(source, R.id.mPreferentialLayout, null, View.class);
    if (view != null) {
      view2131492985 = view;
      // After one click is handled, DebouncingOnClickListener ignores further clicks until the
      // next frame, so a quick double tap runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mPSNextIV();
        }
      });
    }
    view = Utils.findOptionalViewAsType(source, R.id.mDelButton, null, View.class);
    if (view != null) {
      view2131493017 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mDelButton();
        }
      });
    }
    view = Utils.findOptionalViewAsType(source, R.id.mEndTimeTV, null, View.class);
    if (view != null) {
      view2131492980 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEndTimeClick();
        }
      });
    }
    // The save button's click runs the full validation and POST in onSaveButton.
    view = Utils.findOptionalViewAsType(source, R.id.mSaveButton, null, View.class);
    if (view != null) {
      view2131492992 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSaveButton();
        }
      });
    }
    view = Utils.findOptionalViewAsType(source, R.id.mPreferentialRankLayout, null, View.class);
    if (view != null) {
      view2131492981 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mPreferentialRankLayout();
        }
      });
    }
    view = Utils.findOptionalViewAsType(source, R.id.mSelectedNumTV, null, View.class);
    if (view != null) {
      view2131492990 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mSelectedNumTV();
        }
      });
    }
    view = Utils.findOptionalViewAsType(source, R.id.mBeginTimeTV, null, View.class);
    if (view != null) {
      view2131492979 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBeginTimeClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    AddDiscountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so later calls see the bindings as already released.
    this.target = null;

    // Each stored view loses its listener so that it no longer calls back into the activity.
    if (view2131492985 != null) {
      view2131492985.setOnClickListener(null);
      view2131492985 = null;
    }
    if (view2131493017 != null) {
      view2131493017.setOnClickListener(null);
      view2131493017 = null;
    }
    if (view2131492980 != null) {
      view2131492980.setOnClickListener(null);
      view2131492980 = null;
    }
    if (view2131492992 != null) {
      view2131492992.setOnClickListener(null);
      view2131492992 = null;
    }
    if (view2131492981 != null) {
      view2131492981.setOnClickListener(null);
      view2131492981 = null;
    }
    if (view2131492990 != null) {
      view2131492990.setOnClickListener(null);
      view2131492990 = null;
    }
    if (view2131492979 != null) {
      view2131492979.setOnClickListener(null);
      view2131492979 = null;
    }

    // The base bindings are released last, after this class's views.
    super.unbind();
  }
}
