/*
 * Binds HomeActivity's four grid views and scroll view as required fields, and forwards each
 * grid's item clicks, with all four arguments, to a matching handler. The head image is optional,
 * and its click calls startUserCenter. Each bound view is kept so unbind can detach its listener
 * and null the activity's fields.
 */
package com.evlezo.app.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlezo.app.R;
import com.evlezo.app.widget_view.pulltorefresh.XScrollView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View functionManagementView;

  private View salesPromotionView;

  private View wareManagementView;

  private View orderManagementView;

  private View headView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Looks up views from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup followed by a cast, so a missing id or wrong view type fails binding
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.mFunctionManagementGV, "field 'mFunctionManagementGV'");
    target.mFunctionManagementGV = Utils.castView(view, R.id.mFunctionManagementGV, "field 'mFunctionManagementGV'", GridView.class);
    // Kept as a plain View and cast to AdapterView to set, and later clear, the item click
    // listener.
    functionManagementView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Parent, clicked view, position and row id are passed through unchanged.
        target.onFunctionManageItemClick(p0, p1, p2, p3);
      }
    });
    // The scroll view gets only the field assignment, with no listener.
    target.mXScrollView = Utils.findRequiredViewAsType(source, R.id.mXScrollView, "field 'mXScrollView'", XScrollView.class);
    view = Utils.findRequiredView(source, R.id.mSalesPromotionGV, "field 'mSalesPromotionGV'");
    target.mSalesPromotionGV = Utils.castView(view, R.id.mSalesPromotionGV, "field 'mSalesPromotionGV'", GridView.class);
    salesPromotionView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onSalesPromotionItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.mWareManagementGV, "field 'mWareManagementGV'");
    target.mWareManagementGV = Utils.castView(view, R.id.mWareManagementGV, "field 'mWareManagementGV'", GridView.class);
    wareManagementView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onWareManagementItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.mOrderManagementGV, "field 'mOrderManagementGV'");
    target.mOrderManagementGV = Utils.castView(view, R.id.mOrderManagementGV, "field 'mOrderManagementGV'", GridView.class);
    orderManagementView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onOrderManagementItemClick(p0, p1, p2, p3);
      }
    });
    // Optional lookup, so without mHeadIV the click is simply not bound.
    view = source.findViewById(R.id.mHeadIV);
    if (view != null) {
      headView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startUserCenter();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws because the target is already cleared.
    this.target = null;

    // Nulls the activity's bound fields so it stops referring to the released views.
    target.mFunctionManagementGV = null;
    target.mXScrollView = null;
    target.mSalesPromotionGV = null;
    target.mWareManagementGV = null;
    target.mOrderManagementGV = null;

    ((AdapterView<?>) functionManagementView).setOnItemClickListener(null);
    functionManagementView = null;
    ((AdapterView<?>) salesPromotionView).setOnItemClickListener(null);
    salesPromotionView = null;
    ((AdapterView<?>) wareManagementView).setOnItemClickListener(null);
    wareManagementView = null;
    ((AdapterView<?>) orderManagementView).setOnItemClickListener(null);
    orderManagementView = null;
    // Only the head view needs a null check, since the four grids were required at bind time and
    // cannot be null here.
    if (headView != null) {
      headView.setOnClickListener(null);
      headView = null;
    }
  }
}
