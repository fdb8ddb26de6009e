/*
 * Exercises the goods detail screen opened from the on-sale list: each edit made in a child screen
 * must reach the stored goods record and show on the detail. The first test takes goods 8 through
 * category, shop category, basic info, promotion, freight and flag changes in turn, so later
 * asserts see the earlier edits. The second test uploads a camera photo as the main image. The
 * third checks form refusals and a refusal from the server. After each change the test waits on
 * the stored field and calls settle, so the detail's reload is finished before its labels are
 * read.
 */
package com.evlezo.app.ware_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.activity.son_activity.BasicInfoActivity;
import com.evlezo.app.ware_manage.activity.son_activity.FixedTempletActivity;
import com.evlezo.app.ware_manage.activity.son_activity.FreightTempletActivity;
import com.evlezo.app.ware_manage.activity.son_activity.GoodsSalesActivity;
import com.evlezo.app.ware_manage.activity.son_activity.WarePreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailTest extends WareScreens {

    @Test
    public void goodsOpenedFromTheListMenuShowsItselfAndSavesEachEdit() throws Exception {
        loggedIn();
        final WarePreviewActivity p = previewFromList("8");
        // These label texts come from goods 8's seed data; the name label carries a prefix before
        // the name.
        assertEquals("商品名称：蓝牙耳机", text(p, R.id.mWareNameTV));
        assertEquals("数码>手机>手机配件", text(p, R.id.mWareTypeTV));
        assertEquals("数码热卖", text(p, R.id.mShopWareTypeTV));
        assertEquals("已上架", text(p, R.id.mWareStatusTV));
        assertEquals("已结束", text(p, R.id.mActivityStatusTV));

        // platform category 数码 > 电脑 > 笔记本
        changeCategory(p, 1, 1, "电脑", 0, "笔记本");
        waitFor(() -> "数码>电脑>笔记本".equals(text(p, R.id.mWareTypeTV)));
        // The id of the picked third-level category is stored as cat_id.
        assertEquals("221", goods("8", "cat_id"));

        // shop category 特价专区
        changeShopCategory(p, 2);
        // Shop category row 2 is stored as user_cat 3.
        waitFor(() -> "3".equals(goods("8", "user_cat")));
        settle();
        // desc_mobile holds the platform path with a leading '>', then '|' and the shop category
        // name, so it reflects both previous edits.
        assertEquals(">数码>电脑>笔记本|特价专区", goods("8", "desc_mobile"));
        assertEquals("特价专区", text(p, R.id.mShopWareTypeTV));

        // basic info without a new photo: name and market price are saved, the image stays
        click(p, R.id.mPreviewFL);
        final BasicInfoActivity basic = follow(p, BasicInfoActivity.class);
        assertEquals("蓝牙耳机", text(basic, R.id.mWareNameET));
        type(basic, R.id.mWareNameET, "降噪蓝牙耳机");
        type(basic, R.id.mMarketPriceET, "219");
        click(basic, R.id.mUpShelfBtn);
        waitFor(basic::isFinishing);
        handBack(p, basic);
        // contains is used because the name label carries a prefix.
        waitFor(() -> text(p, R.id.mWareNameTV).contains("降噪蓝牙耳机"));
        // 219 is shown with the currency sign and two decimals.
        assertEquals("￥219.00", text(p, R.id.mMarketPriceTV));
        // The unchanged goods_thumb shows that a save without a new photo keeps the stored image.
        assertEquals("images/201806/thumb_img/8_thumb.jpg", goods("8", "goods_thumb"));

        // promotion: a new price running until a year from now
        promoteForAYear(p, "119");
        // The promotion price is stored with two decimals; the detail then shows it as the unit
        // price and the activity status changes from ended to running.
        waitFor(() -> "119.00".equals(goods("8", "promote_price")));
        settle();
        assertEquals("￥119.00", text(p, R.id.mUnitPriceTV));
        assertEquals("进行中", text(p, R.id.mActivityStatusTV));

        // freight: a fixed amount, then a template
        setFreight(p, R.id.mFixedLayout, FixedTempletActivity.class, fixed -> {
            // The fixed-amount screen opens with the current shipping fee, 10.00.
            assertEquals("10.00", text(fixed, R.id.mInputMoneyET));
            type(fixed, R.id.mInputMoneyET, "15");
        });
        settle();
        // freight 1 marks a fixed fee, and the typed 15 is stored as 15.00 in shipping_fee.
        assertEquals("1|15.00", goods("8", "freight") + "|" + goods("8", "shipping_fee"));
        assertEquals(p.getString(R.string.fixed_fieight), text(p, R.id.mSettingFreightTV));

        setFreight(p, R.id.mFreightLayout, FreightTempletActivity.class, templet -> {
            ListView templets = templet.findViewById(R.id.mFreightListView);
            // Waits for more than two templates, then picks row 1, which is stored as tid 2 with
            // freight 2.
            rows(templets, 2);
            click(row(templets, 1));
        });
        settle();
        assertEquals("2|2", goods("8", "freight") + "|" + goods("8", "tid"));
        assertEquals(p.getString(R.string.fixed_templet), text(p, R.id.mSettingFreightTV));

        // flags: hot on, not sold alone, free shipping
        click(p, R.id.mLikesalesLayout);
        waitFor(() -> "1".equals(goods("8", "is_hot")));
        settle();
        click(p, R.id.mOrdinaryLayout);
        waitFor(() -> "0".equals(goods("8", "is_alone_sale")));
        settle();
        click(p, R.id.mFreeShippLayout);
        waitFor(() -> "1".equals(goods("8", "is_shipping")));
        settle();
        // The hot flag is shown by the label's colour, while the other two flags use check boxes.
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
        final BasicInfoActivity basic = follow(p, BasicInfoActivity.class);
        // The camera answers with 64x48 and the crop with 30x30; a stored size of 30x30 shows that
        // the cropped output is what gets uploaded.
        photoFromCamera(basic, basic.findViewById(R.id.mNetworkImageView));
        click(basic, R.id.mUpShelfBtn);
        waitFor(basic::isFinishing);
        assertEquals("30x30", storedSize(goods("5", "goods_img")));
        assertTrue(goods("5", "goods_thumb").startsWith("images/upload/"));
        // Saving with a new photo leaves the stored name as it was.
        assertEquals("轻薄笔记本Pro", goods("5", "goods_name"));
    }

    @Test
    public void formsRefuseMissingValuesAndARefusedSaveIsReported() throws Exception {
        loggedIn();
        final WarePreviewActivity p = previewFromList("2");

        // promotion: a price is needed, above zero, and the end must follow the start
        click(p, R.id.mGoodsSalesRL);
        GoodsSalesActivity sales = follow(p, GoodsSalesActivity.class);
        type(sales, R.id.mSalesPriceET, "");
        click(sales, R.id.mCheckButton);
        assertEquals("请设置促销价格", ShadowToast.getTextOfLatestToast());
        type(sales, R.id.mSalesPriceET, "0");
        click(sales, R.id.mCheckButton);
        assertEquals("促销价格设置无效", ShadowToast.getTextOfLatestToast());
        // A lone dot gets the same refusal as zero, not the refusal for an empty price.
        type(sales, R.id.mSalesPriceET, ".");
        click(sales, R.id.mCheckButton);
        assertEquals("促销价格设置无效", ShadowToast.getTextOfLatestToast());
        // With a valid price the default end time is what gets refused, and the screen stays open.
        type(sales, R.id.mSalesPriceET, "99");
        click(sales, R.id.mCheckButton);
        assertEquals("促销结束时间必须晚于促销开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(sales.isFinishing());

        // a fixed freight needs an amount
        FixedTempletActivity fixed = follow(openFreight(p, R.id.mFixedLayout), FixedTempletActivity.class);
        type(fixed, R.id.mInputMoneyET, "");
        click(fixed, R.id.mSaveButton);
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(fixed.isFinishing());

        // the goods was removed meanwhile: the flag update is refused with the server's message
        backend.server().remove("goods", "goods_id", "2");
        // The refused update leaves the new-goods label at its unset colour #333333.
        click(p, R.id.mNewGoodsLayout);
        waitForToast("商品不存在");
        assertEquals(Color.parseColor("#333333"), ((TextView) p.findViewById(R.id.mNewGoodsTV)).getCurrentTextColor());
    }
}
