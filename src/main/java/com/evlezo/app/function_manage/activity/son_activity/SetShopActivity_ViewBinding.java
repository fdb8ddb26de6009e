/*
 * Wires three optional controls of SetShopActivity. The playCheckBox switch goes to orderMusic
 * with its new checked state; clearCacheLayout goes to clearCache and versionLayout to
 * onVersionTV. Each view found is kept in a field so unbind can detach its listener, and absent
 * views are skipped.
 */
package com.evlezo.app.function_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class SetShopActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetShopActivity target;

  private View view2131493295;

  private View view2131493296;

  private View view2131493298;

  @UiThread
  public SetShopActivity_ViewBinding(SetShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetShopActivity_ViewBinding(final SetShopActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing view yields null and is skipped, as @Optional allows.
    view = Utils.findOptionalViewAsType(source, R.id.playCheckBox, "method 'orderMusic'", View.class);
    if (view != null) {
      view2131493295 = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.orderMusic(p1);
        }
      });
    }
    view = Utils.findOptionalViewAsType(source, R.id.clearCacheLayout, "method 'clearCache'", View.class);
    if (view != null) {
      view2131493296 = view;
      // Debounced, so rapid repeat taps open only one confirmation dialog.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clearCache();
        }
      });
    }
    view = Utils.findOptionalViewAsType(source, R.id.versionLayout, "method 'onVersionTV'", View.class);
    if (view != null) {
      view2131493298 = view;
      // Also debounced, which keeps a quick double tap from starting the about screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onVersionTV();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Throws on a second call. Otherwise it drops the target and clears each stored listener, the
    // switch through its checked-change setter, before the base class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view2131493295 != null) {
      ((CompoundButton) view2131493295).setOnCheckedChangeListener(null);
      view2131493295 = null;
    }
    if (view2131493296 != null) {
      view2131493296.setOnClickListener(null);
      view2131493296 = null;
    }
    if (view2131493298 != null) {
      view2131493298.setOnClickListener(null);
      view2131493298 = null;
    }

    super.unbind();
  }
}
