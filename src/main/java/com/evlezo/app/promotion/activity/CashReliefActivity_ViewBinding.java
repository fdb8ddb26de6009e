/*
 * Wires the three tab layouts of CashReliefActivity to its click handlers and removes those
 * listeners again on unbind. The one-argument constructor binds against the activity's decor view;
 * each layout is looked up, kept in a field and given a listener only if it exists, matching the
 * handlers' @Optional marking. unbind clears the target first, so a second call fails, then
 * detaches each stored listener before the base binding cleans up its own part.
 */
package com.evlezo.app.promotion.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class CashReliefActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CashReliefActivity target;

  private View overLayoutView;
  private View progressLayoutView;
  private View unstartedLayoutView;

  @UiThread
  public CashReliefActivity_ViewBinding(CashReliefActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashReliefActivity_ViewBinding(final CashReliefActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mOverLayout);
    if (view != null) {
      overLayoutView = view;
      // ButterKnife's debouncing listener ignores repeat clicks until the main loop re-enables it,
      // so a quick double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onOverItemClick();
        }
      });
    }
    view = source.findViewById(R.id.mProgressLayout);
    if (view != null) {
      progressLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onInProgressItemClick();
        }
      });
    }
    view = source.findViewById(R.id.mUnstartedLayout);
    if (view != null) {
      unstartedLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onUnstartedItemClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (overLayoutView != null) {
      // Removing the listener drops its reference to the activity, so the view does not keep a
      // finished screen alive.
      overLayoutView.setOnClickListener(null);
      overLayoutView = null;
    }
    if (progressLayoutView != null) {
      progressLayoutView.setOnClickListener(null);
      progressLayoutView = null;
    }
    if (unstartedLayoutView != null) {
      unstartedLayoutView.setOnClickListener(null);
      unstartedLayoutView = null;
    }

    super.unbind();
  }
}
