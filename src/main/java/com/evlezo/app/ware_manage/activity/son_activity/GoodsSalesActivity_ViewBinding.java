/*
 * Connects GoodsSalesActivity's three clickable views to their handlers and removes those
 * connections in unbind. The end-time label calls onEndTimeClick, the confirm button calls ok, and
 * the start-time label calls onBeginTimeClick. Each view is looked up in the source view, the
 * window's decor view by default, and is bound only if it is present. Each listener is a
 * debouncing one, so quick repeated taps collapse into one call.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class GoodsSalesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GoodsSalesActivity target;

  /**
   * Each of these three fields keeps one bound view so that unbind can clear its listener; a field
   * stays null when its view was not found.
   */
  private View view2131492980;

  private View view2131493090;

  private View view2131492979;

  @UiThread
  public GoodsSalesActivity_ViewBinding(GoodsSalesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsSalesActivity_ViewBinding(final GoodsSalesActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mEndTimeTV);
    // A missing view is skipped, in line with the @Optional handlers in the activity.
    if (view != null) {
      view2131492980 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEndTimeClick();
        }
      });
    }
    view = source.findViewById(R.id.mCheckButton);
    if (view != null) {
      view2131493090 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ok();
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
  }

  @Override
  public void unbind() {
    GoodsSalesActivity target = this.target;
    // Calling unbind a second time throws, since the target reference is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed and its reference dropped before the base class unbinds its own
    // views.
    if (view2131492980 != null) {
      view2131492980.setOnClickListener(null);
      view2131492980 = null;
    }
    if (view2131493090 != null) {
      view2131493090.setOnClickListener(null);
      view2131493090 = null;
    }
    if (view2131492979 != null) {
      view2131492979.setOnClickListener(null);
      view2131492979 = null;
    }

    super.unbind();
  }
}
