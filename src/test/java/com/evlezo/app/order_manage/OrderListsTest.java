/*
 * Opens each of the five order lists from the home screen's order grid by position 0 to 4. For
 * each tab it checks which order ids show and in what sequence, along with row labels, row menus
 * and the screens those menus start. Added orders past 15 test paging, including reloading after a
 * close when a second page was loaded. Other tests check that the pull-to-refresh ends when a pull
 * finds nothing or the server refuses. The last test breaks the https proxy port for one pull on
 * every list and checks that the shown rows stay and the empty view stays hidden.
 */
package com.evlezo.app.order_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.evlezo.app.user_center.activity.CustomerInformationActivity;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.evlezo.stubserver.StubServer;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The five order lists as the home screen's order grid opens them. */
public class OrderListsTest extends OrderScreens {

    @Test
    public void pendingOrdersShowUnpaidAndPaidTabsPageByPageWithRowMenus() throws Exception {
        // The second page holds the remaining 4.
        addOrders(16, "1", "0", "0"); // 19 unpaid orders: two pages of 15
        PendingDisposalActivity screen = fromHome(R.id.mOrderManagementGV, 0, PendingDisposalActivity.class);
        PullToRefreshListView unpaid = screen.findViewById(R.id.waitPaymentListView);
        waitFor(() -> ids(unpaid).size() == 15);
        assertEquals(Arrays.asList("1", "2", "3"), ids(unpaid).subList(0, 3));
        View first = row(unpaid, 0);
        assertEquals("待付款", text(first, R.id.mWaitPaymentTV));
        assertEquals(order("1", "order_sn"), text(first, R.id.mOrderNumberTV));
        assertEquals("13800000001", text(first, R.id.mPhoneNumberTV));
        // The row total joins the item count and the stored order amount.
        assertEquals("共3件商品 合计：￥" + order("1", "order_amount"), text(first, R.id.mTotalNumberTV));

        loadMore(unpaid);
        waitFor(() -> ids(unpaid).size() == 19);

        rowMenu(unpaid, 1, "修改价格");
        // Row 1 carries order 2 in the intent the list started.
        assertEquals("2", startedForResult(screen, RevisePriceActivity.class).getStringExtra("order_id"));

        // Switching to the paid tab loads that tab's own list.
        screen.findViewById(R.id.mAlreadLayout).performClick();
        PullToRefreshListView paid = orders(screen, R.id.alreadyPaymentListView, "4", "5", "7", "6");
        assertEquals("已付款", text(row(paid, 0), R.id.mWaitPaymentTV));
        rowMenu(paid, 0, "提醒客户");
        // Reminding the customer only shows a tip toast and starts no screen.
        assertEquals(screen.getString(R.string.customer_friendly_tips_1), lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Row 3 of the paid tab is order 6, and the detail opens with status code 1.
        opensDetail(screen, paid, 3, "6", "1");
    }

    @Test
    public void deliverGoodsShowsOrdersToShipWithAMenuAndShippedOrdersWithout() {
        DeliverGoodsActivity screen = fromHome(R.id.mOrderManagementGV, 1, DeliverGoodsActivity.class);
        PullToRefreshListView waiting = orders(screen, R.id.waitDeliverGoodsListView, "4", "5", "6");
        assertEquals("待发货", text(row(waiting, 0), R.id.mWaitPaymentTV));
        rowMenu(waiting, 1, "关闭订单");
        assertEquals("5", startedForResult(screen, CloseOrderActivity.class).getStringExtra("order_id"));

        screen.findViewById(R.id.alreadyDeliverGoodsLayout).performClick();
        PullToRefreshListView shipped = orders(screen, R.id.alreadyDeliverGoodsListView, "8", "9", "10");
        assertEquals("已发货", text(row(shipped, 0), R.id.mWaitPaymentTV));
        // Shipped rows hide the more icon, so they offer no menu.
        assertEquals(View.GONE, row(shipped, 0).findViewById(R.id.moreIV).getVisibility());
        // Shipped orders open the detail with status code 3.
        opensDetail(screen, shipped, 2, "10", "3");
    }

    @Test
    public void returnsListRefundedOrdersAndOpenTheReturnedOrder() {
        ReturnGoodsActivity screen = fromHome(R.id.mOrderManagementGV, 2, ReturnGoodsActivity.class);
        PullToRefreshListView list = orders(screen, R.id.returnGoodsListView, "18", "16", "17");
        assertEquals("已退款", text(row(list, 0), R.id.mWaitPaymentTV));
        // Clicking a returned row opens the returned-order screen rather than the general detail.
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
        // The buyer entry starts the customer page with user id 1.
        assertEquals("1", started(order, CustomerInformationActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void historyShowsCompletedAndClosedOrders() {
        HistoricalOrderActivity screen = fromHome(R.id.mOrderManagementGV, 3, HistoricalOrderActivity.class);
        PullToRefreshListView completed = orders(screen, R.id.alreadyCompletedOrderListView, "11", "12", "13", "17");
        assertEquals("已完成", text(row(completed, 0), R.id.mWaitPaymentTV));

        screen.findViewById(R.id.alreadyClosedLayout).performClick();
        PullToRefreshListView closed = orders(screen, R.id.alreadyClosedOrderListView, "14", "15");
        assertEquals("已关闭", text(row(closed, 1), R.id.mWaitPaymentTV));
        // Closed orders open the detail with status code 6.
        opensDetail(screen, closed, 1, "15", "6");
    }

    @Test
    public void todayShowsOnlyTodaysOrdersInFourTabs() {
        OrderTodayActivity screen = fromHome(R.id.mOrderManagementGV, 4, OrderTodayActivity.class);
        PullToRefreshListView paid = orders(screen, R.id.alreadyPaymentedOrderListView, "4");
        rowMenu(paid, 0, "去发货");
        assertEquals("4", startedForResult(screen, GotoDeliveryActivity.class).getStringExtra("order_id"));

        screen.findViewById(R.id.alreadyDeliverGoodsLayout).performClick();
        orders(screen, R.id.alreadyDeliverGoodsOrderListView, "8");
        screen.findViewById(R.id.alreadyCompletedLayout).performClick();
        orders(screen, R.id.alreadyCompletedOrderListView, "11");
        screen.findViewById(R.id.allLayout).performClick();
        PullToRefreshListView all = orders(screen, R.id.allOrderListView, "4", "1", "8", "11");
        opensDetail(screen, all, 1, "1", "0");
        // With rows shown, the empty view must not be visible.
        assertTrue(screen.findViewById(R.id.noDataLayout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void todayReloadsTheTabAfterAnOrderIsClosedAndKeepsPaging() {
        addOrders(16, "1", "2", "0"); // 17 paid orders today: two pages
        // Ids 19 to 34 are the 16 added orders. Each gets an add_time just before order 4's, and
        // higher ids are earlier, so order 4 leads and 19 follows it. Example: id 19 gets order
        // 4's time minus 19.
        for (int id = 19; id <= 34; id++) {
            order(String.valueOf(id)).addProperty("add_time", String.valueOf(Long.parseLong(order("4", "add_time")) - id));
        }
        OrderTodayActivity screen = fromHome(R.id.mOrderManagementGV, 4, OrderTodayActivity.class);
        PullToRefreshListView paid = screen.findViewById(R.id.alreadyPaymentedOrderListView);
        waitFor(() -> ids(paid).size() == 15);
        loadMore(paid);
        waitFor(() -> ids(paid).size() == 17);

        rowMenu(paid, 0, "关闭订单");
        CloseOrderActivity close = followForResult(screen, CloseOrderActivity.class);
        closeWithSecondReason(close);
        handBack(screen, close, Activity.RESULT_OK);
        // The reload resets to page 1: 15 rows, with order 4 gone and 19 first.
        waitFor(() -> ids(paid).size() == 15);
        assertEquals("19", ids(paid).get(0));
        loadMore(paid);
        // 17 minus the closed order leaves 16 across two pages.
        waitFor(() -> ids(paid).size() == 16 && !ids(paid).contains("4"));
    }

    @Test
    public void aPullThatFindsNoOrdersEmptiesTheTabAndEndsTheRefresh() {
        PendingDisposalActivity pending = fromHome(R.id.mOrderManagementGV, 0, PendingDisposalActivity.class);
        PullToRefreshListView unpaid = orders(pending, R.id.waitPaymentListView, "1", "2", "3");
        // Marking the three orders paid in the backend leaves the unpaid tab nothing to load on
        // the next pull.
        for (String id : new String[]{"1", "2", "3"}) {
            order(id).addProperty("pay_status", "2"); // paid meanwhile
        }
        pull(unpaid);
        waitFor(() -> ids(unpaid).isEmpty());
        // The pull must end even though the answer holds no orders.
        waitForPullEnded(unpaid);

        OrderTodayActivity today = fromHome(R.id.mOrderManagementGV, 4, OrderTodayActivity.class);
        PullToRefreshListView paid = orders(today, R.id.alreadyPaymentedOrderListView, "4");
        order("4").addProperty("shipping_status", "1"); // shipped meanwhile
        pull(paid);
        waitFor(() -> ids(paid).isEmpty());
        waitForPullEnded(paid);
        // a refused list request ends the pull as well
        backend.server().on("dsc.order.list.get", r -> {
            throw new StubServer.Refusal("1", "系统繁忙");
        });
        pull(paid);
        waitForToast("系统繁忙");
        waitForPullEnded(paid);
    }

    @Test
    public void aFailedRefreshLeavesTheShownOrdersInSight() {
        int grid = R.id.mOrderManagementGV;
        List<PullToRefreshListView> lists = Arrays.asList(
                orders(fromHome(grid, 0, PendingDisposalActivity.class), R.id.waitPaymentListView, "1", "2", "3"),
                orders(fromHome(grid, 1, DeliverGoodsActivity.class), R.id.waitDeliverGoodsListView, "4", "5", "6"),
                orders(fromHome(grid, 2, ReturnGoodsActivity.class), R.id.returnGoodsListView, "18", "16", "17"),
                orders(fromHome(grid, 3, HistoricalOrderActivity.class), R.id.alreadyCompletedOrderListView, "11", "12", "13", "17"),
                orders(fromHome(grid, 4, OrderTodayActivity.class), R.id.alreadyPaymentedOrderListView, "4"));
        // The original port is saved so that each pull fails on its own and the proxy is restored
        // before the next list.
        String port = System.getProperty("https.proxyPort");
        for (PullToRefreshListView list : lists) {
            List<String> shown = ids(list);
            // Port 1 makes the connection fail, so the pull ends with the network failure toast.
            System.setProperty("https.proxyPort", "1");
            pull(list);
            waitForPullEnded(list);
            System.setProperty("https.proxyPort", port);
            assertEquals("网络请求失败，请稍后重试", lastToast());
            // A failed refresh must neither show the empty view nor clear the rows shown before
            // it.
            assertEquals(View.GONE, list.getRootView().findViewById(R.id.noDataLayout).getVisibility());
            assertEquals(shown, ids(list));
        }
        // the list answer comes, and the goods request for it is refused
        backend.server().on("dsc.order.goods.list.get", r -> {
            throw new StubServer.Refusal("1", "系统繁忙");
        });
        // lists.get(4) is today's paid tab. Its list request succeeds but the goods request is
        // refused, and the row for order 4 must stay.
        pull(lists.get(4));
        waitForToast("系统繁忙");
        assertEquals(View.GONE, lists.get(4).getRootView().findViewById(R.id.noDataLayout).getVisibility());
        assertEquals(Arrays.asList("4"), ids(lists.get(4)));
    }
}
