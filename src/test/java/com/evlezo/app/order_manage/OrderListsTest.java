package com.evlezo.app.order_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evlezo.app.R;
import com.evlezo.app.order_manage.activity.DeliverGoodsActivity;
import com.evlezo.app.order_manage.activity.HistoricalOrderActivity;
import com.evlezo.app.order_manage.activity.OrderTodayActivity;
import com.evlezo.app.order_manage.activity.PendingDisposalActivity;
import com.evlezo.app.order_manage.activity.ReturnGoodsActivity;
import com.evlezo.app.order_manage.activity.son_activity.CloseOrderActivity;
import com.evlezo.app.order_manage.activity.son_activity.GotoDeliveryActivity;
import com.evlezo.app.order_manage.activity.son_activity.ReturnGoodsOrderActivity;
import com.evlezo.app.order_manage.activity.son_activity.RevisePriceActivity;
import com.evlezo.app.order_manage.activity.son_activity.WaitePaymentOrderActivity;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;

/** The five order lists as the home screen's order grid opens them. */
public class OrderListsTest extends OrderScreens {

    @Test
    public void pendingOrdersShowUnpaidAndPaidTabsPageByPageWithRowMenus() throws Exception {
        addOrders(16, "1", "0", "0"); // 19 unpaid orders: two pages of 15
        PendingDisposalActivity screen = fromHome(0, PendingDisposalActivity.class);
        PullToRefreshListView unpaid = screen.findViewById(R.id.waitPaymentListView);
        waitFor(() -> ids(unpaid).size() == 15);
        assertEquals(Arrays.asList("1", "2", "3"), ids(unpaid).subList(0, 3));
        View first = row(unpaid, 0);
        assertEquals("待付款", text(first, R.id.mWaitPaymentTV));
        assertEquals(order("1", "order_sn"), text(first, R.id.mOrderNumberTV));
        assertEquals("13800000001", text(first, R.id.mPhoneNumberTV));
        assertEquals("共3件商品 合计：￥" + order("1", "order_amount"), text(first, R.id.mTotalNumberTV));

        loadMore(unpaid);
        waitFor(() -> ids(unpaid).size() == 19);

        row(unpaid, 1).findViewById(R.id.moreIV).performClick();
        menu("修改价格");
        Intent revise = startedForResult(screen);
        assertEquals(RevisePriceActivity.class.getName(), revise.getComponent().getClassName());
        assertEquals("2", revise.getStringExtra("order_id"));

        screen.findViewById(R.id.mAlreadLayout).performClick();
        PullToRefreshListView paid = screen.findViewById(R.id.alreadyPaymentListView);
        waitForIds(paid, Arrays.asList("4", "5", "7", "6"));
        assertEquals("已付款", text(row(paid, 0), R.id.mWaitPaymentTV));
        row(paid, 0).findViewById(R.id.moreIV).performClick();
        menu("提醒客户");
        assertEquals(screen.getString(R.string.customer_friendly_tips_1), lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        row(paid, 3).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(WaitePaymentOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("order_id"));
        assertEquals("1", detail.getStringExtra("order_status"));
    }

    @Test
    public void deliverGoodsShowsOrdersToShipWithAMenuAndShippedOrdersWithout() {
        DeliverGoodsActivity screen = fromHome(1, DeliverGoodsActivity.class);
        PullToRefreshListView waiting = screen.findViewById(R.id.waitDeliverGoodsListView);
        waitForIds(waiting, Arrays.asList("4", "5", "6"));
        assertEquals("待发货", text(row(waiting, 0), R.id.mWaitPaymentTV));
        row(waiting, 1).findViewById(R.id.moreIV).performClick();
        menu("关闭订单");
        Intent close = startedForResult(screen);
        assertEquals(CloseOrderActivity.class.getName(), close.getComponent().getClassName());
        assertEquals("5", close.getStringExtra("order_id"));

        screen.findViewById(R.id.alreadyDeliverGoodsLayout).performClick();
        PullToRefreshListView shipped = screen.findViewById(R.id.alreadyDeliverGoodsListView);
        waitForIds(shipped, Arrays.asList("8", "9", "10"));
        assertEquals("已发货", text(row(shipped, 0), R.id.mWaitPaymentTV));
        assertEquals(View.GONE, row(shipped, 0).findViewById(R.id.moreIV).getVisibility());
        row(shipped, 2).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("10", detail.getStringExtra("order_id"));
        assertEquals("3", detail.getStringExtra("order_status"));
    }

    @Test
    public void returnsListRefundedOrdersAndOpenTheReturnedOrder() {
        ReturnGoodsActivity screen = fromHome(2, ReturnGoodsActivity.class);
        PullToRefreshListView list = screen.findViewById(R.id.returnGoodsListView);
        waitForIds(list, Arrays.asList("18", "16", "17"));
        assertEquals("已退款", text(row(list, 0), R.id.mWaitPaymentTV));
        row(list, 0).performClick();

        ReturnGoodsOrderActivity order = follow(screen, ReturnGoodsOrderActivity.class);
        waitFor(() -> "北京东城区王府井大街1号".equals(text(order, R.id.consigneeAddressTV)));
        assertEquals("已退款", text(order, R.id.orderStatusTV));
        assertEquals("张三", text(order, R.id.consigneeNameTV));
        assertEquals(order("18", "order_sn"), text(order, R.id.orderNumberTV));
        assertEquals("应用", text(order, R.id.orderResourceTV));
        assertEquals(1, ((ListView) order.findViewById(R.id.orderGoodsListView)).getAdapter().getCount());
        order.findViewById(R.id.moreLayout).performClick();
        assertNull(find(popup(), "修改价格"));
        menu("查看买家");
        assertEquals("1", shadowOf(order).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void historyShowsCompletedAndClosedOrders() {
        HistoricalOrderActivity screen = fromHome(3, HistoricalOrderActivity.class);
        PullToRefreshListView completed = screen.findViewById(R.id.alreadyCompletedOrderListView);
        waitForIds(completed, Arrays.asList("11", "12", "13", "17"));
        assertEquals("已完成", text(row(completed, 0), R.id.mWaitPaymentTV));

        screen.findViewById(R.id.alreadyClosedLayout).performClick();
        PullToRefreshListView closed = screen.findViewById(R.id.alreadyClosedOrderListView);
        waitForIds(closed, Arrays.asList("14", "15"));
        assertEquals("已关闭", text(row(closed, 1), R.id.mWaitPaymentTV));
        row(closed, 1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(WaitePaymentOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("15", detail.getStringExtra("order_id"));
        assertEquals("6", detail.getStringExtra("order_status"));
    }

    @Test
    public void todayShowsOnlyTodaysOrdersInFourTabs() {
        OrderTodayActivity screen = fromHome(4, OrderTodayActivity.class);
        PullToRefreshListView paid = screen.findViewById(R.id.alreadyPaymentedOrderListView);
        waitForIds(paid, Arrays.asList("4"));
        row(paid, 0).findViewById(R.id.moreIV).performClick();
        menu("去发货");
        Intent ship = startedForResult(screen);
        assertEquals(GotoDeliveryActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals("4", ship.getStringExtra("order_id"));

        screen.findViewById(R.id.alreadyDeliverGoodsLayout).performClick();
        waitForIds(screen.findViewById(R.id.alreadyDeliverGoodsOrderListView), Arrays.asList("8"));
        screen.findViewById(R.id.alreadyCompletedLayout).performClick();
        waitForIds(screen.findViewById(R.id.alreadyCompletedOrderListView), Arrays.asList("11"));
        screen.findViewById(R.id.allLayout).performClick();
        PullToRefreshListView all = screen.findViewById(R.id.allOrderListView);
        waitForIds(all, Arrays.asList("4", "1", "8", "11"));
        row(all, 1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", detail.getStringExtra("order_id"));
        assertEquals("0", detail.getStringExtra("order_status"));
        assertTrue(screen.findViewById(R.id.noDataLayout).getVisibility() != View.VISIBLE);
    }
}
