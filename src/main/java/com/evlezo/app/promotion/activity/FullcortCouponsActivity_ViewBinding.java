/*
 * Binds a FullcortCouponsActivity's three status tabs and its goods list to the activity's click
 * handlers. The constructor looks up each id under the given root, keeps only the views it finds,
 * and attaches a debouncing click listener to each tab and an item-click listener to the list.
 * unbind works in the same order: it rejects a repeated call, nulls the target, detaches each
 * stored listener, and finishes with the base class's unbind. Both constructors are marked for the
 * UI thread.
 */
package com.evlezo.app.promotion.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class FullcortCouponsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FullcortCouponsActivity target;

  private View unstartedLayoutView;
  private View overLayoutView;
  private View progressLayoutView;
  /**
   * Held as a plain View, so it needs the AdapterView cast in both the constructor and unbind.
   */
  private View wareListView;

  @UiThread
  public FullcortCouponsActivity_ViewBinding(FullcortCouponsActivity target) {
    // The one-argument form uses the activity's decor view, which covers its whole window, as the
    // lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullcortCouponsActivity_ViewBinding(final FullcortCouponsActivity target, View source) {
    // The base binding runs first, so its bindings exist before this class adds its own.
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mUnstartedLayout);
    // A null lookup means the layout lacks this id, so the step is skipped and the field stays
    // null.
    if(view != null) {
      unstartedLayoutView = view;
      // The debounced listener ignores further clicks until the next frame, so one quick double
      // tap triggers one handler call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUnstartedItemClick();
        }
      });
    }
    view = source.findViewById(R.id.mOverLayout);
    if(view != null) {
      overLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOverItemClick();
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
    view = source.findViewById(R.id.mWareListView);
    if(view != null) {
      wareListView = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Forwards the clicked position alone; the row view and row id are not passed on.
          target.onListItemClick(p2);
        }
      });
    }
  }

  @Override
  public void unbind() {
    if(target == null) {
      // Thrown on the second and every later call, because the first call set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }

    target = null;

    if(unstartedLayoutView != null) {
      unstartedLayoutView.setOnClickListener(null);
      unstartedLayoutView = null;
    }
    if(overLayoutView != null) {
      overLayoutView.setOnClickListener(null);
      overLayoutView = null;
    }
    if(progressLayoutView != null) {
      progressLayoutView.setOnClickListener(null);
      progressLayoutView = null;
    }
    if(wareListView != null) {
      ((AdapterView<?>) wareListView).setOnItemClickListener(null);
      wareListView = null;
    }

    // The base class's views are released after this class's own.
    super.unbind();
  }
}
