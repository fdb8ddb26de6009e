/*
 * Drives the goods-promotion screens end to end against the test backend: the home grid's entry,
 * the tabbed promotion list with its search, the add form and its goods picker, the edit screen's
 * save and cancel, and lists that keep their rows when a pull fails. Each test logs in, opens a
 * screen, acts on views by id, then checks both the rows shown and the goods rows held by the
 * server. Times go in through the picker dialog as minute strings and are checked on the server as
 * second timestamps, so seconds and minutes from the base class link the two.
 */
package com.evlezo.app.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.HomeActivity;
import com.evlezo.app.promotion.activity.CommodityPromotionActivity;
import com.evlezo.app.promotion.activity.son_activity.AddPromotionWareActivity;
import com.evlezo.app.promotion.activity.son_activity.CheckSelectGoodsActivity;
import com.evlezo.app.promotion.activity.son_activity.EditPromotionWareActivity;
import com.evlezo.app.promotion.activity.son_activity.SelectGoodsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


/** Goods promotions: the tabbed list with search, putting a goods item on promotion, editing and cancelling one. */
public class GoodsPromotionTest extends PromotionTestBase {

    @Test
    public void homeGridOpensGoodsOnPromotionByTabAndSearch() {
        // Every test logs in first, since the screens load their data from the server under a
        // session.
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        GridView grid = home.findViewById(R.id.mSalesPromotionGV);
        // The home grid holds three promotion kinds; position 0 is the one that opens the goods
        // promotion list.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // The grid click starts the list screen; follow opens the activity that the click started.
        CommodityPromotionActivity screen = follow(home, CommodityPromotionActivity.class);
        ListView list = screen.findViewById(R.id.mWareListView);

        // In progress first, latest end first.
        shows(list, "每日坚果礼盒", "纯棉圆领T恤");
        // Row 1 is the T-shirt, the second row of the in-progress tab.
        View tee = row(list, 1);
        assertEquals("￥49.00", text(tee, R.id.mWarePriceTV));
        // The server keeps the start as seconds; minutes multiplies by 1000 and formats in the
        // default zone as yyyy-MM-dd HH:mm, which the row shows after the label.
        assertEquals("开始：" + minutes(goods("1", "promote_start_date")),
                text(tee, R.id.mBeginTimeTV));
        // The ended-overlay stays hidden for a row still in progress.
        assertEquals(View.GONE, tee.findViewById(R.id.overFrameView).getVisibility());

        // Each tab click reloads the same ListView with that tab's rows.
        click(screen, R.id.mUnstartedLayout);
        shows(list, "碎花雪纺连衣裙");
        click(screen, R.id.mOverLayout);
        shows(list, "智能手机X1", "蓝牙耳机");
        // Ended rows show the overlay that in-progress rows hide.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.overFrameView).getVisibility());

        // The search keeps to the tab shown.
        search(screen, "耳机");
        // The earphones are found in the ended tab; a T-shirt search finds nothing there, though a
        // T-shirt is in progress.
        shows(list, "蓝牙耳机");
        search(screen, "T恤");
        shows(list);
    }

    @Test
    public void goodsItemPutOnPromotionShowsInItsTab() {
        loggedIn();
        CommodityPromotionActivity screen = open(CommodityPromotionActivity.class);
        // The toolbar's right text opens the add form.
        click(screen, R.id.mToobarRightText);
        AddPromotionWareActivity add = follow(screen, AddPromotionWareActivity.class);
        chooseGoods(add, "原味腰果");
        // The price block shows only once a goods item is chosen.
        assertEquals(View.VISIBLE, add.findViewById(R.id.mWarePriceLayout).getVisibility());
        // SOON and LATER both lie next year, so the new promotion has not started yet.
        pickTime(add, R.id.mBeginTimeTV, SOON);
        pickTime(add, R.id.mEndTimeTV, LATER);
        type(add, R.id.mActivityPriceTV, "29.9");
        click(add, R.id.mSaveButton);
        // A successful save finishes the form.
        waitFor(add::isFinishing);

        JsonObject g = goods("7");
        assertEquals("1", g.get("is_promote").getAsString());
        // The typed 29.9 is stored with two decimals.
        assertEquals("29.90", g.get("promote_price").getAsString());
        // The picked minute is sent as a second timestamp: seconds parses SOON in the default zone
        // and divides the milliseconds by 1000.
        assertEquals(seconds(SOON), g.get("promote_start_date").getAsString());
        assertEquals(seconds(LATER), g.get("promote_end_date").getAsString());
        click(screen, R.id.mUnstartedLayout);
        // The new item appears in the not-started tab ahead of the one already there.
        shows(screen.findViewById(R.id.mWareListView), "原味腰果", "碎花雪纺连衣裙");
    }

