/*
 * Checks the price editor opened from a row menu in the on-sale goods list. A valid edit saves the
 * shop price, returns RESULT_OK and shows in the list on return, and paging still works
 * afterwards. A blank price is refused locally, and a server refusal keeps the screen open. The
 * list is stopped while the editor runs and restarted afterwards, as happens when one screen
 * covers another.
 */
package com.evlezo.app.ware_manage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.activity.WareListActivity;
import com.evlezo.app.ware_manage.activity.son_activity.ChangePriceActivity;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ChangePriceTest extends GoodsListScreens {

    @Test
    public void changePriceFromTheOnSaleList() {
        addGoods("测试商品", 10, "1", "0");
        ActivityController<WareListActivity> c = fromHomeController(R.id.mWareManagementGV, 1, WareListActivity.class);
        WareListActivity list = c.get();
        PullToRefreshListView rows = list.findViewById(R.id.mWareListView);
        // The third item of the first row's menu starts the price editor for a result.
        rowMenu(rows, 0, 2);
        Intent started = startedForResult(list, ChangePriceActivity.class);
        // Stopping the list makes its return to the foreground go through restart and resume.
        c.pause().stop();
        ChangePriceActivity price = open(ChangePriceActivity.class, started);
        assertEquals("商品名称：测试商品10", text(price, R.id.mGoodsNameTV));
        // The editor opens with the current shop price filled in.
        assertEquals("129.00", text(price, R.id.shopPriceET));
        type(price, R.id.shopPriceET, "88");
        // An empty promotion price does not block the save.
        type(price, R.id.promotePriceET, "");
        click(price, R.id.mCheckButton);
        waitForToast("修改成功");
        assertTrue(price.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(price).getResultCode());
        assertEquals("88.00", goods("24", "shop_price"));
        // Only the shop price changes; the market price keeps its old value.
        assertEquals("169.00", goods("24", "market_price"));

        handBack(list, price);
        c.restart().resume();
        idle();
        // After restart and resume the first row shows the new price with ￥ and two decimals.
        assertEquals("￥88.00", text(row(rows, 0), R.id.mPriceTV));
        // the rest of the list still loads below
        loadMore(rows);
        // Loading the next page brings the list to 18 data rows, so the refresh after returning
        // did not break paging.
        assertEquals(18, dataCount(rows));
    }

    @Test
    public void shopPriceIsRequiredAndARefusalKeepsTheScreenOpen() {
        loggedIn();
        WareListActivity list = open(WareListActivity.class);
        rowMenu(list.findViewById(R.id.mWareListView), 0, 2);
        ChangePriceActivity price = followForResult(list, ChangePriceActivity.class);
        EditText shop = price.findViewById(R.id.shopPriceET);
        // A price of only a space counts as missing and is refused before any request.
        shop.setText(" ");
        click(price, R.id.mCheckButton);
        assertEquals("请设置本店价格", ShadowToast.getTextOfLatestToast());
        idle();
        // The refused edit left goods 8 unchanged on the server.
        assertEquals("149.00", goods("8", "shop_price"));

        // the goods was removed meanwhile: the server's reason shows and the screen stays
        backend.server().remove("goods", "goods_id", "8");
        shop.setText("120");
        click(price, R.id.mCheckButton);
        waitForToast("商品不存在");
        assertFalse(price.isFinishing());
    }
}
