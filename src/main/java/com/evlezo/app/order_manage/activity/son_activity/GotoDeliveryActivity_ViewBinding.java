/*
 * Connects click handlers on seven views to GotoDeliveryActivity's @OnClick methods and removes
 * them again in unbind. Each view is looked up by id under the source view and skipped when
 * absent, matching the @Optional marks, so a layout lacking one id still binds the rest. Each
 * bound view is kept in a field only so unbind can clear its listener. unbind may run once;
 * afterwards target is null.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class GotoDeliveryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GotoDeliveryActivity target;

  /**
   * Each of these view fields stays null when its lookup failed, and unbind relies on that to skip
   * the view.
   */
  private View view2131493179;

  private View view2131493182;

  private View view2131492992;

  private View view2131493189;

  private View view2131493193;

  private View view2131493186;

  private View view2131493184;

  @UiThread
  public GotoDeliveryActivity_ViewBinding(GotoDeliveryActivity target) {
    // Uses the window's decor view as the lookup root, so the search covers the whole activity's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GotoDeliveryActivity_ViewBinding(final GotoDeliveryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.contactBuyerLayout);
    if (view != null) {
      view2131493179 = view;
      // ButterKnife's DebouncingOnClickListener calls doClick only for the first of several taps
      // in quick succession, so a double tap runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.contactBuyerLayout();
        }
      });
    }
    view = source.findViewById(R.id.mUpdateAddress);
    if (view != null) {
      view2131493182 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mUpdateAddress();
        }
      });
    }
    view = source.findViewById(R.id.mSaveButton);
    if (view != null) {
      view2131492992 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mSaveButton();
        }
      });
    }
    view = source.findViewById(R.id.mSelectDeliveryTV);
    if (view != null) {
      view2131493189 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mSelectDeliveryTV();
        }
      });
    }
    // Binding a click on the waybill EditText means each tap on it runs the handler that clears
    // its text.
    view = source.findViewById(R.id.mWaybillNo);
    if (view != null) {
      view2131493193 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mWaybillNo();
        }
      });
    }
    view = source.findViewById(R.id.mNoWuLiu);
    if (view != null) {
      view2131493186 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mNoWuLiu();
        }
      });
    }
    view = source.findViewById(R.id.mNeedWuLiu);
    if (view != null) {
      view2131493184 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mNeedWuLiu();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of passing silently. Clearing target drops this object's hold
    // on the activity; the listeners captured the activity themselves and are removed below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view2131493179 != null) {
      // Removing the listener releases the activity reference the anonymous listener holds, and
      // nulling the field releases the view.
      view2131493179.setOnClickListener(null);
      view2131493179 = null;
    }
    if (view2131493182 != null) {
      view2131493182.setOnClickListener(null);
      view2131493182 = null;
    }
    if (view2131492992 != null) {
      view2131492992.setOnClickListener(null);
      view2131492992 = null;
    }
    if (view2131493189 != null) {
      view2131493189.setOnClickListener(null);
      view2131493189 = null;
    }
    if (view2131493193 != null) {
      view2131493193.setOnClickListener(null);
      view2131493193 = null;
    }
    if (view2131493186 != null) {
      view2131493186.setOnClickListener(null);
      view2131493186 = null;
    }
    if (view2131493184 != null) {
      view2131493184.setOnClickListener(null);
      view2131493184 = null;
    }

    // The base class unbinds last, after this class has cleared its own seven views.
    super.unbind();
  }
}
