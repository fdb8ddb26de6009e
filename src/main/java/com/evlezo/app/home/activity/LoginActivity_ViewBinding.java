/*
 * Connects LoginActivity's account field, password field, login button and optional check switch
 * to the activity's fields and handlers. The constructor looks up each view under the given root,
 * assigns the activity's fields and attaches listeners that forward to its methods. It keeps the
 * view and watcher references so unbind can detach exactly those listeners. Unbinding is allowed
 * once.
 */
package com.evlezo.app.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlezo.app.R;

/**
 * The two inputs and the login button are required; the password switch is optional.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; it also serves as the already-unbound flag.
   */
  private LoginActivity target;

  private View accountView;
  private TextWatcher accountViewTextWatcher;
  private View passWordView;
  private TextWatcher passWordViewTextWatcher;
  private View checkSwitchView;
  private View loginButtonView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.mAccountNmaeET, "field 'mAccountNmaeET' and method 'onAccountTextChanged'");
    target.mAccountNmaeET = Utils.castView(view, R.id.mAccountNmaeET, "field 'mAccountNmaeET'", EditText.class);
    accountView = view;
    // Only onTextChanged is forwarded; the before and after callbacks do nothing.
    accountViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAccountTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(accountViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.mPassWordET, "field 'mPassWordET' and method 'onPassWordTextChanged'");
    target.mPassWordET = Utils.castView(view, R.id.mPassWordET, "field 'mPassWordET'", EditText.class);
    passWordView = view;
    passWordViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPassWordTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passWordViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.mLoginButton, "field 'mLoginButton' and method 'onLoginClick'");
    target.mLoginButton = Utils.castView(view, R.id.mLoginButton, "field 'mLoginButton'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a double tap does
    // not call onLoginClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    // The switch is optional: a plain lookup with no error. If it is absent, checkSwitchView stays
    // null and unbind skips it.
    view = source.findViewById(R.id.mCheckSwitch);
    if (view != null) {
      checkSwitchView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping the views after unbinding.
    target.mAccountNmaeET = null;
    target.mPassWordET = null;
    target.mLoginButton = null;

    ((TextView) accountView).removeTextChangedListener(accountViewTextWatcher);
    accountViewTextWatcher = null;
    accountView = null;
    ((TextView) passWordView).removeTextChangedListener(passWordViewTextWatcher);
    passWordViewTextWatcher = null;
    passWordView = null;
    // Removes the click listener that holds a reference to the activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    if (checkSwitchView != null) {
      ((CompoundButton) checkSwitchView).setOnCheckedChangeListener(null);
      checkSwitchView = null;
    }
  }
}
