/*
 * Binds the fixed-fee and freight-template rows of FreightActivity to onFixedLayoutClick and
 * onFreightLayoutClick, after the base bindings from BaseActivity_ViewBinding. Rows missing from
 * the layout are skipped and not stored. unbind throws if called twice, detaches and drops this
 * class's two views, and then runs the base unbind.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class FreightActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FreightActivity target;

  private View view2131493118;

  private View view2131493120;

  @UiThread
  public FreightActivity_ViewBinding(FreightActivity target) {
    // With no root given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreightActivity_ViewBinding(final FreightActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.mFixedLayout);
    if (view != null) {
      view2131493118 = view;
      // The debouncing listener ignores clicks until it re-enables itself, so a quick double tap
      // opens the child screen once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFixedLayoutClick();
        }
      });
    }
    view = source.findViewById(R.id.mFreightLayout);
    if (view != null) {
      view2131493120 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFreightLayoutClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    FreightActivity target = this.target;
    // Guards against a second unbind before any state is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (view2131493118 != null) {
      view2131493118.setOnClickListener(null);
      view2131493118 = null;
    }
    if (view2131493120 != null) {
      view2131493120.setOnClickListener(null);
      view2131493120 = null;
    }

    // Base bindings are released only after both rows here have been detached.
    super.unbind();
  }
}
