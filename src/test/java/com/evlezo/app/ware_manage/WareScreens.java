package com.evlezo.app.ware_manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.utils.image.PictureUtil;
import com.evlezo.app.ware_manage.activity.AddWareActivity;
import com.evlezo.app.ware_manage.activity.WareListActivity;
import com.evlezo.app.ware_manage.activity.son_activity.FreightActivity;
import com.evlezo.app.ware_manage.activity.son_activity.GoodsSalesActivity;
import com.evlezo.app.ware_manage.activity.son_activity.ShopCategoryActivity;
import com.evlezo.app.ware_manage.activity.son_activity.WarePreviewActivity;
import com.evlezo.app.ware_manage.vo.GoodsItemVO;
import com.evlezo.app.ware_manage.vo.WareItemVO;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** Steps shared by the add-goods and goods-detail tests: the detail from the list, categories, photos. */
abstract class WareScreens extends AppTestBase {

    /** Opens the on-sale list and the goods detail through a row's "more" menu entry 预览. */
    protected WarePreviewActivity previewFromList(String goodsId) {
        WareListActivity list = open(WareListActivity.class);
        final ListView rows = list.findViewById(R.id.mWareListView);
        waitFor(() -> rows.getAdapter().getCount() > 1);
        int pos = 1;
        while (!goodsId.equals(((WareItemVO) rows.getAdapter().getItem(pos)).getGoods_id())) pos++;
        rows.getAdapter().getView(pos, null, rows).findViewById(R.id.moreIV).performClick();
        ArrayList<View> entries = new ArrayList<>();
        popup().findViewsWithText(entries, "预览", View.FIND_VIEWS_WITH_TEXT);
        entries.get(0).performClick();
        WarePreviewActivity preview = follow(list, WarePreviewActivity.class);
        settle();
        return preview;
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

    /** Waits until the category list shows name at row pos, then taps that row. */
    protected void tapCategory(final ListView cats, final int pos, final String name) {
        waitFor(() -> name.equals(catName(cats, pos)));
        click(row(cats, pos));
    }

    /**
     * Changes the platform category through the pick screen that mWareNextLayout opens: row first of
     * the top level, then the named rows of the next two levels; the pick is handed back.
     */
    protected void changeCategory(Activity screen, int first, int secondPos, String second, int thirdPos, String third) {
        click(screen, R.id.mWareNextLayout);
        final AddWareActivity pick = follow(screen, AddWareActivity.class);
        ListView cats = pick.findViewById(R.id.mCategoryListView);
        rows(cats, 2);
        click(row(cats, first));
        tapCategory(cats, secondPos, second);
        tapCategory(cats, thirdPos, third);
        waitFor(pick::isFinishing);
        handBack(screen, pick);
    }

    /** Changes the shop category through the pick screen that mShopWareTypeLayout opens: the row at pos. */
    protected void changeShopCategory(Activity screen, int pos) {
        click(screen, R.id.mShopWareTypeLayout);
        ShopCategoryActivity shop = follow(screen, ShopCategoryActivity.class);
        ListView list = shop.findViewById(R.id.mShopList);
        rows(list, pos);
        click(row(list, pos));
        handBack(screen, shop);
    }

    /** Sets a promotion through the screen that mGoodsSalesRL opens: the price and, with its date picker, an end a year from now. */
    protected void promoteForAYear(Activity screen, String price) {
        click(screen, R.id.mGoodsSalesRL);
        GoodsSalesActivity sales = follow(screen, GoodsSalesActivity.class);
        type(sales, R.id.mSalesPriceET, price);
        click(sales, R.id.mEndTimeTV);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker.findViewById(R.id.cdp_year);
        year.setValue(year.getValue() + 1);
        picker.findViewById(R.id.cdp_ok).performClick();
        click(sales, R.id.mCheckButton);
        handBack(screen, sales);
    }

    /** Opens the freight screen that mFreightRL starts and taps its entry (fixed amount or template). */
    protected FreightActivity openFreight(Activity screen, int entry) {
        click(screen, R.id.mFreightRL);
        FreightActivity freight = follow(screen, FreightActivity.class);
        click(freight, entry);
        return freight;
    }

    /**
     * Sets the freight through the freight screen: its entry opens the child screen, which fill fills
     * in; the child's save goes back to the freight screen and that one's result back to screen.
     */
    protected <T extends Activity> void setFreight(Activity screen, int entry, Class<T> child, Consumer<T> fill) {
        FreightActivity freight = openFreight(screen, entry);
        T opened = follow(freight, child);
        fill.accept(opened);
        click(opened, R.id.mSaveButton);
        waitFor(opened::isFinishing);
        handBack(freight, opened);
        handBack(screen, freight);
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
        Intent pick = photoMenu(a, trigger, R.id.photo_pop_gallery, Intent.ACTION_PICK);
        File picked = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg"), 64, 48);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        runLooper();
    }

    /** The photo popup's camera entry, the camera's shot (64x48) and the crop app's output (30x30). */
    protected void photoFromCamera(Activity a, View trigger) throws IOException {
        Intent shot = photoMenu(a, trigger, R.id.photo_pop_camera, MediaStore.ACTION_IMAGE_CAPTURE);
        answerWithJpeg(a, shot, 64, 48);
        crop(a, 30);
    }

    /** Taps trigger, then the photo popup's entry; the intent that entry started, checked by its action. */
    private static Intent photoMenu(Activity a, View trigger, int entry, String action) {
        trigger.performClick();
        runLooper();
        popup().findViewById(entry).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(action, started.getAction());
        return started;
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
        answerWithJpeg(a, crop, size, size);
        runLooper();
    }

    /** Writes a w x h JPEG to the output file the request names and answers it with RESULT_OK. */
    private static void answerWithJpeg(Activity a, Intent request, int w, int h) throws IOException {
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(PictureUtil.getImageRootDirectory(), out.getLastPathSegment()), w, h);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);
    }
}