    @Test
    public void goodsPromotionEditedThenCancelled() {
        loggedIn();
        CommodityPromotionActivity screen = open(CommodityPromotionActivity.class);
        ListView list = screen.findViewById(R.id.mWareListView);
        shows(list, "每日坚果礼盒", "纯棉圆领T恤");

        // Tapping a row opens the edit screen for that goods item.
        EditPromotionWareActivity edit = openRow(screen, list, "纯棉圆领T恤", EditPromotionWareActivity.class);
        assertEquals("纯棉圆领T恤", text(edit, R.id.mWareNameTV));
        // The edit screen shows the plain price and the promotion price without the currency sign
        // that the list row shows.
        assertEquals("59.00", text(edit, R.id.mWarePriceTV));
        assertEquals("49.00", text(edit, R.id.mActivityPriceTV));
        assertEquals(minutes(goods("1", "promote_end_date")),
                text(edit, R.id.mEndTimeTV));
        type(edit, R.id.mActivityPriceTV, "45");
        pickTime(edit, R.id.mEndTimeTV, LATER);
        click(edit, R.id.mSaveButton);
        waitFor(edit::isFinishing);
        // The edit screen hands RESULT_OK back to the list screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The typed 45 is stored as 45.00.
        assertEquals("45.00", goods("1", "promote_price"));
        assertEquals(seconds(LATER), goods("1", "promote_end_date"));

        EditPromotionWareActivity cancel = openRow(screen, list, "每日坚果礼盒", EditPromotionWareActivity.class);
        // The delete button asks for confirmation first; confirm(true) accepts it.
        click(cancel, R.id.mDelButton);
        confirm(true);
        waitFor(cancel::isFinishing);
        // Cancelling clears is_promote on goods item 6, the nut gift box.
        assertEquals("0", goods("6", "is_promote"));
        click(screen, R.id.mProgressLayout);
        // After the cancel, only the T-shirt is left in progress.
        shows(list, "纯棉圆领T恤");
    }

    @Test
    public void addingRefusesAnIncompleteFormAndStaysOnAServerRefusal() {
        loggedIn();
        AddPromotionWareActivity add = open(AddPromotionWareActivity.class);
        // The checks run in a fixed order: goods name, both times, price, then the order of the
        // times, so each save shows the next missing field.
        click(add, R.id.mSaveButton);
        assertEquals("请设置商品名称！", ShadowToast.getTextOfLatestToast());
        chooseGoods(add, "原味腰果");
        click(add, R.id.mSaveButton);
        assertEquals("请设置活动开始及结束时间", ShadowToast.getTextOfLatestToast());
        pickTime(add, R.id.mBeginTimeTV, LATER);
        // Begin and end are both LATER, so only the final check, start before end, fails once a
        // price is typed.
        pickTime(add, R.id.mEndTimeTV, LATER);
        click(add, R.id.mSaveButton);
        assertEquals("请设置活动价格", ShadowToast.getTextOfLatestToast());
        type(add, R.id.mActivityPriceTV, "30");
        click(add, R.id.mSaveButton);
        assertEquals("优惠开始时间不能大于或等于优惠结束时间！", ShadowToast.getTextOfLatestToast());
        // No refused save reaches the server.
        assertEquals("0", goods("7", "is_promote"));

        // The goods item went away meanwhile: the server refuses and the form stays.
        pickTime(add, R.id.mBeginTimeTV, SOON);
        // Goods item 7 is deleted from the server, so a save that passes every check on the form
        // gets the HTTP failure toast.
        backend.server().remove("goods", "goods_id", "7");
        click(add, R.id.mSaveButton);
        waitForToast(add.getString(R.string.http_fail));
        // A refused save leaves the form open with what was typed.
        assertFalse(add.isFinishing());
    }

