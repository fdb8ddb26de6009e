/*
 * Connects twelve optional views in WarePreviewActivity's layout to that activity's click
 * handlers, and disconnects them in unbind. Construction runs the base binding, then looks up each
 * id under the root, stores any view found and gives it a debounced listener that calls one target
 * method. unbind needs the target still set, nulls it, strips each stored listener and lastly
 * calls the base unbind. Besides the rows shared with the goods up-shelf binding in this document,
 * it also binds addImageLayout.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class WarePreviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Serves as the bound flag: set by the constructor and nulled by the first unbind.
   */
  private WarePreviewActivity target;

  /**
   * A field stays null when its id is missing from the layout, which is why every unbind step
   * checks for null first.
   */
  private View mNewGoodsLayoutView;
  private View mLikesalesLayoutView;
  private View mShopWareTypeLayoutView;
  private View mWareNextLayoutView;
  private View mShopDescLayoutView;
  private View addImageLayoutView;
  private View mOrdinaryLayoutView;
  private View mGoodsSalesRLView;
  private View mFreightRLView;
  private View mCompetitiveLayoutView;
  private View mPreviewFLView;
  private View mFreeShippLayoutView;

  @UiThread
  public WarePreviewActivity_ViewBinding(WarePreviewActivity target) {
    // Searching from the window's decor view covers the whole window rather than one sub-tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarePreviewActivity_ViewBinding(final WarePreviewActivity target, View source) {
    // The base class binds its own views before the ones below.
    super(target, source);

    this.target = target;

    View view;
    // A missing id yields null, and that view is simply left unbound.
    view = source.findViewById(R.id.mNewGoodsLayout);
    if (view != null) {
      mNewGoodsLayoutView = view;
      // The debouncing listener ignores clicks until the main thread re-enables it after the
      // previous click, so rapid taps do not fire a handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The captured constructor parameter is called, not the field, so the handler keeps
          // working until unbind removes the listener.
          target.onNewGoodsLayout();
        }
      });
    }
    view = source.findViewById(R.id.mLikesalesLayout);
    if (view != null) {
      mLikesalesLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLikesalesLayout();
        }
      });
    }
    view = source.findViewById(R.id.mShopWareTypeLayout);
    if (view != null) {
      mShopWareTypeLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShopCategoryNextIV();
        }
      });
    }
    view = source.findViewById(R.id.mWareNextLayout);
    if (view != null) {
      mWareNextLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onWareCategoryNextIV();
        }
      });
    }
    view = source.findViewById(R.id.mShopDescLayout);
    if (view != null) {
      mShopDescLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEditShopDesc();
        }
      });
    }
    // Image adding is bound only when the layout has an addImageLayout id.
    view = source.findViewById(R.id.addImageLayout);
    if (view != null) {
      addImageLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addImageLayout();
        }
      });
    }
    view = source.findViewById(R.id.mOrdinaryLayout);
    if (view != null) {
      mOrdinaryLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // A row tap calls the switch handler without passing any checked state.
          target.onOrdinarySwitchCheckedChanged();
        }
      });
    }
    view = source.findViewById(R.id.mGoodsSalesRL);
    if (view != null) {
      mGoodsSalesRLView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.settingGoodsSalesRL();
        }
      });
    }
    view = source.findViewById(R.id.mFreightRL);
    if (view != null) {
      mFreightRLView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFreightRLClick();
        }
      });
    }
    view = source.findViewById(R.id.mCompetitiveLayout);
    if (view != null) {
      mCompetitiveLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCompetitiveLayout();
        }
      });
    }
    view = source.findViewById(R.id.mPreviewFL);
    if (view != null) {
      mPreviewFLView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPreviewClick();
        }
      });
    }
    view = source.findViewById(R.id.mFreeShippLayout);
    if (view != null) {
      mFreeShippLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The free-shipping row, like the ordinary row, calls a switch-change handler with no
          // arguments.
          target.onmFreeShippSwitchCheckedChanged();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (mNewGoodsLayoutView != null) {
      // Setting the listener to null drops its reference to the activity; nulling the field
      // afterwards drops this binding's reference to the view.
      mNewGoodsLayoutView.setOnClickListener(null);
      mNewGoodsLayoutView = null;
    }
    if (mLikesalesLayoutView != null) {
      mLikesalesLayoutView.setOnClickListener(null);
      mLikesalesLayoutView = null;
    }
    if (mShopWareTypeLayoutView != null) {
      mShopWareTypeLayoutView.setOnClickListener(null);
      mShopWareTypeLayoutView = null;
    }
    if (mWareNextLayoutView != null) {
      mWareNextLayoutView.setOnClickListener(null);
      mWareNextLayoutView = null;
    }
    if (mShopDescLayoutView != null) {
      mShopDescLayoutView.setOnClickListener(null);
      mShopDescLayoutView = null;
    }
    // addImageLayoutView gets the same null check and removal as the other views.
    if (addImageLayoutView != null) {
      addImageLayoutView.setOnClickListener(null);
      addImageLayoutView = null;
    }
    if (mOrdinaryLayoutView != null) {
      mOrdinaryLayoutView.setOnClickListener(null);
      mOrdinaryLayoutView = null;
    }
    if (mGoodsSalesRLView != null) {
      mGoodsSalesRLView.setOnClickListener(null);
      mGoodsSalesRLView = null;
    }
    if (mFreightRLView != null) {
      mFreightRLView.setOnClickListener(null);
      mFreightRLView = null;
    }
    if (mCompetitiveLayoutView != null) {
      mCompetitiveLayoutView.setOnClickListener(null);
      mCompetitiveLayoutView = null;
    }
    if (mPreviewFLView != null) {
      mPreviewFLView.setOnClickListener(null);
      mPreviewFLView = null;
    }
    if (mFreeShippLayoutView != null) {
      mFreeShippLayoutView.setOnClickListener(null);
      mFreeShippLayoutView = null;
    }

    // The base binding's cleanup runs only after every view in this class has been released.
    super.unbind();
  }
}
