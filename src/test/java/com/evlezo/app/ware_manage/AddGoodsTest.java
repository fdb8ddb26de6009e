package com.evlezo.app.ware_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.HomeActivity;
import com.evlezo.app.ware_manage.activity.AddWareActivity;
import com.evlezo.app.ware_manage.activity.WareListActivity;
import com.evlezo.app.ware_manage.activity.son_activity.AlbumActivity;
import com.evlezo.app.ware_manage.activity.son_activity.BasicInfoActivity;
import com.evlezo.app.ware_manage.activity.son_activity.EditGoodsDescActivity;
import com.evlezo.app.ware_manage.activity.son_activity.FixedTempletActivity;
import com.evlezo.app.ware_manage.activity.son_activity.FreightActivity;
import com.evlezo.app.ware_manage.activity.son_activity.GoodsSalesActivity;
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
        loggedIn();
        grantPhotoPermissions();
        HomeActivity home = open(HomeActivity.class);
        ((GridView) home.findViewById(R.id.mWareManagementGV)).performItemClick(null, 0, 0);

        // platform category: 服装 > 女装 > 连衣裙 (a leaf)
        AddWareActivity add = next(home, AddWareActivity.class);
        final ListView cats = add.findViewById(R.id.mCategoryListView);
        rows(cats, 2);
        assertEquals("服装", catName(cats, 0));
        tapRow(cats, 0);
        waitFor(() -> "女装".equals(catName(cats, 0)));
        tapRow(cats, 0);
        waitFor(() -> "连衣裙".equals(catName(cats, 0)));
        tapRow(cats, 0);
        idle();
        assertEquals(">服装>女装>连衣裙", text(add, R.id.mWareNameTV));
        click(add, R.id.mNextButton);

        // shop category
        ShopCategoryActivity shop = next(add, ShopCategoryActivity.class);
        rows((ListView) shop.findViewById(R.id.mShopList), 4);
        tapRow((ListView) shop.findViewById(R.id.mShopList), 0);
        assertEquals(">夏季新品", text(shop, R.id.mShopNameTV));
        click(shop, R.id.mNextButton);

        // basic info with a photo from the gallery, cropped
        BasicInfoActivity basic = next(shop, BasicInfoActivity.class);
        type(basic, R.id.mWareNameET, "真丝连衣裙");
        type(basic, R.id.mWarePriceET, "299");
        type(basic, R.id.mMarketPriceET, "399");
        type(basic, R.id.mWareStockET, "20");
        photoFromGallery(basic, basic.findViewById(R.id.mPreviewIV));
        click(basic, R.id.mUpShelfBtn);

        final GoodsUPShelfActivity up = next(basic, GoodsUPShelfActivity.class);
        assertEquals("服装>女装>连衣裙", text(up, R.id.mWareTypeTV));
        assertEquals("夏季新品", text(up, R.id.mShopWareTypeTV));
        assertEquals("￥399", text(up, R.id.mMarketPriceTV));

        // its category steps: 服装 > 女装 > T恤, then the shop category 女装上新
        click(up, R.id.mWareNextLayout);
        final AddWareActivity pick = next(up, AddWareActivity.class);
        Intent pickRequest = request;
        final ListView pickCats = pick.findViewById(R.id.mCategoryListView);
        rows(pickCats, 2);
        tapRow(pickCats, 0);
        waitFor(() -> "女装".equals(catName(pickCats, 0)));
        tapRow(pickCats, 0);
        waitFor(() -> "T恤".equals(catName(pickCats, 1)));
        tapRow(pickCats, 1);
        waitFor(pick::isFinishing);
        handBack(up, pickRequest, pick);
        assertEquals("服装>女装>T恤", text(up, R.id.mWareTypeTV));
        click(up, R.id.mShopWareTypeLayout);
        ShopCategoryActivity pickShop = next(up, ShopCategoryActivity.class);
        rows((ListView) pickShop.findViewById(R.id.mShopList), 4);
        tapRow((ListView) pickShop.findViewById(R.id.mShopList), 4);
        handBack(up, request, pickShop);
        assertEquals("女装上新", text(up, R.id.mShopWareTypeTV));

        // its basic info step: a new price, the same photo
        click(up, R.id.mPreviewFL);
        BasicInfoActivity edit = next(up, BasicInfoActivity.class);
        type(edit, R.id.mWarePriceET, "289");
        click(edit, R.id.mUpShelfBtn);
        handBack(up, request, edit);
        assertEquals("￥289", text(up, R.id.mUnitPriceTV));

        // promotion: price and an end date a year on, picked with the date picker
        click(up, R.id.mGoodsSalesRL);
        GoodsSalesActivity sales = next(up, GoodsSalesActivity.class);
        Intent salesRequest = request;
        type(sales, R.id.mSalesPriceET, "259");
        endAYearOn(sales);
        click(sales, R.id.mCheckButton);
        handBack(up, salesRequest, sales);
        assertEquals("￥259", text(up, R.id.mPromotePriceTV));

        // freight: a fixed amount
        click(up, R.id.mFreightRL);
        FreightActivity freight = next(up, FreightActivity.class);
        Intent freightRequest = request;
        click(freight, R.id.mFixedLayout);
        FixedTempletActivity fixed = next(freight, FixedTempletActivity.class);
        type(fixed, R.id.mInputMoneyET, "12");
        click(fixed, R.id.mSaveButton);
        handBack(freight, request, fixed);
        handBack(up, freightRequest, freight);
        assertEquals(up.getString(R.string.fixed_fieight), text(up, R.id.mGoodFreightTV));

        // sales flags: hot and new on, not sold alone, free shipping
        click(up, R.id.mLikesalesLayout);
        click(up, R.id.mNewGoodsLayout);
        click(up, R.id.mOrdinaryLayout);
        click(up, R.id.mFreeShippLayout);

        // album: the grid holds the photo; its screen adds a second one
        GridView album = up.findViewById(R.id.mGoodsAlbumGV);
        assertEquals(1, album.getAdapter().getCount());
        album.getAdapter().getView(0, null, album).performClick();
        AlbumActivity albumScreen = next(up, AlbumActivity.class);
        Intent albumRequest = request;
        photoFromGallery(albumScreen, albumScreen.findViewById(R.id.mAddImageBtn));
        assertEquals(2, ((GridView) albumScreen.findViewById(R.id.mGoodsAlbumGV)).getAdapter().getCount());
        click(albumScreen, R.id.mToobarBack);
        handBack(up, albumRequest, albumScreen);
        assertEquals(2, album.getAdapter().getCount());
        assertEquals(up.getString(R.string.fixed_fieight), text(up, R.id.mGoodFreightTV));

        // description
        click(up, R.id.mShopDescLayout);
        EditGoodsDescActivity desc = next(up, EditGoodsDescActivity.class);
        Intent descRequest = request;
        RichTextEditor editor = desc.findViewById(R.id.richtext_editor);
        ((EditText) ((ViewGroup) editor.getChildAt(0)).getChildAt(0)).setText("手工缝制");
        click(desc, R.id.mSaveBtn);
        handBack(up, descRequest, desc);
        assertTrue(text(up, R.id.mGoodsDescTV).contains("手工缝制"));
        click(up, R.id.mShopDescLayout);
        EditGoodsDescActivity descAgain = next(up, EditGoodsDescActivity.class);
        editor = descAgain.findViewById(R.id.richtext_editor);
        assertEquals("手工缝制", ((EditText) ((ViewGroup) editor.getChildAt(0)).getChildAt(0)).getText().toString());
        click(descAgain, R.id.mToobarBack);
        handBack(up, request, descAgain);

        // publish: the goods, its main image and the album image reach the backend, then the preview opens
        click(up, R.id.mToobarRightText);
        waitFor(up::isFinishing);
        final JsonObject g = backend.server().find("goods", "goods_name", "真丝连衣裙");
        String id = g.get("goods_id").getAsString();
        assertEquals("112", g.get("cat_id").getAsString());
        assertEquals("5", g.get("user_cat").getAsString());
        assertEquals(">服装>女装>T恤|女装上新", g.get("desc_mobile").getAsString());
        assertEquals("289.00", g.get("shop_price").getAsString());
        assertEquals("399.00", g.get("market_price").getAsString());
        assertEquals("20", g.get("goods_number").getAsString());
        assertEquals("259.00", g.get("promote_price").getAsString());
        assertTrue(Long.parseLong(g.get("promote_end_date").getAsString()) > System.currentTimeMillis() / 1000 + 300 * 86400);
        assertEquals("1", g.get("freight").getAsString());
        assertEquals("12.00", g.get("shipping_fee").getAsString());
        assertEquals("1|1|0|0|1", g.get("is_hot").getAsString() + "|" + g.get("is_new").getAsString() + "|"
                + g.get("is_best").getAsString() + "|" + g.get("is_alone_sale").getAsString() + "|" + g.get("is_shipping").getAsString());
        assertTrue(g.get("goods_desc").getAsString().contains("<p>手工缝制</p>"));
        assertTrue(g.get("goods_thumb").getAsString().startsWith("images/upload/"));
        assertEquals(1, backend.server().rows("gallery").stream().filter(i -> id.equals(i.get("goods_id").getAsString())).count());

        final WarePreviewActivity preview = next(up, WarePreviewActivity.class);
        assertNull(shadowOf(up).getNextStartedActivity());
        waitFor(() -> text(preview, R.id.mWareNameTV).contains("真丝连衣裙"));
        assertEquals("服装>女装>T恤", text(preview, R.id.mWareTypeTV));

        // the new goods heads the on-sale list
        final WareListActivity list = open(WareListActivity.class);
        final ListView rows = list.findViewById(R.id.mWareListView);
        waitFor(() -> rows.getAdapter().getCount() > 1);
        assertEquals(id, ((WareItemVO) rows.getAdapter().getItem(1)).getGoods_id());
    }

    @Test
    public void stepsNeedTheirChoicesAndValuesInTurn() throws Exception {
        loggedIn();
        grantPhotoPermissions();
        AddWareActivity add = open(AddWareActivity.class);
        click(add, R.id.mNextButton);
        assertEquals(add.getString(R.string.please_select_type), ShadowToast.getTextOfLatestToast());
        ShopCategoryActivity shop = open(ShopCategoryActivity.class, new Intent()
                .putExtra("mGoodsCategoryName", ">服装>女装>连衣裙").putExtra("mGoodsCategoryCatId", "111"));
        click(shop, R.id.mNextButton);
        assertEquals(shop.getString(R.string.please_select_type), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing() || shop.isFinishing());

        // basic info: name, price, stock, then a photo
        BasicInfoActivity basic = open(BasicInfoActivity.class, new Intent()
                .putExtra("mGoodsCategoryName", ">服装>女装>连衣裙").putExtra("mGoodsCategoryCatId", "111")
                .putExtra("mShopCategoryName", "夏季新品").putExtra("mShopCategoryCatId", "1"));
        String[] toasts = {basic.getString(R.string.please_input_name), basic.getString(R.string.please_set_price),
                basic.getString(R.string.please_set_stock), "请选择商品图片"};
        int[] fields = {R.id.mWareNameET, R.id.mWarePriceET, R.id.mWareStockET};
        for (int i = 0; i < toasts.length; i++) {
            click(basic, R.id.mUpShelfBtn);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) type(basic, fields[i], "1");
        }
        photoFromGallery(basic, basic.findViewById(R.id.mPreviewIV));
        click(basic, R.id.mUpShelfBtn);
        GoodsUPShelfActivity up = next(basic, GoodsUPShelfActivity.class);

        // publishing while the backend cannot be reached: the reason shows, the screen and its button stay
        System.setProperty("http.proxyPort", "1");
        click(up, R.id.mToobarRightText);
        waitForToast(up.getString(R.string.http_fail));
        assertFalse(up.isFinishing());
        assertEquals(View.VISIBLE, up.findViewById(R.id.mToobarRightText).getVisibility());
    }
}
