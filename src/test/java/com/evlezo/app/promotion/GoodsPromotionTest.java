package com.evlezo.app.promotion;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.HomeActivity;
import com.evlezo.app.promotion.activity.CommodityPromotionActivity;
import com.evlezo.app.promotion.activity.son_activity.AddPromotionWareActivity;
import com.evlezo.app.promotion.activity.son_activity.EditPromotionWareActivity;
import com.evlezo.app.promotion.activity.son_activity.SelectGoodsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Goods promotions: the tabbed list with search, putting a goods item on promotion, editing and cancelling one. */
public class GoodsPromotionTest extends PromotionTestBase {

    @Test
    public void homeGridOpensGoodsOnPromotionByTabAndSearch() {
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        GridView grid = home.findViewById(R.id.mSalesPromotionGV);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        CommodityPromotionActivity screen = follow(home, CommodityPromotionActivity.class);
        ListView list = screen.findViewById(R.id.mWareListView);

        // In progress first, latest end first.
        waitForColumn(list, R.id.mWareNameTV, asList("每日坚果礼盒", "纯棉圆领T恤"));
        View tee = row(list, 1);
        assertEquals("￥49.00", text(tee, R.id.mWarePriceTV));
        assertEquals("开始：" + minutes(row("goods", "goods_id", "1").get("promote_start_date").getAsString()),
                text(tee, R.id.mBeginTimeTV));
        assertEquals(View.GONE, tee.findViewById(R.id.overFrameView).getVisibility());

        click(screen, R.id.mUnstartedLayout);
        waitForColumn(list, R.id.mWareNameTV, asList("碎花雪纺连衣裙"));
        click(screen, R.id.mOverLayout);
        waitForColumn(list, R.id.mWareNameTV, asList("智能手机X1", "蓝牙耳机"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.overFrameView).getVisibility());

        // The search keeps to the tab shown.
        type(screen, R.id.mSearchEditText, "耳机");
        click(screen, R.id.mSearchIV);
        waitForColumn(list, R.id.mWareNameTV, asList("蓝牙耳机"));
        type(screen, R.id.mSearchEditText, "T恤");
        click(screen, R.id.mSearchIV);
        waitForColumn(list, R.id.mWareNameTV, Collections.<String>emptyList());
    }

    @Test
    public void goodsItemPutOnPromotionShowsInItsTab() {
        loggedIn();
        CommodityPromotionActivity screen = open(CommodityPromotionActivity.class);
        click(screen, R.id.mToobarRightText);
        AddPromotionWareActivity add = follow(screen, AddPromotionWareActivity.class);
        chooseGoods(add, "原味腰果");
        assertEquals(View.VISIBLE, add.findViewById(R.id.mWarePriceLayout).getVisibility());
        pickTime(add, R.id.mBeginTimeTV, SOON);
        pickTime(add, R.id.mEndTimeTV, LATER);
        type(add, R.id.mActivityPriceTV, "29.9");
        click(add, R.id.mSaveButton);
        waitFor(finishing(add));

        JsonObject g = row("goods", "goods_id", "7");
        assertEquals("1", g.get("is_promote").getAsString());
        assertEquals("29.90", g.get("promote_price").getAsString());
        assertEquals(seconds(SOON), g.get("promote_start_date").getAsString());
        assertEquals(seconds(LATER), g.get("promote_end_date").getAsString());
        click(screen, R.id.mUnstartedLayout);
        waitForColumn((ListView) screen.findViewById(R.id.mWareListView), R.id.mWareNameTV,
                asList("原味腰果", "碎花雪纺连衣裙"));
    }

    @Test
    public void goodsPromotionEditedThenCancelled() {
        loggedIn();
        CommodityPromotionActivity screen = open(CommodityPromotionActivity.class);
        ListView list = screen.findViewById(R.id.mWareListView);
        waitForColumn(list, R.id.mWareNameTV, asList("每日坚果礼盒", "纯棉圆领T恤"));

        tapRow(list, R.id.mWareNameTV, "纯棉圆领T恤");
        EditPromotionWareActivity edit = follow(screen, EditPromotionWareActivity.class);
        assertEquals("纯棉圆领T恤", text(edit, R.id.mWareNameTV));
        assertEquals("59.00", text(edit, R.id.mWarePriceTV));
        assertEquals("49.00", text(edit, R.id.mActivityPriceTV));
        assertEquals(minutes(row("goods", "goods_id", "1").get("promote_end_date").getAsString()),
                text(edit, R.id.mEndTimeTV));
        type(edit, R.id.mActivityPriceTV, "45");
        pickTime(edit, R.id.mEndTimeTV, LATER);
        click(edit, R.id.mSaveButton);
        assertTrue(edit.isFinishing());
        waitFor(field("1", "promote_price", "45.00"));
        assertEquals(seconds(LATER), row("goods", "goods_id", "1").get("promote_end_date").getAsString());

        tapRow(list, R.id.mWareNameTV, "每日坚果礼盒");
        EditPromotionWareActivity cancel = follow(screen, EditPromotionWareActivity.class);
        click(cancel, R.id.mDelButton);
        confirmDialog();
        assertTrue(cancel.isFinishing());
        waitFor(field("6", "is_promote", "0"));
        click(screen, R.id.mProgressLayout);
        waitForColumn(list, R.id.mWareNameTV, asList("纯棉圆领T恤"));
    }

    @Test
    public void addingRefusesAnIncompleteFormAndStaysOnAServerRefusal() {
        loggedIn();
        AddPromotionWareActivity add = open(AddPromotionWareActivity.class);
        click(add, R.id.mSaveButton);
        assertEquals("请设置商品名称！", ShadowToast.getTextOfLatestToast());
        chooseGoods(add, "原味腰果");
        click(add, R.id.mSaveButton);
        assertEquals("请设置活动开始及结束时间", ShadowToast.getTextOfLatestToast());
        pickTime(add, R.id.mBeginTimeTV, LATER);
        pickTime(add, R.id.mEndTimeTV, LATER);
        click(add, R.id.mSaveButton);
        assertEquals("请设置活动价格", ShadowToast.getTextOfLatestToast());
        type(add, R.id.mActivityPriceTV, "30");
        click(add, R.id.mSaveButton);
        assertEquals("优惠开始时间不能大于或等于优惠结束时间！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", row("goods", "goods_id", "7").get("is_promote").getAsString());

        // The goods item went away meanwhile: the server refuses and the form stays.
        pickTime(add, R.id.mBeginTimeTV, SOON);
        backend.server().remove("goods", "goods_id", "7");
        click(add, R.id.mSaveButton);
        waitForToast(add.getString(R.string.http_fail));
        assertFalse(add.isFinishing());
    }

    /** Picks a goods item in SelectGoodsActivity's single-pick mode, as the goods name row opens it. */
    private void chooseGoods(AddPromotionWareActivity add, String name) {
        click(add, R.id.mGoogdsNameLayout);
        Intent intent = started(add, SelectGoodsActivity.class);
        SelectGoodsActivity pick = open(SelectGoodsActivity.class, intent);
        ListView goods = pick.findViewById(R.id.mWareListView);
        assertEquals("蓝牙耳机", column(goods, R.id.mWareNameTV).get(0));
        tapRow(goods, R.id.mWareNameTV, name);
        assertTrue(pick.isFinishing());
        handBack(add, intent, pick);
        assertEquals(name, text(add, R.id.mWareNameTV));
    }

    private Callable<Boolean> field(final String goodsId, final String key, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(row("goods", "goods_id", goodsId).get(key).getAsString());
            }
        };
    }
}
