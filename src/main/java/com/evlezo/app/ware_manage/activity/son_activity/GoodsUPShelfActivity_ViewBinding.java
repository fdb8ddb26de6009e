/*
 * Connects eleven optional views in the activity's layout to click-handling methods on
 * GoodsUPShelfActivity, and later disconnects them. The constructor looks up each view by id under
 * a root view and stores any view it finds in a field. For each found view it installs a
 * ButterKnife DebouncingOnClickListener that calls one method on the target. unbind clears the
 * target, removes each stored listener and then hands off to the base binding. The target field
 * doubles as the "still bound" flag, so unbind may run only once after construction.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class GoodsUPShelfActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only while bound; unbind treats null here as proof of a second call.
   */
  private GoodsUPShelfActivity target;

  /**
   * Each view field is set only when its id was found under the root, so it stays null for views
   * the layout lacks, and unbind then skips it.
   */
  private View mNewGoodsLayoutView;
  private View mFreeShippLayoutView;
  private View mShopWareTypeLayoutView;
  private View mWareNextLayoutView;
  private View mLikesalesLayoutView;
  private View mOrdinaryLayoutView;
  private View mPreviewFLView;
  private View mCompetitiveLayoutView;
  private View mShopDescLayoutView;
  private View mGoodsSalesRLView;
  private View mFreightRLView;

  @UiThread
  public GoodsUPShelfActivity_ViewBinding(GoodsUPShelfActivity target) {
    // The window's decor view is the search root, so a view anywhere in the activity's window can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsUPShelfActivity_ViewBinding(final GoodsUPShelfActivity target, View source) {
    // The base binding handles the views it knows about before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findViewById returns null when the layout has no such id; the null check makes every binding
    // here optional instead of failing.
    view = source.findViewById(R.id.mNewGoodsLayout);
    if (view != null) {
      mNewGoodsLayoutView = view;
      // ButterKnife's debouncing listener ignores further clicks until the main thread runs a
      // re-enable step posted after the previous click, so a fast double tap calls
      // onNewGoodsLayout once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The listener captures the final constructor parameter, not the field, so nulling the
          // field in unbind does not stop it; only removing the listener does.
          target.onNewGoodsLayout();
        }
      });
    }
    view = source.findViewById(R.id.mFreeShippLayout);
    if (view != null) {
      mFreeShippLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // A tap anywhere on the free-shipping row goes to this handler; no checked state or view
          // is forwarded, and p0 is ignored.
          target.onmFreeShippSwitchCheckedChanged();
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
    view = source.findViewById(R.id.mOrdinaryLayout);
    if (view != null) {
      mOrdinaryLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // As with free shipping, the row tap calls the handler with no arguments.
          target.onOrdinarySwitchCheckedChanged();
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
  }

  @Override
  public void unbind() {
    // The first call nulled target, so a repeated unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (mNewGoodsLayoutView != null) {
      // Removing the listener releases its captured reference to the activity, which clearing the
      // field alone would not do.
      mNewGoodsLayoutView.setOnClickListener(null);
      mNewGoodsLayoutView = null;
    }
    if (mFreeShippLayoutView != null) {
      mFreeShippLayoutView.setOnClickListener(null);
      mFreeShippLayoutView = null;
    }
    if (mShopWareTypeLayoutView != null) {
      mShopWareTypeLayoutView.setOnClickListener(null);
      mShopWareTypeLayoutView = null;
    }
    if (mWareNextLayoutView != null) {
      mWareNextLayoutView.setOnClickListener(null);
      mWareNextLayoutView = null;
    }
    if (mLikesalesLayoutView != null) {
      mLikesalesLayoutView.setOnClickListener(null);
      mLikesalesLayoutView = null;
    }
    if (mOrdinaryLayoutView != null) {
      mOrdinaryLayoutView.setOnClickListener(null);
      mOrdinaryLayoutView = null;
    }
    if (mPreviewFLView != null) {
      mPreviewFLView.setOnClickListener(null);
      mPreviewFLView = null;
    }
    if (mCompetitiveLayoutView != null) {
      mCompetitiveLayoutView.setOnClickListener(null);
      mCompetitiveLayoutView = null;
    }
    if (mShopDescLayoutView != null) {
      mShopDescLayoutView.setOnClickListener(null);
      mShopDescLayoutView = null;
    }
    if (mGoodsSalesRLView != null) {
      mGoodsSalesRLView.setOnClickListener(null);
      mGoodsSalesRLView = null;
    }
    if (mFreightRLView != null) {
      mFreightRLView.setOnClickListener(null);
      mFreightRLView = null;
    }

    // The base binding is released last, after this class's own listeners are gone.
    super.unbind();
  }
}
