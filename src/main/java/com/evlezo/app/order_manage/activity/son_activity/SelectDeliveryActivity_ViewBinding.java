/*
 * Connects SelectDeliveryActivity's list view to its mSelectDeliveryListView item-click method
 * when the activity is bound, and removes that listener on unbind.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class SelectDeliveryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectDeliveryActivity target;

  /**
   * Holds the list view only if the layout has one, so unbind knows whether there is a listener to
   * remove.
   */
  private View view2131493291;

  @UiThread
  public SelectDeliveryActivity_ViewBinding(SelectDeliveryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDeliveryActivity_ViewBinding(final SelectDeliveryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mSelectDeliveryListView);
    // A missing view is skipped without error, which matches the @Optional on the target method.
    if (view != null) {
      view2131493291 = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the clicked position is passed on; the view and row id are dropped.
          target.mSelectDeliveryListView(p2);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind throws instead of running twice.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (view2131493291 != null) {
      ((AdapterView<?>) view2131493291).setOnItemClickListener(null);
      view2131493291 = null;
    }

    super.unbind();
  }
}
