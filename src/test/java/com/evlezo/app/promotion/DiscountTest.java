/*
 * Drives the time-limited discount screens the same way as the cash-relief tests: the state tabs,
 * adding with the rank and scope pickers, editing from chosen goods to all goods, a confirmed
 * delete, a refused delete, and the first validation messages. Saved activities are read back from
 * the stub server's favourable rows. A discount is stored with act_type 2, and its rate goes into
 * act_type_ext as a whole number that the list shows divided by ten, so 80 shows as 8.0.
 */
package com.evlezo.app.promotion;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evlezo.app.R;
import com.evlezo.app.promotion.activity.DiscountActivity;
import com.evlezo.app.promotion.activity.PreferentialScopeActivity;
import com.evlezo.app.promotion.activity.son_activity.AddDiscountActivity;
import com.evlezo.app.promotion.activity.son_activity.CheckSelectGoodsActivity;
import com.evlezo.app.promotion.activity.son_activity.EditDiscountActivity;
import com.evlezo.app.promotion.activity.son_activity.SelectGoodsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Time-limited discounts: the list by state, adding, editing with its chosen goods, deleting. */
public class DiscountTest extends PromotionTestBase {

    @Test
    public void homeGridOpensDiscountsByState() {
        // Position 2 of the home promotion grid must open discounts.
        DiscountActivity screen = fromHome(R.id.mSalesPromotionGV, 2, DiscountActivity.class);
        ListView list = screen.findViewById(R.id.mWareListView);

        shows(list, "全场9折");
        assertEquals("满50元打9.0折", text(row(list, 0), R.id.mMoneyDownTV));
        assertEquals("注册用户,VIP,代销用户", text(row(list, 0), R.id.mMemberGradeTV));
        click(screen, R.id.mUnstartedLayout);
        shows(list, "数码8.5折");
        // A stored rate of 85 shows as 8.5折 after the lower bound of 500.
        assertEquals("满500元打8.5折", text(row(list, 0), R.id.mMoneyDownTV));
        click(screen, R.id.mOverLayout);
        shows(list, "清仓7折");
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.overFrameView).getVisibility());
    }

    @Test
    public void discountAddedForAllGoodsAfterAPickIsUndone() {
        loggedIn();
        DiscountActivity screen = open(DiscountActivity.class);
        click(screen, R.id.mToobarRightText);
        AddDiscountActivity add = follow(screen, AddDiscountActivity.class);
        type(add, R.id.mDiscountNameTV, "会员专享8折");
        type(add, R.id.mDiscountPriceUpTV, "3000");
        type(add, R.id.mDiscountPriceDownTV, "100");
        type(add, R.id.mDiscountPriceReductionTV, "80");
        pickRanks(add, "注册用户");
        pickGoods(add, "蓝牙耳机");
        assertEquals(View.VISIBLE, add.findViewById(R.id.mSelectedGoodsLayout).getVisibility());
        // Backing out of the goods picker returns to the scope screen, which then takes all goods.
        click(add, R.id.mPreferentialLayout);
        PreferentialScopeActivity scope = follow(add, PreferentialScopeActivity.class);
        click(scope, R.id.singleGoodsLayout);
        SelectGoodsActivity pick = follow(scope, SelectGoodsActivity.class);
        click(pick, R.id.mToobarBack);
        handBack(scope, pick);
        assertFalse(scope.isFinishing());
        click(scope, R.id.allGoodsLayout);
        handBack(add, scope);
        assertEquals(add.getString(R.string.all_goods), text(add, R.id.mPreferentialScopeTV));
        assertEquals(View.GONE, add.findViewById(R.id.mSelectedGoodsLayout).getVisibility());
        pickTime(add, R.id.mBeginTimeTV, SOON);
        pickTime(add, R.id.mEndTimeTV, LATER);
        click(add, R.id.mSaveButton);
        waitFor(add::isFinishing);

        JsonObject a = favourable("act_name", "会员专享8折");
        assertEquals("2", a.get("act_type").getAsString());
        assertEquals("80", a.get("act_type_ext").getAsString());
        // 注册用户 is stored as rank id 1, and all goods as act_range 1 with an empty act_range_ext.
        assertEquals("1", a.get("user_rank").getAsString());
        assertEquals("1", a.get("act_range").getAsString());
        assertEquals("", a.get("act_range_ext").getAsString());
        assertEquals(seconds(SOON), a.get("start_time").getAsString());
        ListView list = screen.findViewById(R.id.mWareListView);
        click(screen, R.id.mUnstartedLayout);
        // The new discount begins at SOON, so it is listed on the not-started tab, ahead of the
        // seeded 数码8.5折. It shows 8.0 from the rate 80 and its lower bound of 100.
        shows(list, "会员专享8折", "数码8.5折");
        assertEquals("满100元打8.0折", text(row(list, 0), R.id.mMoneyDownTV));
    }

    @Test
    public void discountEditedFromItsChosenGoodsToAllGoodsAndAnotherDeleted() {
        loggedIn();
        DiscountActivity screen = open(DiscountActivity.class);
        ListView list = screen.findViewById(R.id.mWareListView);
        click(screen, R.id.mUnstartedLayout);
        shows(list, "数码8.5折");

        EditDiscountActivity edit = openRow(screen, list, "数码8.5折", EditDiscountActivity.class);
        assertEquals("数码8.5折", text(edit, R.id.mCashNameTV));
        assertEquals("10000", text(edit, R.id.mDiscountPriceUpTV));
        assertEquals("85", text(edit, R.id.mDiscountPriceReductionTV));
        assertEquals(edit.getString(R.string.select_number, 3), text(edit, R.id.mSelectedNumTV));
        click(edit, R.id.mSelectedNumTV);
        CheckSelectGoodsActivity check = follow(edit, CheckSelectGoodsActivity.class);
        // The check screen lists the three chosen goods in stored order.
        assertEquals(asList("蓝牙耳机", "轻薄笔记本Pro", "智能手机X1"),
                column((ListView) check.findViewById(R.id.mWareListView), R.id.mWareNameTV));

        type(edit, R.id.mDiscountPriceReductionTV, "80");
        allGoods(edit);
        assertEquals(View.GONE, edit.findViewById(R.id.mSelectedGoodsLayout).getVisibility());
        click(edit, R.id.mSaveButton);
        // A success toast comes before the form closes.
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        JsonObject a = favourable("act_id", "6");
        assertEquals("80", a.get("act_type_ext").getAsString());
        assertEquals("2", a.get("act_type").getAsString());
        assertEquals("1", a.get("act_range").getAsString());
        // Moving from chosen goods to all goods drops the stored goods ids and leaves an empty
        // string.
        assertEquals("", a.get("act_range_ext").getAsString());

        click(screen, R.id.mProgressLayout);
        shows(list, "全场9折");
        EditDiscountActivity delete = openRow(screen, list, "全场9折", EditDiscountActivity.class);
        click(delete, R.id.mDelButton);
        confirm(true);
        waitForToast("删除成功");
        assertTrue(delete.isFinishing());
        // The confirmed delete removes act_id 5 from the server.
        assertNull(favourable("act_id", "5"));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheDiscountOpen() {
        loggedIn();
        // The server refuses the delete of act_id 5, and the discount's edit screen stays open.
        deleteRefused(open(EditDiscountActivity.class, new Intent().putExtra("act_id", "5")), "5");
    }

    @Test
    public void savingAnAllGoodsDiscountUntouchedKeepsItOnAllGoods() {
        loggedIn();
        EditDiscountActivity edit = open(EditDiscountActivity.class, new Intent().putExtra("act_id", "5"));
        assertEquals("全场9折", text(edit, R.id.mCashNameTV));
        assertEquals(edit.getString(R.string.all_goods), text(edit, R.id.mPreferentialScopeTV));
        type(edit, R.id.mDiscountPriceReductionTV, "88");
        click(edit, R.id.mSaveButton);
        waitForToast("修改成功");
        JsonObject a = favourable("act_id", "5");
        assertEquals("88", a.get("act_type_ext").getAsString());
        // A form opened on all goods saves its scope unchanged even when only the rate is edited.
        assertEquals("1", a.get("act_range").getAsString());
        assertEquals("", a.get("act_range_ext").getAsString());
    }

    @Test
    public void addingRefusesAMissingNameOrDate() {
        loggedIn();
        AddDiscountActivity add = open(AddDiscountActivity.class);
        type(add, R.id.mDiscountPriceUpTV, "3000");
        type(add, R.id.mDiscountPriceDownTV, "100");
        type(add, R.id.mDiscountPriceReductionTV, "80");
        click(add, R.id.mSaveButton);
        // The name check comes before the time check even when the amounts are filled.
        assertEquals("请设置活动名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.mDiscountNameTV, "周末8折");
        pickTime(add, R.id.mBeginTimeTV, SOON);
        click(add, R.id.mSaveButton);
        // A begin time alone is not enough: both times are required, and nothing is stored.
        assertEquals("请设置活动开始及结束时间", ShadowToast.getTextOfLatestToast());
        assertNull(favourable("act_name", "周末8折"));
    }
}
