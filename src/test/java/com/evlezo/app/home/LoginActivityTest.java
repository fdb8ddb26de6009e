/*
 * Drives the login screen under Robolectric. The first test checks that a stored account and
 * password prefill the form, that the login button's enabled state follows both fields, that a
 * click with an empty field raises the toast for that field, and that the show-password checkbox
 * toggles masking. The second test opens the screen with the page extra set to 1 and checks the
 * separate refusal toasts and that a refused login stores no app key. It then checks that a
 * successful login stores the key and account and finishes without launching any component.
 */
package com.evlezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.LoginActivity;
import com.evlezo.app.utils.PreUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {
    private LoginActivity login;
    private EditText account;
    private EditText password;
    private Button button;

    /**
     * Opens the activity and caches its three form views. Each test calls this first, because the
     * fields stay null until it runs.
     */
    private void openLogin(Intent intent) {
        login = open(LoginActivity.class, intent);
        account = login.findViewById(R.id.mAccountNmaeET);
        password = login.findViewById(R.id.mPassWordET);
        button = login.findViewById(R.id.mLoginButton);
    }

    @Test
    public void storedAccountFillsTheFormWhoseButtonToastsAndSwitchFollowTheFields() {
        // The stored values are written before the activity is created, because the assertions
        // expect them in the fields as soon as it opens.
        PreUtils.putValue(PreUtils.USER_ACCOUNT, "admin");
        PreUtils.putValue(PreUtils.USER_PWD, "admin123");
        openLogin(new Intent());
        assertEquals("admin", account.getText().toString());
        assertEquals("admin123", password.getText().toString());
        assertTrue(button.isEnabled());

        password.setText("");
        assertFalse(button.isEnabled());
        // The click helper is used on the disabled button and a toast is still expected. With only
        // the password empty, the toast asks for the password.
        click(button);
        waitForToast(login.getString(R.string.please_input_pws));
        account.setText("");
        click(button);
        waitForToast(login.getString(R.string.please_input_account));
        // The account is still empty, so filling in the password alone keeps the button disabled.
        // Both fields are needed.
        password.setText("admin123");
        assertFalse(button.isEnabled());
        account.setText("admin");
        assertTrue(button.isEnabled());

        CheckBox show = login.findViewById(R.id.mCheckSwitch);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each click flips the masking, so a second click puts the field back to masked.
        show.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void refusalsGetTheirOwnToastsAndALoginFromTheUserCenterOnlyCloses() {
        openLogin(new Intent().putExtra("page", 1));
        account.setText("nobody");
        password.setText("admin123");
        click(button);
        waitForToast(login.getString(R.string.account_not_data));
        // The padded account is still recognised, since the toast that follows is the
        // wrong-password one, not the unknown-account one.
        account.setText(" admin ");
        password.setText("wrong");
        click(button);
        waitForToast(login.getString(R.string.pwd_error));
        // A refused login leaves the app key empty and keeps the screen open.
        assertEquals("", PreUtils.getAppKey());
        assertFalse(login.isFinishing());

        password.setText("admin123");
        click(button);
        waitFor(login::isFinishing);
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("a8f3c2e1d4b5", PreUtils.getAppKey());
        assertEquals("admin", PreUtils.getUserAccount());
        // Drains every intent the activity started. None may name a component.
        for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only the storage permission request, no home page
        }
    }
}
