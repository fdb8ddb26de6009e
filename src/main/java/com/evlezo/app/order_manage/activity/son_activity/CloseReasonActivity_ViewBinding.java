/*
 * Connects CloseReasonActivity to its layout. The constructor looks up closeReasonListView and, if
 * it is present, forwards the position of each tapped row to onCloseReasonListView. unbind
 * reverses this.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class CloseReasonActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CloseReasonActivity target;

  private View closeReasonListView;

  @UiThread
  public CloseReasonActivity_ViewBinding(CloseReasonActivity target) {
    // The one-argument form searches the window's whole decor view, so it must run after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloseReasonActivity_ViewBinding(final CloseReasonActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.closeReasonListView);
    if (view != null) {
      closeReasonListView = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onCloseReasonListView(p2);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call fail with IllegalStateException instead of
    // detaching twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (closeReasonListView != null) {
      ((AdapterView<?>) closeReasonListView).setOnItemClickListener(null);
      closeReasonListView = null;
    }

    super.unbind();
  }
}
