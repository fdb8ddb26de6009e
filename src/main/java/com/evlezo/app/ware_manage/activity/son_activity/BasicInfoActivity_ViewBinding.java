/*
 * Wires the click handlers of BasicInfoActivity's three optional views and removes them again. For
 * each id found under the source view, it keeps the view and attaches a DebouncingOnClickListener,
 * which collapses rapid repeat clicks, that calls onUpShelfBtn or startSysCamera. Ids absent from
 * the layout are skipped. unbind clears the listeners and references and may run only once per
 * binding.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class BasicInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BasicInfoActivity target;

  /**
   * Each view field is set only when its id was found, so unbind knows which listeners to clear.
   */
  private View view2131493075;

  private View view2131493071;

  private View view2131492998;

  @UiThread
  public BasicInfoActivity_ViewBinding(BasicInfoActivity target) {
    // Binding against the decor view searches the whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasicInfoActivity_ViewBinding(final BasicInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mUpShelfBtn);
    if (view != null) {
      view2131493075 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUpShelfBtn();
        }
      });
    }
    // Both image views lead to the same picker, because only one of them is visible in each mode.
    view = source.findViewById(R.id.mPreviewIV);
    if (view != null) {
      view2131492998 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startSysCamera();
        }
      });
    }
    view = source.findViewById(R.id.mNetworkImageView);
    if (view != null) {
      view2131493071 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startSysCamera();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BasicInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (view2131493075 != null) {
      view2131493075.setOnClickListener(null);
      view2131493075 = null;
    }
    if (view2131492998 != null) {
      view2131492998.setOnClickListener(null);
      view2131492998 = null;
    }
    if (view2131493071 != null) {
      view2131493071.setOnClickListener(null);
      view2131493071 = null;
    }

    // The base class bindings are cleared last, after this class's own.
    super.unbind();
  }
}
