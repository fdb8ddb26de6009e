/*
 * Connects a FreeChargeActivity's three status tab layouts and its goods list to the activity's
 * handlers, and later detaches them. The constructor searches the given root for each id. Each
 * view that is found is stored, and the tabs get debouncing click listeners while the list gets an
 * item-click listener. unbind refuses a second call, clears every stored listener, and then hands
 * off to the base binding. All of this is expected on the UI thread.
 */
package com.evlezo.app.promotion.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class FreeChargeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Doubles as the "still bound" flag. unbind nulls it before anything else.
   */
  private FreeChargeActivity target;

  private View unstartedLayoutView;
  private View overLayoutView;
  private View progressLayoutView;
  /**
   * Typed as View and cast again at each use, because only its AdapterView role matters here.
   */
  private View wareListView;

  @UiThread
  public FreeChargeActivity_ViewBinding(FreeChargeActivity target) {
    // Binds against the decor view, the root of the whole window, so every id in the layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeChargeActivity_ViewBinding(final FreeChargeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mUnstartedLayout);
    // Views absent from the layout are skipped silently, and the matching @Optional handlers are
    // never called.
    if(view != null) {
      unstartedLayoutView = view;
      // Each tab click goes through ButterKnife's debouncer, so repeated taps within one frame
      // count once.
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
          // The handler receives only the position; the clicked row view and the row id are
          // dropped.
          target.onListItemClick(p2);
        }
      });
    }
  }

  @Override
  public void unbind() {
    if(target == null) {
      // A repeated unbind fails loudly rather than clearing listeners twice.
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

    // The superclass tears down its own bindings last.
    super.unbind();
  }
}
