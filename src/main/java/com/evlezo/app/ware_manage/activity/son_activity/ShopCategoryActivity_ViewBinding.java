/*
 * Links the optional Next button in ShopCategoryActivity's layout to onNextBtn through a debounced
 * click listener. unbind removes that listener and clears the target, and a second unbind throws.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class ShopCategoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShopCategoryActivity target;

  private View mNextButtonView;

  @UiThread
  public ShopCategoryActivity_ViewBinding(ShopCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCategoryActivity_ViewBinding(final ShopCategoryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mNextButton);
    // If the layout lacks the button, no listener is set, the field stays null and unbind skips
    // it.
    if (view != null) {
      mNextButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The listener calls the captured constructor parameter, so only removing it in unbind
          // stops the calls.
          target.onNextBtn();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // target is the bound flag; it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (mNextButtonView != null) {
      mNextButtonView.setOnClickListener(null);
      mNextButtonView = null;
    }

    super.unbind();
  }
}
