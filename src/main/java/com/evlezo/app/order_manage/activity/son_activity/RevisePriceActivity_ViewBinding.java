/*
 * Connects RevisePriceActivity's views to its handler methods. The goods-total and freight fields
 * get text watchers that forward onTextChanged to onTotalPrice and onFreight, and the check button
 * forwards clicks to onCheckButton. Each link is made only if its view exists in the source. Views
 * and watchers are kept in fields so unbind can detach every link it made.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class RevisePriceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RevisePriceActivity target;

  private View view2131493288;
  private TextWatcher view2131493288TextWatcher;
  private View view2131493289;
  private TextWatcher view2131493289TextWatcher;
  private View view2131493090;

  @UiThread
  public RevisePriceActivity_ViewBinding(RevisePriceActivity target) {
    // Uses the window's decor view as the root that all view lookups search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RevisePriceActivity_ViewBinding(final RevisePriceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.goodsTotalPriceET);
    if (view != null) {
      view2131493288 = view;
      // Only onTextChanged forwards, so the activity sees every change, including programmatic
      // setText.
      view2131493288TextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          target.onTotalPrice(p0);
        }

        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        @Override
        public void afterTextChanged(Editable p0) {
        }
      };
      ((TextView) view).addTextChangedListener(view2131493288TextWatcher);
    }
    view = source.findViewById(R.id.freightET);
    if (view != null) {
      view2131493289 = view;
      view2131493289TextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          target.onFreight(p0);
        }

        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        @Override
        public void afterTextChanged(Editable p0) {
        }
      };
      ((TextView) view).addTextChangedListener(view2131493289TextWatcher);
    }
    view = source.findViewById(R.id.mCheckButton);
    if (view != null) {
      view2131493090 = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do
      // not send several saves at once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCheckButton();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removes the exact watcher instance added in the constructor, which is why it was kept in a
    // field.
    if (view2131493288 != null) {
      ((TextView) view2131493288).removeTextChangedListener(view2131493288TextWatcher);
      view2131493288TextWatcher = null;
      view2131493288 = null;
    }
    if (view2131493289 != null) {
      ((TextView) view2131493289).removeTextChangedListener(view2131493289TextWatcher);
      view2131493289TextWatcher = null;
      view2131493289 = null;
    }
    if (view2131493090 != null) {
      view2131493090.setOnClickListener(null);
      view2131493090 = null;
    }

    super.unbind();
  }
}
