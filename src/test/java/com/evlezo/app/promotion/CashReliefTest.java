/*
 * Drives the cash-relief screens end to end against the stub server: the list filtered by state
 * tab, the add and edit forms with their rank and goods pickers, deleting with a confirmation, and
 * the form's validation messages. After each save the test reads the stored favourable row back
 * from the server, so it checks exactly what the screens sent, with every field compared as a
 * string. The pickers are checked for paging and for keeping a tick across a search. One test
 * sends requests to proxy port 1 so a reload fails, then restores the saved port.
 */
package com.evlezo.app.promotion;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evlezo.app.R;
import com.evlezo.app.promotion.activity.CashReliefActivity;
import com.evlezo.app.promotion.activity.DiscountActivity;
import com.evlezo.app.promotion.activity.son_activity.AddCashReliefActivity;
import com.evlezo.app.promotion.activity.son_activity.CheckSelectGoodsActivity;
import com.evlezo.app.promotion.activity.son_activity.EditCashReliefActivity;
import com.evlezo.app.promotion.activity.son_activity.SelectGoodsActivity;
import com.evlezo.app.promotion.activity.son_activity.SelectRankActivity;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.evlezo.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Cash relief: the list by state, adding with ranks and picked goods, editing to all goods, deleting. */
public class CashReliefTest extends PromotionTestBase {

    @Test
    public void homeGridOpensCashReliefByState() {
        // Position 1 of the home promotion grid must open cash relief. Its first tab lists the two
        // seeded activities that are running.
        CashReliefActivity screen = fromHome(R.id.mSalesPromotionGV, 1, CashReliefActivity.class);
        ListView list = screen.findViewById(R.id.mWareListView);

        shows(list, "满300减50", "满100减20");
        View row = row(list, 0);
        assertEquals("满300元减50元", text(row, R.id.mMoneyDownTV));
        // The row shows the stored upper bound, 2000, while the headline above it is built from
        // the lower bound and the reduction, 300 and 50.
        assertEquals("2000", text(row, R.id.mMoneyUpTV));
        assertEquals("注册用户,VIP,代销用户", text(row, R.id.mMemberGradeTV));
        // The expected start is formatted from the stored start_time, so no clock value is written
        // into the test.
        assertEquals("开始：" + minutes(favourable("act_id", "2").get("start_time").getAsString()),
                text(row, R.id.mBeginTimeTV));
        click(screen, R.id.mUnstartedLayout);
        shows(list, "新品满200减30");
        click(screen, R.id.mOverLayout);
        shows(list, "春季满99减10");
        // Activities on the ended tab show an overlay view on their row.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.overFrameView).getVisibility());
    }

    @Test
    public void cashReliefAddedForRanksAndPickedGoods() {
        loggedIn();
        CashReliefActivity screen = open(CashReliefActivity.class);
        click(screen, R.id.mToobarRightText);
        AddCashReliefActivity add = follow(screen, AddCashReliefActivity.class);
        type(add, R.id.mCashNameTV, "周末满150减25");
        type(add, R.id.mCashReliefUpTV, "800");
        type(add, R.id.mCashReliefDownTV, "150");
        type(add, R.id.mCashReliefPriceReductionTV, "25");
        // Ranks picked by name are shown joined with commas in pick order. They are stored as
        // their ids, 2,3.
        pickRanks(add, "VIP", "代销用户");
        assertEquals("VIP,代销用户", text(add, R.id.mMenbershipLevelTV));
        pickGoods(add, "蓝牙耳机", "原味腰果");
        assertEquals(View.VISIBLE, add.findViewById(R.id.mSelectedGoodsLayout).getVisibility());
        assertEquals(add.getString(R.string.select_number, 2), text(add, R.id.mSelectedNumTV));
        // Once goods are picked, the count line is formatted through select_number with 2, and the
        // scope line changes to the reset prompt.
        assertEquals(add.getString(R.string.reset_select), text(add, R.id.mPreferentialScopeTV));

        // The chosen goods can be looked at again.
        click(add, R.id.mSelectedNumTV);
        CheckSelectGoodsActivity check = follow(add, CheckSelectGoodsActivity.class);
        assertEquals(asList("蓝牙耳机", "原味腰果"), column((ListView) check.findViewById(R.id.mWareListView), R.id.mWareNameTV));
        // A switch to all goods drops the picked row; picking again brings it back.
        allGoods(add);
        assertEquals(View.GONE, add.findViewById(R.id.mSelectedGoodsLayout).getVisibility());
        pickGoods(add, "蓝牙耳机", "原味腰果");
        assertEquals(View.VISIBLE, add.findViewById(R.id.mSelectedGoodsLayout).getVisibility());

        pickTime(add, R.id.mBeginTimeTV, PAST);
        pickTime(add, R.id.mEndTimeTV, LATER);
        click(add, R.id.mSaveButton);
        waitFor(add::isFinishing);

        JsonObject a = favourable("act_name", "周末满150减25");
        assertEquals("1", a.get("act_type").getAsString());
        // The form's up field (800) is stored as max_amount and its down field (150) as
        // min_amount. The reduction (25) goes to act_type_ext, and act_type 1 marks cash relief,
        // against 2 for discounts.
        assertEquals("150", a.get("min_amount").getAsString());
        assertEquals("800", a.get("max_amount").getAsString());
        assertEquals("25", a.get("act_type_ext").getAsString());
        assertEquals("2,3", a.get("user_rank").getAsString());
        // Picked goods are stored as act_range 3, with their ids listed in pick order.
        assertEquals("3", a.get("act_range").getAsString());
        assertEquals("8,7", a.get("act_range_ext").getAsString());
        assertEquals(seconds(PAST), a.get("start_time").getAsString());
        assertEquals(seconds(LATER), a.get("end_time").getAsString());
        // Tapping the running tab reloads the list. The new activity, which began in the past,
        // appears first, ahead of the two seeded ones.
        click(screen, R.id.mProgressLayout);
        shows(screen.findViewById(R.id.mWareListView), "周末满150减25", "满300减50", "满100减20");
    }

