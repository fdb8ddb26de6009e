/*
 * Connects the two tab layouts of HistoricalOrderActivity to its onAlreadyClosedLayoutClick and
 * onAlreadyCompletedLayoutClick handlers through ButterKnife debouncing click listeners, and
 * detaches them again on unbind. Each layout is looked up under the given root and skipped if
 * absent, matching the @Optional handlers.
 */
package com.evlezo.app.order_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class HistoricalOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HistoricalOrderActivity target;

  /**
   * Kept so unbind can remove the closed-tab listener; stays null if that layout was absent.
   */
  private View view2131493205;

  private View view2131493202;

  @UiThread
  public HistoricalOrderActivity_ViewBinding(HistoricalOrderActivity target) {
    // Without a root view, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoricalOrderActivity_ViewBinding(final HistoricalOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.alreadyClosedLayout);
    if (view != null) {
      view2131493205 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAlreadyClosedLayoutClick();
        }
      });
    }
    view = source.findViewById(R.id.alreadyCompletedLayout);
    if (view != null) {
      view2131493202 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAlreadyCompletedLayoutClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws; target is cleared first, then both listeners, then the base
    // bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view2131493205 != null) {
      view2131493205.setOnClickListener(null);
      view2131493205 = null;
    }
    if (view2131493202 != null) {
      view2131493202.setOnClickListener(null);
      view2131493202 = null;
    }

    super.unbind();
  }
}
