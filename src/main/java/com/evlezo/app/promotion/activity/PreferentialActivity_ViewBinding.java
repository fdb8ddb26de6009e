/*
 * Hooks a PreferentialActivity's in-progress, not-started and ended tab layouts, plus its goods
 * list, to the activity's handlers, and unhooks them on unbind. The constructor looks up each id
 * under the given root and skips any id that is absent. Found tabs get debouncing click listeners,
 * and the list gets an item-click listener that passes on the position. unbind may run once: it
 * nulls the target, clears each stored listener, and then runs the base class's unbind.
 */
package com.evlezo.app.promotion.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class PreferentialActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Nulled at the start of unbind. A later unbind sees null and throws.
   */
  private PreferentialActivity target;

  private View unstartedLayoutView;
  private View progressLayoutView;
  private View overLayoutView;
  /**
   * A plain View that is cast to AdapterView wherever its item-click listener is set or cleared.
   */
  private View wareListView;

  @UiThread
  public PreferentialActivity_ViewBinding(PreferentialActivity target) {
    // Looks up views from the decor view, the root of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreferentialActivity_ViewBinding(final PreferentialActivity target, View source) {
    // The superclass binds its own views before this class adds the tab and list listeners.
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mUnstartedLayout);
    // Null means the layout has no such id. Nothing is attached, and the handler stays
    // unreachable.
    if(view != null) {
      unstartedLayoutView = view;
      // Clicks are debounced across ButterKnife listeners, so two taps within one frame produce
      // one call.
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
    view = source.findViewById(R.id.mWareListView);
    if(view != null) {
      wareListView = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Forwards only the position. The clicked row view and the row id are discarded.
          target.onListItemClick(p2);
        }
      });
    }
  }

  @Override
  public void unbind() {
    if(target == null) {
      // A second unbind fails here, because the first already cleared target.
      throw new IllegalStateException("Bindings already cleared.");
    }

    target = null;

    if(unstartedLayoutView != null) {
      unstartedLayoutView.setOnClickListener(null);
      unstartedLayoutView = null;
    }
    if(progressLayoutView != null) {
      progressLayoutView.setOnClickListener(null);
      progressLayoutView = null;
    }
    if(overLayoutView != null) {
      overLayoutView.setOnClickListener(null);
      overLayoutView = null;
    }
    if(wareListView != null) {
      ((AdapterView<?>) wareListView).setOnItemClickListener(null);
      wareListView = null;
    }

    // Base cleanup comes after this class's listeners are removed.
    super.unbind();
  }
}
