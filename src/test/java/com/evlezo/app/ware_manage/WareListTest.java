/*
 * Covers the on-sale goods list in three tests. The first is one long scenario over paging,
 * search, the filter popup, the row menu and batch actions, on a list seeded with 10 extra on-sale
 * goods. The second checks how edit mode, ticks and select-all decide which goods a batch action
 * touches. The third checks that a server refusal and an unreachable backend each show their own
 * toast while the rows already shown stay. Row counts and goods ids in later asserts depend on the
 * earlier steps of the same test.
 */
package com.evlezo.app.ware_manage;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.activity.WareListActivity;
import com.evlezo.app.ware_manage.activity.son_activity.WarePreviewActivity;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WareListTest extends GoodsListScreens {

    @Test
    public void onSaleListJob() {
        // Together with the seeded on-sale goods this makes 18 rows: 15 on page 1 and 3 more after
        // load-more.
        addGoods("测试商品", 10, "1", "0");
        ActivityController<WareListActivity> c = fromHomeController(R.id.mWareManagementGV, 1, WareListActivity.class);
        WareListActivity screen = c.get();
        PullToRefreshListView list = screen.findViewById(R.id.mWareListView);
        TextView right = editSwitch(screen, "商品列表");
        assertEquals(View.VISIBLE, right.getVisibility());
        // page 1: 15 of 18 on-sale goods, newest first
        assertEquals(15, dataCount(list));
        assertEquals("测试商品10", rowName(list, 0));
        loadMoreAfterAFailureAndAReturn(c, list, 18);
        assertEquals("纯棉圆领T恤", rowName(list, 17));
        // A load-more past the last row only shows a toast.
        loadMore(list);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        search(screen, "礼盒");
        assertEquals(1, dataCount(list));
        assertEquals("每日坚果礼盒", rowName(list, 0));

        // filter: shop category 数码热卖, highest price first
        ((CheckBox) screen.findViewById(R.id.mShowDialogCB)).setChecked(true);
        View filter = popup();
        ListView categories = filter.findViewById(R.id.mFilterList);
        // Item 1 of the popup's list is the shop category, which the popup label then shows with a
        // leading '>'.
        categories.performItemClick(null, 1, 1);
        assertEquals(">数码热卖", text(filter, R.id.mWareNameTV));
        ((CheckBox) filter.findViewById(R.id.mHighestPriceCB)).setChecked(true);
        click(filter.findViewById(R.id.mCheckBtn));
        idle();
        // Three on-sale goods are in that category, listed by price from highest to lowest.
        assertEquals(3, dataCount(list));
        assertEquals("轻薄笔记本Pro", rowName(list, 0));
        assertEquals("智能手机X1", rowName(list, 1));
        assertEquals("蓝牙耳机", rowName(list, 2));
        // a promotion price shows with its 促 tag, else the shop price
        assertEquals("￥4999.00", text(row(list, 0), R.id.mPriceTV));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.mCuLayout).getVisibility());
        assertEquals("￥1799.00", text(row(list, 1), R.id.mPriceTV));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.mCuLayout).getVisibility());

        // row menu: preview, then down-shelf of 智能手机X1
        rowMenu(list, 1, 1);
        Intent preview = started(screen, WarePreviewActivity.class);
        // The preview is started with goods_id as a string extra; the goods in row 1 has id 4.
        assertEquals("4", preview.getStringExtra("goods_id"));
        rowMenu(list, 1, 3);
        confirm(true);
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", goods("4", "is_on_sale"));
        // the list restarts at page 1 of all on-sale goods
        assertEquals(15, dataCount(list));
        assertEquals("测试商品10", rowName(list, 0));

        // batch: down-shelf two ticked rows, then recycle one other ticked row
        batch(screen, list, R.id.mLowerShelf, 0, 1);
        // Rows 0 and 1 of the reloaded list are the two newest added goods, ids 24 and 23.
        assertEquals("0", goods("24", "is_on_sale"));
        assertEquals("0", goods("23", "is_on_sale"));
        assertEquals("编辑", right.getText().toString());
        assertEquals(15, dataCount(list));
        // Edit mode is switched on by hand here, so only the single tick applies; row 0 is now the
        // goods with id 22.
        click(right);
        tick(list, 0);
        assertEquals("测试商品8", rowName(list, 0));
        click(screen, R.id.mRecycleBin);
        confirm(true);
        assertEquals("已移入回收站", ShadowToast.getTextOfLatestToast());
        assertEquals("1", goods("22", "is_delete"));
        assertEquals("0", goods("24", "is_delete"));
        assertEquals("0", goods("23", "is_delete"));
    }

    @Test
    public void batchActionsNeedATickAndTheConfirm() {
        loggedIn();
        WareListActivity screen = open(WareListActivity.class);
        PullToRefreshListView list = screen.findViewById(R.id.mWareListView);
        TextView right = screen.findViewById(R.id.mToobarRightText);
        click(right);
        // With nothing ticked the batch is refused before any confirm is shown.
        click(screen, R.id.mLowerShelf);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());

        tick(list, 0);
        click(screen, R.id.mRecycleBin);
        // Declining the confirm leaves goods 8 as it was and keeps edit mode on.
        confirm(false);
        assertEquals("0", goods("8", "is_delete"));
        assertEquals("完成", right.getText().toString());

        // leaving edit mode drops the ticks
        click(right);
        // Two clicks leave edit mode and enter it again, which drops the earlier tick.
        click(right);
        click(screen, R.id.mRecycleBin);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals("0", goods("8", "is_delete"));
        // and select-all: back in edit mode, it is off and nothing is selected
        CheckBox all = screen.findViewById(R.id.mSelectALLItemBT);
        all.setChecked(true);
        click(right);
        click(right);
        assertFalse(all.isChecked());
        // The toast is reset because the expected toast has the same text as the earlier one;
        // without the reset, a missing toast would still pass.
        ShadowToast.reset();
        click(screen, R.id.mLowerShelf);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());

        // a tick from before select-all went on and off is dropped; the row ticked after it counts
        tick(list, 0);
        all.setChecked(true);
        all.setChecked(false);
        tick(list, 1);
        click(screen, R.id.mLowerShelf);
        confirm(true);
        // Row 0 is goods 8, whose tick was dropped, and row 1 is goods 7.
        assertEquals("1", goods("8", "is_on_sale"));
        assertEquals("0", goods("7", "is_on_sale"));
        // select-all, then one row unticked: the other rows go off shelf
        batch(screen, list, R.id.mLowerShelf, -1, 0);
        assertEquals("0", goods("6", "is_on_sale"));
        assertEquals("0", goods("1", "is_on_sale"));
        assertEquals("1", goods("8", "is_on_sale"));
        assertFalse(all.isChecked());
    }

    @Test
    public void aFailedRequestShowsTheServersReasonOrTheNetworkFailure() {
        loggedIn();
        WareListActivity screen = open(WareListActivity.class);
        PullToRefreshListView list = screen.findViewById(R.id.mWareListView);
        // The goods is removed after the row menu opens but before the confirm, so the request
        // reaches a server that no longer has it, and the server's message is shown.
        rowMenu(list, 0, 3);
        backend.server().remove("goods", "goods_id", "8");
        confirm(true);
        waitForToast("请选择商品");

        // Both proxy ports are set to 1 so that the search request cannot reach the backend and
        // fails with the network toast.
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        search(screen, "耳机");
        waitForToast("网络请求失败，请稍后重试");
        // the rows shown before stay in sight
        assertEquals(View.GONE, screen.findViewById(R.id.noDataLayout).getVisibility());
    }
}
