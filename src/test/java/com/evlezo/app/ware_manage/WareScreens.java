package com.evlezo.app.ware_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.utils.image.PictureUtil;
import com.evlezo.app.ware_manage.activity.WareListActivity;
import com.evlezo.app.ware_manage.activity.son_activity.WarePreviewActivity;
import com.evlezo.app.ware_manage.vo.GoodsItemVO;
import com.evlezo.app.ware_manage.vo.WareItemVO;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Steps shared by the add-goods and goods-detail tests: following screens, handing results back, photos. */
abstract class WareScreens extends AppTestBase {

    /** The intent of the screen {@link #next} opened last, to hand its result back with. */
    protected Intent request;

    /** Opens the screen that {@code from} started last, which must be {@code screen}. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        request = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from, request);
        assertEquals(screen.getName(), request.getComponent().getClassName());
        return open(screen, request);
    }

    /** Opens the on-sale list and the goods detail through a row's "more" menu entry 预览. */
    protected WarePreviewActivity previewFromList(String goodsId) {
        WareListActivity list = open(WareListActivity.class);
        final ListView rows = list.findViewById(R.id.mWareListView);
        waitFor(() -> rows.getAdapter().getCount() > 1);
        int pos = 1;
        while (!goodsId.equals(((WareItemVO) rows.getAdapter().getItem(pos)).getGoods_id())) pos++;
        rows.getAdapter().getView(pos, null, rows).findViewById(R.id.moreIV).performClick();
        ArrayList<View> entries = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(entries, "预览", View.FIND_VIEWS_WITH_TEXT);
        entries.get(0).performClick();
        WarePreviewActivity preview = next(list, WarePreviewActivity.class);
        settle();
        return preview;
    }

    /** Passes what the finished child set (setResult + finish) back to the parent that started it with {@code req}. */
    protected void handBack(Activity parent, Intent req, Activity child) {
        assertTrue(child + " did not finish", child.isFinishing());
        shadowOf(parent).receiveResult(req, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        runLooper();
    }

    /** Waits until no request of the screens is in flight (their loading dialogs are gone). */
    protected void settle() {
        for (int round = 0; round < 2; round++) {
            idle();
            waitFor(() -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof LoadingDialogForHttp && d.isShowing()) return false;
                }
                return true;
            });
        }
    }

    protected static String catName(ListView list, int pos) {
        return ((GoodsItemVO) list.getAdapter().getItem(pos)).getCat_name();
    }

    /** Waits until the list holds more than {@code n} rows. */
    protected void rows(final ListView list, final int n) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > n);
    }

    /** Picks, with the promotion screen's date picker, an end a year from now. */
    protected void endAYearOn(Activity sales) {
        click(sales, R.id.mEndTimeTV);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker.findViewById(R.id.cdp_year);
        year.setValue(year.getValue() + 1);
        picker.findViewById(R.id.cdp_ok).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    protected JsonObject goods(String id) {
        return backend.server().find("goods", "goods_id", id);
    }

    /** Runs what the main looper holds now (the click debouncer's reset, posted callbacks). */
    protected static void runLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
        runLooper();
    }

    /** Taps row {@code pos} as the adapter binds it. */
    protected void tapRow(ListView list, int pos) {
        list.getAdapter().getView(pos, null, list).performClick();
    }

    protected void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a real JPEG of the given size. */
    protected static File jpeg(File file, int w, int h) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The photo popup's gallery entry, the gallery app's answer and the crop app's output, as the screen asks for them. */
    protected void photoFromGallery(Activity a, View trigger) throws IOException {
        pickFromGallery(a, trigger);
        crop(a, 30);
    }

    /** The photo popup's gallery entry and the gallery app's answer: a 64x48 JPEG under external storage. */
    protected void pickFromGallery(Activity a, View trigger) throws IOException {
        trigger.performClick();
        runLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.photo_pop_gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg"), 64, 48);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        runLooper();
    }

    /** The photo popup's camera entry, the camera's shot (64x48) and the crop app's output (30x30). */
    protected void photoFromCamera(Activity a, View trigger) throws IOException {
        trigger.performClick();
        runLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.photo_pop_camera).performClick();
        Intent shot = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(PictureUtil.getMyPetRootDirectory(), out.getLastPathSegment()), 64, 48);
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        crop(a, 30);
    }

    /** Width x height of an image the backend stored. */
    protected String storedSize(String path) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(backend.server().files.get(path)));
        return image.getWidth() + "x" + image.getHeight();
    }

    /** Answers the crop request the screen started last by writing its output file. */
    protected void crop(Activity a, int size) throws IOException {
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(PictureUtil.getMyPetRootDirectory(), out.getLastPathSegment()), size, size);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        runLooper();
    }
}
