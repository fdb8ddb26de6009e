package com.evlezo.app.ware_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.activity.AddWareActivity;
import com.evlezo.app.ware_manage.activity.son_activity.BasicInfoActivity;
import com.evlezo.app.ware_manage.activity.son_activity.FixedTempletActivity;
import com.evlezo.app.ware_manage.activity.son_activity.FreightActivity;
import com.evlezo.app.ware_manage.activity.son_activity.FreightTempletActivity;
import com.evlezo.app.ware_manage.activity.son_activity.GoodsSalesActivity;
import com.evlezo.app.ware_manage.activity.son_activity.ShopCategoryActivity;
import com.evlezo.app.ware_manage.activity.son_activity.WarePreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailTest extends WareScreens {

    private String field(String id, String key) {
        return goods(id).get(key).getAsString();
    }

    @Test
    public void goodsOpenedFromTheListMenuShowsItselfAndSavesEachEdit() throws Exception {
        loggedIn();
        final WarePreviewActivity p = previewFromList("8");
        assertEquals("商品名称：蓝牙耳机", text(p, R.id.mWareNameTV));
        assertEquals("数码>手机>手机配件", text(p, R.id.mWareTypeTV));
        assertEquals("数码热卖", text(p, R.id.mShopWareTypeTV));
        assertEquals("已上架", text(p, R.id.mWareStatusTV));
        assertEquals("已结束", text(p, R.id.mActivityStatusTV));

        // platform category 数码 > 电脑 > 笔记本
        click(p, R.id.mWareNextLayout);
        final AddWareActivity pick = next(p, AddWareActivity.class);
        Intent pickRequest = request;
        final ListView cats = pick.findViewById(R.id.mCategoryListView);
        rows(cats, 2);
        tapRow(cats, 1);
        waitFor(() -> "电脑".equals(catName(cats, 1)));
        tapRow(cats, 1);
        waitFor(() -> "笔记本".equals(catName(cats, 0)));
        tapRow(cats, 0);
        waitFor(pick::isFinishing);
        handBack(p, pickRequest, pick);
        waitFor(() -> "数码>电脑>笔记本".equals(text(p, R.id.mWareTypeTV)));
        assertEquals("221", field("8", "cat_id"));

        // shop category 特价专区
        click(p, R.id.mShopWareTypeLayout);
        ShopCategoryActivity shop = next(p, ShopCategoryActivity.class);
        rows((ListView) shop.findViewById(R.id.mShopList), 2);
        tapRow((ListView) shop.findViewById(R.id.mShopList), 2);
        handBack(p, request, shop);
        waitFor(() -> "3".equals(field("8", "user_cat")));
        settle();
        assertEquals(">数码>电脑>笔记本|特价专区", field("8", "desc_mobile"));
        assertEquals("特价专区", text(p, R.id.mShopWareTypeTV));

        // basic info without a new photo: name and market price are saved, the image stays
        click(p, R.id.mPreviewFL);
        final BasicInfoActivity basic = next(p, BasicInfoActivity.class);
        assertEquals("蓝牙耳机", text(basic, R.id.mWareNameET));
        type(basic, R.id.mWareNameET, "降噪蓝牙耳机");
        type(basic, R.id.mMarketPriceET, "219");
        click(basic, R.id.mUpShelfBtn);
        waitFor(basic::isFinishing);
        handBack(p, request, basic);
        waitFor(() -> text(p, R.id.mWareNameTV).contains("降噪蓝牙耳机"));
        assertEquals("￥219.00", text(p, R.id.mMarketPriceTV));
        assertEquals("images/201806/thumb_img/8_thumb.jpg", field("8", "goods_thumb"));

        // promotion: a new price running until a year from now
        click(p, R.id.mGoodsSalesRL);
        GoodsSalesActivity sales = next(p, GoodsSalesActivity.class);
        Intent salesRequest = request;
        type(sales, R.id.mSalesPriceET, "119");
        endAYearOn(sales);
        click(sales, R.id.mCheckButton);
        handBack(p, salesRequest, sales);
        waitFor(() -> "119.00".equals(field("8", "promote_price")));
        settle();
        assertEquals("￥119.00", text(p, R.id.mUnitPriceTV));
        assertEquals("进行中", text(p, R.id.mActivityStatusTV));

        // freight: a fixed amount, then a template
        click(p, R.id.mFreightRL);
        FreightActivity freight = next(p, FreightActivity.class);
        Intent freightRequest = request;
        click(freight, R.id.mFixedLayout);
        final FixedTempletActivity fixed = next(freight, FixedTempletActivity.class);
        assertEquals("10.00", text(fixed, R.id.mInputMoneyET));
        type(fixed, R.id.mInputMoneyET, "15");
        click(fixed, R.id.mSaveButton);
        waitFor(fixed::isFinishing);
        handBack(freight, request, fixed);
        handBack(p, freightRequest, freight);
        settle();
        assertEquals("1|15.00", field("8", "freight") + "|" + field("8", "shipping_fee"));
        assertEquals(p.getString(R.string.fixed_fieight), text(p, R.id.mSettingFreightTV));

        click(p, R.id.mFreightRL);
        freight = next(p, FreightActivity.class);
        freightRequest = request;
        click(freight, R.id.mFreightLayout);
        final FreightTempletActivity templet = next(freight, FreightTempletActivity.class);
        ListView templets = templet.findViewById(R.id.mFreightListView);
        rows(templets, 2);
        tapRow(templets, 1);
        click(templet, R.id.mSaveButton);
        waitFor(templet::isFinishing);
        handBack(freight, request, templet);
        handBack(p, freightRequest, freight);
        settle();
        assertEquals("2|2", field("8", "freight") + "|" + field("8", "tid"));
        assertEquals(p.getString(R.string.fixed_templet), text(p, R.id.mSettingFreightTV));

        // flags: hot on, not sold alone, free shipping
        click(p, R.id.mLikesalesLayout);
        waitFor(() -> "1".equals(field("8", "is_hot")));
        settle();
        click(p, R.id.mOrdinaryLayout);
        waitFor(() -> "0".equals(field("8", "is_alone_sale")));
        settle();
        click(p, R.id.mFreeShippLayout);
        waitFor(() -> "1".equals(field("8", "is_shipping")));
        settle();
        assertEquals(Color.parseColor("#E60011"), ((TextView) p.findViewById(R.id.mLikesalesTV)).getCurrentTextColor());
        assertFalse(((CheckBox) p.findViewById(R.id.mOrdinarySwitchCB)).isChecked());
        assertTrue(((CheckBox) p.findViewById(R.id.mFreeShippSwitchCB)).isChecked());
    }

    @Test
    public void basicInfoUploadsTheCroppedCameraPhotoAsTheMainImage() throws Exception {
        loggedIn();
        grantPhotoPermissions();
        final WarePreviewActivity p = previewFromList("5");
        click(p, R.id.mPreviewFL);
        final BasicInfoActivity basic = next(p, BasicInfoActivity.class);
        photoFromCamera(basic, basic.findViewById(R.id.mNetworkImageView));
        click(basic, R.id.mUpShelfBtn);
        waitFor(basic::isFinishing);
        assertEquals("30x30", storedSize(field("5", "goods_img")));
        assertTrue(field("5", "goods_thumb").startsWith("images/upload/"));
        assertEquals("轻薄笔记本Pro", field("5", "goods_name"));
    }

    @Test
    public void formsRefuseMissingValuesAndARefusedSaveIsReported() throws Exception {
        loggedIn();
        final WarePreviewActivity p = previewFromList("2");

        // promotion: a price is needed, above zero, and the end must follow the start
        click(p, R.id.mGoodsSalesRL);
        GoodsSalesActivity sales = next(p, GoodsSalesActivity.class);
        type(sales, R.id.mSalesPriceET, "");
        click(sales, R.id.mCheckButton);
        assertEquals("请设置促销价格", ShadowToast.getTextOfLatestToast());
        type(sales, R.id.mSalesPriceET, "0");
        click(sales, R.id.mCheckButton);
        assertEquals("促销价格设置无效", ShadowToast.getTextOfLatestToast());
        type(sales, R.id.mSalesPriceET, "99");
        click(sales, R.id.mCheckButton);
        assertEquals("促销结束时间必须晚于促销开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(sales.isFinishing());

        // a fixed freight needs an amount
        click(p, R.id.mFreightRL);
        FreightActivity freight = next(p, FreightActivity.class);
        click(freight, R.id.mFixedLayout);
        FixedTempletActivity fixed = next(freight, FixedTempletActivity.class);
        type(fixed, R.id.mInputMoneyET, "");
        click(fixed, R.id.mSaveButton);
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(fixed.isFinishing());

        // the goods was removed meanwhile: the flag update is refused with the server's message
        backend.server().remove("goods", "goods_id", "2");
        click(p, R.id.mNewGoodsLayout);
        waitForToast("商品不存在");
        assertEquals(Color.parseColor("#333333"), ((TextView) p.findViewById(R.id.mNewGoodsTV)).getCurrentTextColor());
    }
}
