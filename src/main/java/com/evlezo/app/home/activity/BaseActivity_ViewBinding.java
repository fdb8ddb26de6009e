/*
 * Wires BaseActivity's toolbar back, close-search and right-text clicks to its methods, keeping
 * each bound view so unbind can remove the listeners. Each view is optional, so a missing id just
 * leaves that click unbound.
 */
package com.evlezo.app.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View toobarBackView;

  private View closeSearchView;

  private View toobarRightTextView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // Uses findViewById rather than a required lookup, so a null result is skipped.
    view = source.findViewById(R.id.mToobarBack);
    if (view != null) {
      toobarBackView = view;
      // The debouncing listener drops rapid repeat clicks before calling the target method.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mToobarBack();
        }
      });
    }
    view = source.findViewById(R.id.mCloseIV);
    if (view != null) {
      closeSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.closeSearch();
        }
      });
    }
    view = source.findViewById(R.id.mToobarRightText);
    if (view != null) {
      toobarRightTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mToobarRightText();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind call fails here because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These null checks match the optional binding; only views found at bind time had listeners
    // set.
    if (toobarBackView != null) {
      toobarBackView.setOnClickListener(null);
      toobarBackView = null;
    }
    if (closeSearchView != null) {
      closeSearchView.setOnClickListener(null);
      closeSearchView = null;
    }
    if (toobarRightTextView != null) {
      toobarRightTextView.setOnClickListener(null);
      toobarRightTextView = null;
    }
  }
}