    @Test
    public void cashReliefEditedToAllGoodsAndAnotherDeleted() {
        loggedIn();
        CashReliefActivity screen = open(CashReliefActivity.class);
        ListView list = screen.findViewById(R.id.mWareListView);
        shows(list, "满300减50", "满100减20");

        // Opening row act_id 2 fills the form with its bounds, its three ranks and its three
        // chosen goods.
        EditCashReliefActivity edit = openRow(screen, list, "满300减50", EditCashReliefActivity.class);
        assertEquals("满300减50", text(edit, R.id.mCashNameTV));
        assertEquals("2000", text(edit, R.id.mCashReliefUpTV));
        assertEquals("300", text(edit, R.id.mCashReliefDownTV));
        assertEquals("注册用户,VIP,代销用户", text(edit, R.id.mMenbershipLevelTV));
        assertEquals(edit.getString(R.string.select_number, 3), text(edit, R.id.mSelectedNumTV));
        type(edit, R.id.mCashNameTV, "满300减60");
        type(edit, R.id.mCashReliefPriceReductionTV, "60");
        allGoods(edit);
        assertEquals(edit.getString(R.string.all_goods), text(edit, R.id.mPreferentialScopeTV));
        assertEquals(View.GONE, edit.findViewById(R.id.mSelectedGoodsLayout).getVisibility());
        click(edit, R.id.mSaveButton);
        waitFor(edit::isFinishing);

        JsonObject a = favourable("act_id", "2");
        assertEquals("满300减60", a.get("act_name").getAsString());
        assertEquals("60", a.get("act_type_ext").getAsString());
        assertEquals("1", a.get("act_type").getAsString());
        assertEquals("1", a.get("act_range").getAsString());
        // Switching to all goods stores act_range 1 and an empty act_range_ext, so the ids picked
        // before are not kept.
        assertEquals("", a.get("act_range_ext").getAsString());

        EditCashReliefActivity delete = openRow(screen, list, "满100减20", EditCashReliefActivity.class);
        click(delete, R.id.mDelButton);
        // The delete runs only after the confirmation dialog is accepted. The row with act_id 1 is
        // then gone from the server and from the reloaded list.
        confirm(true);
        waitFor(delete::isFinishing);
        assertNull(favourable("act_id", "1"));
        click(screen, R.id.mProgressLayout);
        shows(list, "满300减60");
    }

    /** The list reloads when the screen comes again; a reload that fails leaves the rows in sight (cash relief, discounts). */
    @Test
    public void aReloadOnReturnThatFailsLeavesTheRowsInSight() {
        loggedIn();
        List<ActivityController<? extends Activity>> screens = asList(openController(CashReliefActivity.class, new Intent()),
                openController(DiscountActivity.class, new Intent()));
        // The saved port is put back after each screen, so the next screen and later tests reach
        // the server again.
        String port = System.getProperty("https.proxyPort");
        for (ActivityController<? extends Activity> screen : screens) {
            ListView list = screen.get().findViewById(R.id.mWareListView);
            waitFor(() -> dataCount(list) > 0);
            List<String> rows = column(list, R.id.mWareNameTV);
            System.setProperty("https.proxyPort", "1");
            ShadowToast.reset();
            // Pausing and then resuming stands for the screen coming back into view, which starts
            // the reload.
            screen.pause().resume();
            waitForToast("网络请求失败，请稍后重试");
            // The screen's class name is the assertion message, so a failure tells which of the
            // two screens broke.
            assertEquals(screen.get().getLocalClassName(), View.GONE, screen.get().findViewById(R.id.noDataLayout).getVisibility());
            assertEquals(rows, column(list, R.id.mWareNameTV));
            System.setProperty("https.proxyPort", port);
        }
    }

