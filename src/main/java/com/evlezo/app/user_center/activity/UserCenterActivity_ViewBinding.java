/*
 * Wires the user-center screen's clickable views to handler methods on the activity, and undoes
 * that wiring on unbind. The constructor looks up eight ids in the given root view. It keeps each
 * view it finds in a field and attaches a debouncing listener that forwards the click to the
 * matching activity method. unbind may run only once after construction: it clears the target,
 * detaches the listeners from the stored views, then lets the base class release its own bindings.
 * Ids absent from the layout are skipped in both steps.
 */
package com.evlezo.app.user_center.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity_ViewBinding;

public class UserCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled in unbind. It also marks whether the bindings are still
   * live, which is how a second unbind is detected.
   */
  private UserCenterActivity target;

  /**
   * Each of these holds a view only if its id was found in the layout. Otherwise it stays null,
   * and unbind skips it.
   */
  private View headLayoutView;
  private View bindPhoneLayoutView;
  private View userNameLayoutView;
  private View modifySSPwdLayoutView;
  private View modifyPwdLayoutView;
  private View exitLoginButtonView;
  private View bindEmailLayoutView;
  private View scanCodeLayoutView;

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    // The base class binds its own views from the same source before this class binds its eight.
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.headLayout);
    // findViewById returns null when the id is not in this layout, so every binding here is
    // optional rather than a crash.
    if (view != null) {
      headLayoutView = view;
      // ButterKnife's debouncing listener drops a click that arrives right after one it has just
      // handled, so a quick double tap reaches the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onHeadLayout();
        }
      });
    }
    view = source.findViewById(R.id.mBindPhoneLayout);
    if (view != null) {
      bindPhoneLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onBindPhoneLayout();
        }
      });
    }
    view = source.findViewById(R.id.mUserNameLayout);
    if (view != null) {
      userNameLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.modifyUserName();
        }
      });
    }
    view = source.findViewById(R.id.mModifySSPwdLayout);
    if (view != null) {
      modifySSPwdLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onModifySSPwdLayout();
        }
      });
    }
    view = source.findViewById(R.id.mModifyPwdLayout);
    if (view != null) {
      modifyPwdLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onModifyPwdLayout();
        }
      });
    }
    view = source.findViewById(R.id.mExitLoginButton);
    if (view != null) {
      exitLoginButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onExitLoginButton();
        }
      });
    }
    view = source.findViewById(R.id.mBindEmailLayout);
    if (view != null) {
      bindEmailLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onBindEmailLayout();
        }
      });
    }
    view = source.findViewById(R.id.mScanCodeLayout);
    if (view != null) {
      scanCodeLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onScanCodeLayout();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // target was nulled by the first call, so a repeat unbind fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (headLayoutView != null) {
      // Each anonymous listener captured the final constructor parameter, not the field. Clearing
      // the field alone would still leave the activity reachable from the view, so the listener
      // must be removed.
      headLayoutView.setOnClickListener(null);
      headLayoutView = null;
    }
    if (bindPhoneLayoutView != null) {
      bindPhoneLayoutView.setOnClickListener(null);
      bindPhoneLayoutView = null;
    }
    if (userNameLayoutView != null) {
      userNameLayoutView.setOnClickListener(null);
      userNameLayoutView = null;
    }
    if (modifySSPwdLayoutView != null) {
      modifySSPwdLayoutView.setOnClickListener(null);
      modifySSPwdLayoutView = null;
    }
    if (modifyPwdLayoutView != null) {
      modifyPwdLayoutView.setOnClickListener(null);
      modifyPwdLayoutView = null;
    }
    if (exitLoginButtonView != null) {
      exitLoginButtonView.setOnClickListener(null);
      exitLoginButtonView = null;
    }
    if (bindEmailLayoutView != null) {
      bindEmailLayoutView.setOnClickListener(null);
      bindEmailLayoutView = null;
    }
    if (scanCodeLayoutView != null) {
      scanCodeLayoutView.setOnClickListener(null);
      scanCodeLayoutView = null;
    }

    // Runs last, after this class's own views are released.
    super.unbind();
  }
}
