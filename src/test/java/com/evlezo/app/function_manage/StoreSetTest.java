/*
 * Exercises the store settings screen: the shop fields loaded from the stub backend, the logo
 * change through the photo popup, crop and upload, and the three text editors started for a
 * result. Each edit checks that the editor opens with the text shown, types and saves, waits for
 * the editor to finish, then pauses and resumes the store screen so it reloads and shows the new
 * value. The backend record is checked after all edits. A second test cancels the pick, then the
 * crop, and checks that the logo, the uploaded files and the toasts stay untouched.
 */
package com.evlezo.app.function_manage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.function_manage.activity.StoreSetActivity;
import com.evlezo.app.function_manage.activity.son_activity.SetAbstractActivity;
import com.evlezo.app.function_manage.activity.son_activity.SetAddressActivity;
import com.evlezo.app.function_manage.activity.son_activity.SetCustomeActivity;
import com.evlezo.app.user_center.Host;
import com.evlezo.app.widget_view.customview.CircleImageView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class StoreSetTest extends AppTestBase {
    /**
     * Set by openStore; edit needs it to pause and resume the screen after an editor closes.
     */
    private ActivityController<StoreSetActivity> store;

    @Before
    public void freshPreferences() {
        loggedIn();
        // Granted up front so both the gallery and camera paths of the photo popup can go ahead.
        grantPhotoPermissions();
    }

    private JsonObject shop() {
        return backend.server().obj("shop");
    }

    private StoreSetActivity openStore() {
        // An empty shop name means the shop request has not been answered yet.
        store = openUntil(StoreSetActivity.class, s -> text(s, R.id.mShopNameTV).length() > 0);
        return store.get();
    }

    /** Taps a row, opens the editor it starts with the current text, types and saves, then comes back. */
    private void edit(StoreSetActivity screen, int row, Class<? extends Activity> editor, String extra, String value) {
        // Maps the row to the view showing its value; any other row, here the abstract row, falls
        // through to the notice view.
        int shownId = row == R.id.customePhoneLayout ? R.id.mShopCustomePhoneTV
                : row == R.id.shopAddressLayout ? R.id.mShopAddressTextTV : R.id.mShopNoticeTV;
        String shown = text(screen, shownId);
        screen.findViewById(row).performClick();
        Intent started = startedForResult(screen, editor);
        // The editor gets the current value under the extra key named by the caller.
        assertEquals(shown, started.getStringExtra(extra));
        Activity child = open(editor, started);
        assertEquals(shown, text(child, R.id.mInputCodeET));
        type(child, R.id.mInputCodeET, value);
        // Clears earlier toasts so the wait below can only be met by this save's toast.
        ShadowToast.reset();
        child.findViewById(R.id.mSaveButton).performClick();
        waitFor(child::isFinishing);
        // The editor closes once the save is answered; the store screen comes back and reloads.
        store.pause().resume();
        waitForToast("修改成功");
        // The reload is asynchronous, so the new value is waited for rather than read at once.
        waitFor(() -> value.equals(text(screen, shownId)));
    }

    @Test
    public void storeSettingsShowTheShopAndSaveItsEdits() throws Exception {
        final StoreSetActivity screen = openStore();
        assertEquals("易乐佐旗舰店", text(screen, R.id.mShopNameTV));
        assertEquals("品质生活 一站购齐", text(screen, R.id.mShopTitleTV));
        assertEquals("400-800-8888", text(screen, R.id.mShopCustomePhoneTV));
        assertEquals("北京", text(screen, R.id.mShopAddress));
        assertEquals("朝阳区建国路88号", text(screen, R.id.mShopAddressTextTV));
        assertEquals("欢迎光临本店，全场满99包邮", text(screen, R.id.mShopNoticeTV));
        final CircleImageView logo = screen.findViewById(R.id.mShopImageIV);
        // Before any change, the logo is loaded from the seed record's logo path.
        assertTrue(Host.imageUrl(logo).endsWith("/images/logo/shop_logo.png"));

        // The logo: photo popup, gallery, crop, upload, saved to the shop and shown again.
        screen.findViewById(R.id.headLayout).performClick();
        // The file that comes back is compared byte for byte with what the backend received.
        File cropped = Host.photoAndCrop(screen, R.id.photo_pop_gallery);
        // Waits for both the new upload path in the record and the view loading that same path.
        waitFor(() -> shop().get("shop_logo").getAsString().startsWith("images/upload/")
                && Host.imageUrl(logo).endsWith("/" + shop().get("shop_logo").getAsString()));
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), backend.server().files.get(shop().get("shop_logo").getAsString()));
        // From the camera, the crop is uploaded, not the shot.
        String galleryLogo = shop().get("shop_logo").getAsString();
        screen.findViewById(R.id.headLayout).performClick();
        File croppedShot = Host.photoAndCrop(screen, R.id.photo_pop_camera);
        waitFor(() -> !galleryLogo.equals(shop().get("shop_logo").getAsString()));
        assertArrayEquals(Files.readAllBytes(croppedShot.toPath()), backend.server().files.get(shop().get("shop_logo").getAsString()));

        edit(screen, R.id.customePhoneLayout, SetCustomeActivity.class, "phone", "010-88886666");
        assertEquals("010-88886666", text(screen, R.id.mShopCustomePhoneTV));
        edit(screen, R.id.shopAddressLayout, SetAddressActivity.class, "address", "朝阳区光华路9号");
        assertEquals("朝阳区光华路9号", text(screen, R.id.mShopAddressTextTV));
        edit(screen, R.id.shopAbstractLayout, SetAbstractActivity.class, "abstract", "新品上市，全场八折");
        assertEquals("新品上市，全场八折", text(screen, R.id.mShopNoticeTV));
        // The backend record holds each saved value under its own field: kf_tel, shop_address and
        // notice.
        assertEquals("010-88886666", shop().get("kf_tel").getAsString());
        assertEquals("朝阳区光华路9号", shop().get("shop_address").getAsString());
        assertEquals("新品上市，全场八折", shop().get("notice").getAsString());
    }

    @Test
    public void cancelledPickOrCropKeepsTheLogo() {
        StoreSetActivity screen = openStore();
        screen.findViewById(R.id.headLayout).performClick();
        popup().findViewById(R.id.photo_pop_gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A cancelled pick must not go on to start a crop.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // The same pick request answered with an image uri does start the crop.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, new Intent());
        // Lets any request the cancelled crop might start run before the record, files and toasts
        // are checked.
        idle();
        assertEquals("images/logo/shop_logo.png", shop().get("shop_logo").getAsString());
        assertTrue(backend.server().files.isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }
}