    @Test
    public void editCopesWithRanksWithoutInfoABadAmountAndARefusedDelete() {
        loggedIn();
        // The rank list call answers ok with no data. The edit screen must still load activity 2
        // and show no toast.
        backend.server().on("dsc.user.rank.list.get", r -> StubServer.ok());
        EditCashReliefActivity edit = open(EditCashReliefActivity.class, new Intent().putExtra("act_id", "2"));
        assertEquals("满300减50", text(edit, R.id.mCashNameTV));
        assertNull(ShadowToast.getTextOfLatestToast());
        // A lone dot is accepted as typed text but rejected as an amount when saving.
        type(edit, R.id.mCashReliefUpTV, ".");
        click(edit, R.id.mSaveButton);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        deleteRefused(edit, "2");
    }

    @Test
    public void rankPickerLoadsItsNextPage() {
        loggedIn();
        // Adds 15 ranks to the 3 seeded ones. The first page holds 15 rows and the next page
        // brings the total to 18, with the seeded 注册用户 first and 等级15 last.
        addCopies("ranks", "rank_id", new JsonObject(), "rank_name", "等级", 15);
        SelectRankActivity ranks = open(SelectRankActivity.class);
        PullToRefreshListView list = ranks.findViewById(R.id.mWareListView);
        assertEquals(15, dataCount(list));
        loadMore(list);
        List<String> names = column(list, R.id.mRankNameTV);
        assertEquals(18, names.size());
        assertEquals("注册用户", names.get(0));
        assertEquals("等级15", names.get(17));
    }

    @Test
    public void goodsPickerKeepsATickAfterASearchAndTheSearchOnTheNextPage() {
        loggedIn();
        addCopies("goods", "goods_id", goods("2"), "goods_name", "棉袜", 16);
        SelectGoodsActivity pick = open(SelectGoodsActivity.class, new Intent().putExtra("page", 3));
        PullToRefreshListView list = pick.findViewById(R.id.mWareListView);
        tapRow(list, R.id.mWareNameTV, "棉袜14");
        // Found again on another row, which shows unticked: ticking it keeps it chosen.
        search(pick, "棉袜14");
        // After the search the same goods appear on another row, shown unticked. Tapping it must
        // keep it chosen, so the count stays 1 instead of going to 0 or 2.
        tapRow(list, R.id.mWareNameTV, "棉袜14");
        assertEquals(pick.getString(R.string.select_number, 1), text(pick, R.id.selectNumTV));

        search(pick, "棉袜");
        // The 16 copies fill a first page of 15, and the next page adds only 1. Every loaded name
        // starts with 棉袜, so the search still applies on the second page.
        assertEquals(15, dataCount(list));
        loadMore(list);
        List<String> names = column(list, R.id.mWareNameTV);
        assertEquals(16, names.size());
        for (String name : names) assertTrue(name, name.startsWith("棉袜"));
    }

    @Test
    public void addingRefusesMissingFieldsInOrder() {
        loggedIn();
        AddCashReliefActivity add = open(AddCashReliefActivity.class);
        click(add, R.id.mSaveButton);
        assertEquals("请设置活动名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.mCashNameTV, "满减");
        type(add, R.id.mCashReliefUpTV, "100");
        click(add, R.id.mSaveButton);
        assertEquals("有未填选项，请填写完整", ShadowToast.getTextOfLatestToast());
        type(add, R.id.mCashReliefDownTV, "200");
        type(add, R.id.mCashReliefPriceReductionTV, "10");
        click(add, R.id.mSaveButton);
        assertEquals("请设置活动开始及结束时间", ShadowToast.getTextOfLatestToast());
        pickTime(add, R.id.mBeginTimeTV, LATER);
        pickTime(add, R.id.mEndTimeTV, SOON);
        click(add, R.id.mSaveButton);
        assertEquals("请设置会员级别", ShadowToast.getTextOfLatestToast());
        pickRanks(add, "注册用户");
        click(add, R.id.mSaveButton);
        // A lower bound of 200 above an upper bound of 100 is refused. After the lower bound
        // becomes 100, equal bounds pass, and the begin time LATER after the end time SOON is
        // refused next.
        assertEquals("消费金额下限不能大于上限", ShadowToast.getTextOfLatestToast());
        type(add, R.id.mCashReliefDownTV, "100");
        click(add, R.id.mSaveButton);
        assertEquals("优惠开始时间不能大于或等于优惠结束时间！", ShadowToast.getTextOfLatestToast());
        // No refused save stores anything, and the form stays open.
        assertNull(favourable("act_name", "满减"));
        assertTrue(!add.isFinishing());
    }
}
