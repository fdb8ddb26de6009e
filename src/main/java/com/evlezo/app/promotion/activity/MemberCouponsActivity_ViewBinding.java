/*
 * Attaches a MemberCouponsActivity's tab and list handlers to its views, and detaches them on
 * unbind. The constructor finds each id under the given root. Tab layouts that are found get
 * debouncing click listeners, and the list gets an item-click listener whose positions lead to the
 * activity's edit-screen launch. unbind throws on a second call; otherwise it nulls the target,
 * clears each stored listener, and lets the base binding finish. Both steps are meant for the UI
 * thread.
 */
package com.evlezo.app.promotion.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class MemberCouponsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Stays non-null from construction until unbind, and serves as the check against a double
   * unbind.
   */
  private MemberCouponsActivity target;

  private View unstartedLayoutView;
  private View overLayoutView;
  private View progressLayoutView;
  /**
   * Stored so unbind can find the list again and remove its item-click listener.
   */
  private View wareListView;

  @UiThread
  public MemberCouponsActivity_ViewBinding(MemberCouponsActivity target) {
    // Uses the window's decor view, so the lookup spans the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberCouponsActivity_ViewBinding(final MemberCouponsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mUnstartedLayout);
    // Skipped when the id is absent, matching @Optional on the activity's handler. The field then
    // stays null, and unbind leaves it alone.
    if(view != null) {
      unstartedLayoutView = view;
      // Debounced: clicks after the first are ignored until the next frame, so a fast double tap
      // switches the tab once.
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
          // Only the position is forwarded. The activity's handler takes that row's item from
          // the list when it opens the edit screen.
          target.onListItemClick(p2);
        }
      });
    }
  }

  @Override
  public void unbind() {
    if(target == null) {
      // Only a second unbind reaches this, since the first one cleared target.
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

    // Base cleanup runs last, after the subclass's listeners are gone.
    super.unbind();
  }
}