    @Test
    public void editingStaysOpenWhenTheServerRefusesTheSaveOrTheCancel() {
        loggedIn();
        // Opened straight from an intent carrying goods_id, as the list's row tap would open it.
        EditPromotionWareActivity edit = open(EditPromotionWareActivity.class, new Intent().putExtra("goods_id", "1"));
        assertEquals("纯棉圆领T恤", text(edit, R.id.mWareNameTV));
        // The goods row is removed after the screen has loaded, so the fields still show it.
        backend.server().remove("goods", "goods_id", "1");
        click(edit, R.id.mSaveButton);
        waitForToast(edit.getString(R.string.http_fail));
        assertFalse(edit.isFinishing());
        click(edit, R.id.mDelButton);
        confirm(true);
        // The cancel is refused as well, and the screen stays open.
        assertFalse(edit.isFinishing());
    }

    /** A pull that fails leaves the rows in sight: the goods on promotion and both goods pickers. */
    @Test
    public void aPullThatFailsLeavesTheRowsInSight() {
        loggedIn();
        // The check-selection screen gets goods ids as a comma-separated list, here items 8 and 7
        // with a trailing comma.
        Activity[] screens = {open(CommodityPromotionActivity.class), open(SelectGoodsActivity.class),
                open(CheckSelectGoodsActivity.class, new Intent().putExtra("goods_id", "8,7,"))};
        // The proxy port in use is kept so that it can be put back after each screen.
        String port = System.getProperty("https.proxyPort");
        for (Activity screen : screens) {
            ListView list = screen.findViewById(R.id.mWareListView);
            // The first load must finish before the rows are recorded.
            waitFor(() -> dataCount(list) > 0);
            List<String> rows = column(list, R.id.mWareNameTV);
            // HTTPS now goes to proxy port 1, so the pull's request fails and the failure toast
            // awaited below appears.
            System.setProperty("https.proxyPort", "1");
            // Clearing toasts means the wait below can only match a toast that this pull raised.
            ShadowToast.reset();
            row(list, 0);
            pull(list);
            waitForToast("网络请求失败，请稍后重试");
            // The screen's class name is the assertion message, telling which of the three screens
            // showed the empty layout.
            assertEquals(screen.getLocalClassName(), View.GONE, screen.findViewById(R.id.noDataLayout).getVisibility());
            // The rows before and after the failed pull must match in text and order.
            assertEquals(rows, column(list, R.id.mWareNameTV));
            // With the port restored, the next screen in the loop loads normally.
            System.setProperty("https.proxyPort", port);
        }
    }

    /** Picks a goods item in SelectGoodsActivity's single-pick mode, as the goods name row opens it. */
    private void chooseGoods(AddPromotionWareActivity add, String name) {
        // The goods name row opens the picker in single-pick mode.
        click(add, R.id.mGoogdsNameLayout);
        SelectGoodsActivity pick = follow(add, SelectGoodsActivity.class);
        ListView goods = pick.findViewById(R.id.mWareListView);
        // The picker's list begins with the earphones, which checks its order before the tap.
        assertEquals("蓝牙耳机", column(goods, R.id.mWareNameTV).get(0));
        tapRow(goods, R.id.mWareNameTV, name);
        // In single-pick mode a row tap finishes the picker at once.
        assertTrue(pick.isFinishing());
        // handBack gives the picker's result to the add form, which then shows the chosen name.
        handBack(add, pick);
        assertEquals(name, text(add, R.id.mWareNameTV));
    }

}
