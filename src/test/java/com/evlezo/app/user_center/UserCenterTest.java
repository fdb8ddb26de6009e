/*
 * Drives the seller's account screen end to end against the fake backend that the test base
 * provides. Each test either opens the center through openCenter or opens an edit screen directly.
 * Changes are checked twice: on the screen after backToCenter re-runs its resume, and in the
 * seller record read back from the server. The helpers share the controller field, so backToCenter
 * only works after openCenter has run in the same test. Refusals are checked through the toast
 * text and by confirming that the screen stays open and the server record is unchanged.
 */
package com.evlezo.app.user_center;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.GestureLockActivity;
import com.evlezo.app.home.activity.LoginActivity;
import com.evlezo.app.user_center.activity.AmendPWDActivity;
import com.evlezo.app.user_center.activity.AmendUserNameActivity;
import com.evlezo.app.user_center.activity.BindEmailActivity;
import com.evlezo.app.user_center.activity.BindPhoneActivity;
import com.evlezo.app.user_center.activity.UserCenterActivity;
import com.evlezo.app.utils.PreUtils;
import com.evlezo.app.widget_view.customview.CircleImageView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserCenterTest extends AppTestBase {
    /**
     * Set by openCenter and kept so that backToCenter can cycle the same activity's lifecycle
     * after a child screen closes.
     */
    private ActivityController<UserCenterActivity> center;

    @Before
    public void freshPreferences() {
        // Runs before every test, so each test starts logged in and with photo permissions already
        // granted.
        loggedIn();
        grantPhotoPermissions();
    }

    /**
     * Reads the seller object from the server on every call rather than caching it, so each
     * assertion sees the server's latest state.
     */
    private JsonObject seller() {
        return backend.server().obj("seller");
    }

    private UserCenterActivity openCenter() {
        // The screen counts as loaded only once the phone text equals the server's mobile value;
        // until then the fields may still hold placeholders.
        center = openUntil(UserCenterActivity.class, s -> text(s, R.id.mPhoneNumTV).equals(seller().get("mobile").getAsString()));
        return center.get();
    }

    /** Follows a click to the child screen it starts, and returns that screen opened with the intent. */
    private <T extends Activity> T follow(Activity from, int clicked, Class<T> child) {
        from.findViewById(clicked).performClick();
        return followForResult(from, child);
    }

    /** Taps save, waits for the toast, and checks that the screen closed (or stayed open when it was refused). */
    private void save(final Activity screen, String toast, boolean closes) {
        // Clears earlier toasts so that waitForToast cannot match one left over from a previous
        // save.
        ShadowToast.reset();
        screen.findViewById(R.id.mSaveButton).performClick();
        waitForToast(toast);
        // For a refused save, isFinishing must stay false; for an accepted one, the edit screen
        // must have called finish.
        assertEquals(closes, screen.isFinishing());
    }

    private void backToCenter() {
        // Pausing and resuming the stored controller re-runs the center's resume handling, and
        // idle lets any work it queues finish before the asserts.
        center.pause().resume();
        idle();
    }

    @Test
    public void userCenterShowsTheAccountAndSavesItsEdits() throws Exception {
        UserCenterActivity screen = openCenter();
        // The server stores last_login in seconds; the assert below multiplies it by 1000 to get
        // milliseconds for Date and formats it the way the screen does.
        String lastLogin = seller().get("last_login").getAsString();
        assertEquals("admin", text(screen, R.id.mUserName));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(lastLogin) * 1000)),
                text(screen, R.id.mLoginTimeTV));
        assertEquals("admin@seller-shop.example", text(screen, R.id.mBindEmailTV));
        // The gesture-lock row reads 未设置 while no gesture has been stored.
        assertEquals("未设置", text(screen, R.id.mSSPwdTV));
        CircleImageView avatar = screen.findViewById(R.id.mUserHeadIV);
        assertEquals("http://www.seller-shop.example/images/avatar/seller.jpg", Host.imageUrl(avatar));

        // The avatar: photo popup, gallery, crop, upload, then saved to the account.
        screen.findViewById(R.id.headLayout).performClick();
        File cropped = Host.photoAndCrop(screen, R.id.photo_pop_gallery);
        waitForToast("头像保存成功");
        String userImg = seller().get("user_img").getAsString();
        // Uploaded avatars are stored under images/upload/ with a _thumb.jpg suffix; the path is
        // passed as the message so a failure shows it.
        assertTrue(userImg, userImg.startsWith("images/upload/") && userImg.endsWith("_thumb.jpg"));
        // The server must hold exactly the bytes of the cropped file, not those of the original
        // picture.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), backend.server().files.get(userImg));
        backToCenter();
        // Once the center resumes, the avatar URL is the site root joined with the stored relative
        // path.
        assertEquals("http://www.seller-shop.example/" + userImg, Host.imageUrl(avatar));
        // From the camera, the crop is uploaded, not the shot.
        screen.findViewById(R.id.headLayout).performClick();
        File croppedShot = Host.photoAndCrop(screen, R.id.photo_pop_camera);
        // No toast text is awaited on this second upload; the wait ends only when the server's
        // user_img differs from the first upload's path.
        waitFor(() -> !userImg.equals(seller().get("user_img").getAsString()));
        assertArrayEquals(Files.readAllBytes(croppedShot.toPath()), backend.server().files.get(seller().get("user_img").getAsString()));

        AmendUserNameActivity rename = follow(screen, R.id.mUserNameLayout, AmendUserNameActivity.class);
        assertEquals("admin", text(rename, R.id.mInputUserNameET));
        // Leading and trailing spaces are typed on purpose: the center later shows 易乐佐店长 without
        // them, so the name is stored trimmed.
        type(rename, R.id.mInputUserNameET, "  易乐佐店长 ");
        save(rename, screen.getString(R.string.modify_success), true);

        BindPhoneActivity phone = follow(screen, R.id.mBindPhoneLayout, BindPhoneActivity.class);
        // The phone screen opens already filled with the current number from the account.
        assertEquals("13800138000", text(phone, R.id.mInputPhoneNumET));
        type(phone, R.id.mInputPhoneNumET, "13912345678");
        save(phone, screen.getString(R.string.modify_success), true);

        BindEmailActivity email = follow(screen, R.id.mBindEmailLayout, BindEmailActivity.class);
        type(email, R.id.mInputEmailET, "boss@evlezo.example");
        save(email, screen.getString(R.string.modify_success), true);

        backToCenter();
        assertEquals("易乐佐店长", text(screen, R.id.mUserName));
        assertEquals("13912345678", text(screen, R.id.mPhoneNumTV));
        assertEquals("boss@evlezo.example", text(screen, R.id.mBindEmailTV));

        AmendPWDActivity password = follow(screen, R.id.mModifyPwdLayout, AmendPWDActivity.class);
        type(password, R.id.mInputOldPwdET, "admin123");
        type(password, R.id.mInputNewPwdNumET, "Seller2024");
        type(password, R.id.mCheckPwdNumET, "Seller2024");
        // A password change shows a toast asking to log in again and still closes the screen; the
        // server then holds the new password in plain form as the fake backend stores it.
        save(password, "修改成功，请重新登录", true);
        assertEquals("Seller2024", seller().get("password").getAsString());
    }

    @Test
    public void gestureLockAndLogoutLeaveForTheirScreens() {
        UserCenterActivity screen = openCenter();
        screen.findViewById(R.id.mModifySSPwdLayout).performClick();
        Intent gesture = startedForResult(screen, GestureLockActivity.class);
        // The center starts the gesture screen for a result with page set to 1; -1 is only the
        // default if the extra is missing.
        assertEquals(1, gesture.getIntExtra("page", -1));
        // The gesture screen stores the drawn pattern; the center shows it as set on return.
        PreUtils.putValue(PreUtils.GESTURE_KEY, "0,1,2,5,8");
        backToCenter();
        // Because a gesture is now stored, the row switches to 已设置 on resume.
        assertEquals("已设置", text(screen, R.id.mSSPwdTV));

        screen.findViewById(R.id.mExitLoginButton).performClick();
        assertEquals("确定退出吗?", text(confirmDialog(), R.id.msgText));
        // Confirming the logout dialog starts login, closes the center and clears the stored
        // gesture.
        confirm(true);
        Intent login = started(screen, LoginActivity.class);
        assertEquals(1, login.getIntExtra("page", -1));
        assertTrue(screen.isFinishing());
        assertEquals("", PreUtils.getGesturePwd());
        // Opening the login screen with the intent it was given checks that it starts cleanly from
        // that intent.
        open(LoginActivity.class, login);
    }

    @Test
    public void editScreensRefuseBadInputBeforeSending() {
        AmendUserNameActivity rename = open(AmendUserNameActivity.class, new Intent().putExtra("userName", "admin"));
        type(rename, R.id.mInputUserNameET, "   ");
        // A name of only spaces is refused before any request, and the rename screen stays open.
        save(rename, rename.getString(R.string.user_name_error), false);

        BindPhoneActivity phone = open(BindPhoneActivity.class, new Intent());
        // Each row pairs a typed number with the expected toast: empty, ten digits, then eleven
        // digits starting with 12.
        String[][] phones = {{"", phone.getString(R.string.please_input_phone_number)},
                {"1391234567", phone.getString(R.string.phone_number_error_msg)},
                {"12912345678", phone.getString(R.string.phone_number_error_msg_two)}};
        for (String[] c : phones) {
            type(phone, R.id.mInputPhoneNumET, c[0]);
            save(phone, c[1], false);
            // Runs the main looper between cases so each case's toast and work settle before the
            // next input.
            runLooper();
        }

        BindEmailActivity email = open(BindEmailActivity.class, new Intent());
        String[][] emails = {{" ", email.getString(R.string.please_input_email)},
                {"boss@evlezo", email.getString(R.string.input_email_error)}};
        for (String[] c : emails) {
            type(email, R.id.mInputEmailET, c[0]);
            save(email, c[1], false);
            runLooper();
        }

        AmendPWDActivity password = open(AmendPWDActivity.class);
        // Each row gives old, new and repeated password, then the toast; the last case differs
        // only in letter case, so the match is case-sensitive.
        String[][] passwords = {{"", "new1", "new1", "请输入旧密码"}, {"admin123", "", "new1", "请输入新密码"},
                {"admin123", "new1", "", "请再次输入新密码"}, {"admin123", "new1", "New1", "输入两次新密码不一致"}};
        for (String[] c : passwords) {
            type(password, R.id.mInputOldPwdET, c[0]);
            type(password, R.id.mInputNewPwdNumET, c[1]);
            type(password, R.id.mCheckPwdNumET, c[2]);
            save(password, c[3], false);
            runLooper();
        }
        // None of the refused edits reached the server, so every field still has its seeded value.
        assertEquals("admin", seller().get("user_name").getAsString());
        assertEquals("13800138000", seller().get("mobile").getAsString());
        assertEquals("admin@seller-shop.example", seller().get("email").getAsString());
        assertEquals("admin123", seller().get("password").getAsString());
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheServer() {
        AmendPWDActivity password = open(AmendPWDActivity.class);
        type(password, R.id.mInputOldPwdET, "admin321");
        type(password, R.id.mInputNewPwdNumET, "Seller2024");
        type(password, R.id.mCheckPwdNumET, "Seller2024");
        // This time the local checks pass and the server rejects the old password; its reason
        // shows as the toast and nothing is saved.
        save(password, "原密码错误", false);
        assertEquals("admin123", seller().get("password").getAsString());
        assertFalse(password.isFinishing());
    }
}
