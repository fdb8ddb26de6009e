/*
 * Wires click handlers on three optional layouts in a DiscountActivity's view tree to that
 * activity's methods, and removes them again on unbind. The constructor looks up each id under the
 * given root, keeps a view only when it is found, and gives it a debouncing listener. unbind
 * clears those same listeners and then lets the base binding release what it set up. Both run on
 * the UI thread, and unbind may be called only once per binding.
 */
package com.evlezo.app.promotion.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class DiscountActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until the first unbind, which makes it the marker for a repeated
   * unbind.
   */
  private DiscountActivity target;

  private View overLayoutView;
  private View unstartedLayoutView;
  private View progressLayoutView;

  @UiThread
  public DiscountActivity_ViewBinding(DiscountActivity target) {
    // The window's decor view is the search root, so an id anywhere in the activity's content is
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscountActivity_ViewBinding(final DiscountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mOverLayout);
    // A missing view is skipped rather than treated as an error. Its field then stays null, and
    // unbind skips it too.
    if(view != null) {
      overLayoutView = view;
      // ButterKnife's debouncing listener drops clicks that come before the next frame, so a quick
      // double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOverItemClick();
        }
      });
    }
    view = source.findViewById(R.id.mUnstartedLayout);
    if(view != null) {
      unstartedLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUnstartedItemClick();
        }
      });
    }
    view = source.findViewById(R.id.mProgressLayout);
    if(view != null) {
      progressLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onInProgressItemClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // The first call nulls target, so a second call always lands here.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target = null;

    if(overLayoutView != null) {
      overLayoutView.setOnClickListener(null);
      overLayoutView = null;
    }
    if(unstartedLayoutView != null) {
      unstartedLayoutView.setOnClickListener(null);
      unstartedLayoutView = null;
    }
    if(progressLayoutView != null) {
      progressLayoutView.setOnClickListener(null);
      progressLayoutView = null;
    }

    // The base release runs last, after this class's own listeners are cleared.
    super.unbind();
  }
}
