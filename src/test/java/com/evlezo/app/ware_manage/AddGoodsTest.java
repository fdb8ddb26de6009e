/*
 * Follows a goods listing from the home grid to the published result. It moves through the
 * platform-category, shop-category and basic-info screens, then the up-shelf screen, whose own
 * rows reopen those steps and the album, freight and description editors. Each child screen is
 * reached with follow and hands its result back with handBack, so the up-shelf screen shows every
 * change before publish. The stored goods row, the gallery rows, the preview and the on-sale list
 * then confirm what publish sent. The second test checks the refusals each step gives for a
 * missing choice or value, in the order the screens check them.
 */
package com.evlezo.app.ware_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.activity.AddWareActivity;
import com.evlezo.app.ware_manage.activity.WareListActivity;
import com.evlezo.app.ware_manage.activity.son_activity.AlbumActivity;
import com.evlezo.app.ware_manage.activity.son_activity.BasicInfoActivity;
import com.evlezo.app.ware_manage.activity.son_activity.EditGoodsDescActivity;
import com.evlezo.app.ware_manage.activity.son_activity.FixedTempletActivity;
import com.evlezo.app.ware_manage.activity.son_activity.GoodsUPShelfActivity;
import com.evlezo.app.ware_manage.activity.son_activity.ShopCategoryActivity;
import com.evlezo.app.ware_manage.activity.son_activity.WarePreviewActivity;
import com.evlezo.app.ware_manage.vo.WareItemVO;
import com.evlezo.app.widget_view.richtextview.RichTextEditor;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddGoodsTest extends WareScreens {

    @Test
    public void goodsAddedFromHomeIsPublishedWithItsUpShelfStepsAndShowsInTheList() throws Exception {
        // The gallery photo picks later in this test need permission granted before any screen
        // asks for it.
        grantPhotoPermissions();

        // platform category: 服装 > 女装 > 连衣裙 (a leaf)
        AddWareActivity add = fromHome(R.id.mWareManagementGV, 0, AddWareActivity.class);
        final ListView cats = add.findViewById(R.id.mCategoryListView);
        rows(cats, 2);
        assertEquals("服装", catName(cats, 0));
        // Tapping the first row goes into 服装; the next two taps go down to the leaf 连衣裙.
        click(row(cats, 0));
        tapCategory(cats, 0, "女装");
        tapCategory(cats, 0, "连衣裙");
        idle();
        // The category label builds the path by putting > before each level.
        assertEquals(">服装>女装>连衣裙", text(add, R.id.mWareNameTV));
        click(add, R.id.mNextButton);

        // shop category
        ShopCategoryActivity shop = follow(add, ShopCategoryActivity.class);
        rows((ListView) shop.findViewById(R.id.mShopList), 4);
        click(row((ListView) shop.findViewById(R.id.mShopList), 0));
        assertEquals(">夏季新品", text(shop, R.id.mShopNameTV));
        click(shop, R.id.mNextButton);

        // basic info with a photo from the gallery, cropped
        BasicInfoActivity basic = follow(shop, BasicInfoActivity.class);
        type(basic, R.id.mWareNameET, "真丝连衣裙");
        type(basic, R.id.mWarePriceET, "299");
        type(basic, R.id.mMarketPriceET, "399");
        type(basic, R.id.mWareStockET, "20");
        photoFromGallery(basic, basic.findViewById(R.id.mPreviewIV));
        click(basic, R.id.mUpShelfBtn);

        final GoodsUPShelfActivity up = follow(basic, GoodsUPShelfActivity.class);
        // On the up-shelf screen the same path is shown without the leading >.
        assertEquals("服装>女装>连衣裙", text(up, R.id.mWareTypeTV));
        assertEquals("夏季新品", text(up, R.id.mShopWareTypeTV));
        // Prices are shown with a ￥ prefix and no decimals here: the 399 typed as market price
        // shows as ￥399.
        assertEquals("￥399", text(up, R.id.mMarketPriceTV));

        // its category steps: 服装 > 女装 > T恤, then the shop category 女装上新
        changeCategory(up, 0, 0, "女装", 1, "T恤");
        assertEquals("服装>女装>T恤", text(up, R.id.mWareTypeTV));
        changeShopCategory(up, 4);
        assertEquals("女装上新", text(up, R.id.mShopWareTypeTV));

        // its basic info step: a new price, the same photo
        click(up, R.id.mPreviewFL);
        BasicInfoActivity edit = follow(up, BasicInfoActivity.class);
        type(edit, R.id.mWarePriceET, "289");
        click(edit, R.id.mUpShelfBtn);
        // Passes the edit screen's result back to the up-shelf screen, which then shows the new
        // unit price.
        handBack(up, edit);
        assertEquals("￥289", text(up, R.id.mUnitPriceTV));

        // promotion: price and an end date a year on, picked with the date picker
        promoteForAYear(up, "259");
        assertEquals("￥259", text(up, R.id.mPromotePriceTV));

        // freight: a fixed amount
        setFreight(up, R.id.mFixedLayout, FixedTempletActivity.class, fixed -> type(fixed, R.id.mInputMoneyET, "12"));
        // Once a fixed amount is set, the freight row shows the fixed-freight label; the amount
        // itself is checked later as shipping_fee.
        assertEquals(up.getString(R.string.fixed_fieight), text(up, R.id.mGoodFreightTV));

        // sales flags: hot and new on, not sold alone, free shipping
        click(up, R.id.mLikesalesLayout);
        click(up, R.id.mNewGoodsLayout);
        click(up, R.id.mOrdinaryLayout);
        click(up, R.id.mFreeShippLayout);

        // album: the grid holds the photo; its screen adds a second one
        GridView album = up.findViewById(R.id.mGoodsAlbumGV);
        // The grid starts with one tile, the photo chosen in basic info.
        assertEquals(1, album.getAdapter().getCount());
        album.getAdapter().getView(0, null, album).performClick();
        AlbumActivity albumScreen = follow(up, AlbumActivity.class);
        photoFromGallery(albumScreen, albumScreen.findViewById(R.id.mAddImageBtn));
        assertEquals(2, ((GridView) albumScreen.findViewById(R.id.mGoodsAlbumGV)).getAdapter().getCount());
        click(albumScreen, R.id.mToobarBack);
        handBack(up, albumScreen);
        // The album screen's second photo is reflected in the up-shelf grid once the result is
        // handed back.
        assertEquals(2, album.getAdapter().getCount());
        // Returning from the album leaves the freight choice as it was.
        assertEquals(up.getString(R.string.fixed_fieight), text(up, R.id.mGoodFreightTV));

        // description
        click(up, R.id.mShopDescLayout);
        EditGoodsDescActivity desc = follow(up, EditGoodsDescActivity.class);
        RichTextEditor editor = desc.findViewById(R.id.richtext_editor);
        ((EditText) ((ViewGroup) editor.getChildAt(0)).getChildAt(0)).setText("手工缝制");
        click(desc, R.id.mSaveBtn);
        handBack(up, desc);
        assertTrue(text(up, R.id.mGoodsDescTV).contains("手工缝制"));
        click(up, R.id.mShopDescLayout);
        EditGoodsDescActivity descAgain = follow(up, EditGoodsDescActivity.class);
        editor = descAgain.findViewById(R.id.richtext_editor);
        // Reopening the editor shows the saved text, so the description is kept between visits.
        assertEquals("手工缝制", ((EditText) ((ViewGroup) editor.getChildAt(0)).getChildAt(0)).getText().toString());
        click(descAgain, R.id.mToobarBack);
        handBack(up, descAgain);

        // publish: the goods, its main image and the album image reach the backend, then the preview opens
        click(up, R.id.mToobarRightText);
        // Publishing finishes the up-shelf screen; the wait covers the upload and save requests.
        waitFor(up::isFinishing);
        final JsonObject g = backend.server().find("goods", "goods_name", "真丝连衣裙");
        String id = g.get("goods_id").getAsString();
        // cat_id and user_cat are the ids of T恤 and 女装上新, the choices made last, not those picked
        // first.
        assertEquals("112", g.get("cat_id").getAsString());
        assertEquals("5", g.get("user_cat").getAsString());
        // desc_mobile holds the platform path with its leading > and the shop category name,
        // joined by |.
        assertEquals(">服装>女装>T恤|女装上新", g.get("desc_mobile").getAsString());
        // Money fields are stored with two decimals, so the typed 289 becomes 289.00.
        assertEquals("289.00", g.get("shop_price").getAsString());
        assertEquals("399.00", g.get("market_price").getAsString());
        assertEquals("20", g.get("goods_number").getAsString());
        assertEquals("259.00", g.get("promote_price").getAsString());
        // The end date is stored in seconds; it must be more than 300 days away (300 × 86400 =
        // 25,920,000 s), which a date one year ahead satisfies.
        assertTrue(Long.parseLong(g.get("promote_end_date").getAsString()) > System.currentTimeMillis() / 1000 + 300 * 86400);
        assertEquals("1", g.get("freight").getAsString());
        assertEquals("12.00", g.get("shipping_fee").getAsString());
        // Flags in the order hot, new, best, sold alone, free shipping: tapping the ordinary row
        // turned sold-alone off, and best was never touched.
        assertEquals("1|1|0|0|1", g.get("is_hot").getAsString() + "|" + g.get("is_new").getAsString() + "|"
                + g.get("is_best").getAsString() + "|" + g.get("is_alone_sale").getAsString() + "|" + g.get("is_shipping").getAsString());
        assertTrue(g.get("goods_desc").getAsString().contains("<p>手工缝制</p>"));
        assertTrue(g.get("goods_thumb").getAsString().startsWith("images/upload/"));
        // Only the second album photo becomes a gallery row; the first one is stored as the goods'
        // thumbnail.
        assertEquals(1, backend.server().rows("gallery").stream().filter(i -> id.equals(i.get("goods_id").getAsString())).count());

        final WarePreviewActivity preview = follow(up, WarePreviewActivity.class);
        // The preview is the only screen publish starts.
        assertNull(shadowOf(up).getNextStartedActivity());
        waitFor(() -> text(preview, R.id.mWareNameTV).contains("真丝连衣裙"));
        assertEquals("服装>女装>T恤", text(preview, R.id.mWareTypeTV));

        // the new goods heads the on-sale list
        final WareListActivity list = open(WareListActivity.class);
        final ListView rows = list.findViewById(R.id.mWareListView);
        waitFor(() -> rows.getAdapter().getCount() > 1);
        // The new goods is expected at adapter position 1 of the on-sale list.
        assertEquals(id, ((WareItemVO) rows.getAdapter().getItem(1)).getGoods_id());
    }

    @Test
    public void stepsNeedTheirChoicesAndValuesInTurn() throws Exception {
        loggedIn();
        grantPhotoPermissions();
        AddWareActivity add = open(AddWareActivity.class);
        click(add, R.id.mNextButton);
        // Next with no category picked shows the select-type toast and does not move on.
        assertEquals(add.getString(R.string.please_select_type), ShadowToast.getTextOfLatestToast());
        // The shop step is opened directly with the extras the category step would pass, so its
        // own refusal can be tested alone.
        ShopCategoryActivity shop = open(ShopCategoryActivity.class, new Intent()
                .putExtra("mGoodsCategoryName", ">服装>女装>连衣裙").putExtra("mGoodsCategoryCatId", "111"));
        click(shop, R.id.mNextButton);
        assertEquals(shop.getString(R.string.please_select_type), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing() || shop.isFinishing());

        // a leaf picked, then back a level: next hands on the path shown with its own category
        ListView cats = add.findViewById(R.id.mCategoryListView);
        rows(cats, 2);
        click(row(cats, 0));
        tapCategory(cats, 0, "女装");
        tapCategory(cats, 0, "连衣裙");
        idle();
        // Back on the category screen goes up one level and leaves the screen open, so the shown
        // path loses 连衣裙.
        add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(">服装>女装", text(add, R.id.mWareNameTV));
        click(add, R.id.mNextButton);
        // Next then passes the id of 女装, the level now shown, not that of the leaf picked earlier.
        assertEquals("11", started(add, ShopCategoryActivity.class).getStringExtra("mGoodsCategoryCatId"));

        // basic info: name, price, stock, then a photo
        BasicInfoActivity basic = open(BasicInfoActivity.class, new Intent()
                .putExtra("mGoodsCategoryName", ">服装>女装>连衣裙").putExtra("mGoodsCategoryCatId", "111")
                .putExtra("mShopCategoryName", "夏季新品").putExtra("mShopCategoryCatId", "1"));
        // Refusals come in this order: name, price, stock, then photo.
        String[] toasts = {basic.getString(R.string.please_input_name), basic.getString(R.string.please_set_price),
                basic.getString(R.string.please_set_stock), "请选择商品图片"};
        int[] fields = {R.id.mWareNameET, R.id.mWarePriceET, R.id.mWareStockET};
        for (int i = 0; i < toasts.length; i++) {
            click(basic, R.id.mUpShelfBtn);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // After each refusal the missing field is filled, so the next tap reaches the next
            // check; the photo has no field and is added after the loop.
            if (i < fields.length) type(basic, fields[i], "1");
        }
        photoFromGallery(basic, basic.findViewById(R.id.mPreviewIV));
        click(basic, R.id.mUpShelfBtn);
        GoodsUPShelfActivity up = follow(basic, GoodsUPShelfActivity.class);

        // publishing while the backend cannot be reached: the reason shows, the screen and its button stay
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        click(up, R.id.mToobarRightText);
        waitForToast(up.getString(R.string.http_fail));
        assertFalse(up.isFinishing());
        // The publish text button stays visible after the failure, so the user can try publishing
        // again.
        assertEquals(View.VISIBLE, up.findViewById(R.id.mToobarRightText).getVisibility());
    }
}
