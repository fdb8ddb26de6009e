/*
 * Drives the seller's order actions end to end through the screens and the stub backend:
 * confirming payment, revising the price, closing, shipping with a carrier and waybill, and
 * changing the delivery address. Each test opens a list or the detail and follows a menu entry
 * into a child screen started for a result. It fills that screen in and checks the changed fields
 * on the backend's stored order. It then hands the result back to the opener and waits for the
 * opener to show the new state. Lists show 15 rows per page, so some tests add orders to reach a
 * second page and check that paging still works after the reload.
 */
package com.evlezo.app.order_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evlezo.app.R;
import com.evlezo.app.order_manage.activity.DeliverGoodsActivity;
import com.evlezo.app.order_manage.activity.PendingDisposalActivity;
import com.evlezo.app.order_manage.activity.son_activity.CloseOrderActivity;
import com.evlezo.app.order_manage.activity.son_activity.ConfirmationPaymentActivity;
import com.evlezo.app.order_manage.activity.son_activity.EditAddressActivity;
import com.evlezo.app.order_manage.activity.son_activity.GotoDeliveryActivity;
import com.evlezo.app.order_manage.activity.son_activity.RevisePriceActivity;
import com.evlezo.app.order_manage.activity.son_activity.SelectDeliveryActivity;
import com.evlezo.app.order_manage.activity.son_activity.UpdateAddressActivity;
import com.evlezo.app.order_manage.activity.son_activity.WaitePaymentOrderActivity;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.evlezo.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** What the seller does to an order from the lists and the detail: payment, price, close, ship, address. */
public class OrderActionsTest extends OrderScreens {

    /** The order detail once it shows the order. */
    private WaitePaymentOrderActivity loadedDetail(String orderId, String status) {
        // Waiting on the order number keeps later menu clicks from acting on a detail that has not
        // loaded yet.
        WaitePaymentOrderActivity screen = detail(orderId, status);
        waitFor(() -> !text(screen, R.id.mOrderNubmerTV).isEmpty());
        return screen;
    }

    @Test
    public void confirmingPaymentFromTheDetailMarksTheOrderPaid() {
        // Order 1 opened with status code 0 is unpaid, so the detail offers payment confirmation.
        WaitePaymentOrderActivity screen = loadedDetail("1", "0");
        assertEquals("订单状态：待付款", text(screen, R.id.mOrderStatusTV));
        detailMenu(screen, "确认付款");
        ConfirmationPaymentActivity pay = followForResult(screen, ConfirmationPaymentActivity.class);
        // The payment screen loads its single order after opening; that row shows the unpaid tag.
        waitFor(() -> ((ListView) pay.findViewById(R.id.orderListView)).getAdapter().getCount() == 1);
        assertEquals("待付款", text(row(pay.findViewById(R.id.orderListView), 0), R.id.mWaitPaymentTV));

        // The first click, with an empty remark, must only toast and leave the order unchanged.
        pay.findViewById(R.id.mCheckButton).performClick();
        waitForToast("操作备注不能为空的哦！");
        type(pay, R.id.operateRemarkET, "买家已银行转账");
        pay.findViewById(R.id.mCheckButton).performClick();
        waitFor(pay::isFinishing);
        // Once payment is confirmed the stored order holds pay_status 2, and the remark is stored
        // as pay_note.
        assertEquals("2", order("1", "pay_status"));
        assertEquals("买家已银行转账", order("1", "pay_note"));

        // The detail changes its status text only after the result is handed back.
        handBack(screen, pay, Activity.RESULT_OK);
        waitFor(() -> "订单状态：待发货".equals(text(screen, R.id.mOrderStatusTV)));
        // the unconfirmed order, now paid, is one of the orders to ship
        orders(fromHome(R.id.mOrderManagementGV, 1, DeliverGoodsActivity.class), R.id.waitDeliverGoodsListView, "4", "1", "5", "6");
    }

    @Test
    public void revisingThePriceFromThePendingListShowsTheNewTotalInTheList() {
        // Fifteen rows fit on the first page, leaving three for the second.
        addOrders(15, "1", "0", "0"); // 18 unpaid orders: two pages
        // The controller is kept so the list can be paused, stopped and later restarted by hand,
        // in the order Android runs these steps around a child screen.
        ActivityController<PendingDisposalActivity> c = fromHomeController(R.id.mOrderManagementGV, 0, PendingDisposalActivity.class);
        PendingDisposalActivity list = c.get();
        PullToRefreshListView unpaid = list.findViewById(R.id.waitPaymentListView);
        waitFor(() -> ids(unpaid).size() == 15);
        assertEquals(Arrays.asList("1", "2", "3"), ids(unpaid).subList(0, 3));
        loadMore(unpaid);
        waitFor(() -> ids(unpaid).size() == 18);
        rowMenu(unpaid, 0, "修改价格");
        RevisePriceActivity revise = followForResult(list, RevisePriceActivity.class);
        // Pausing and stopping the list while the price screen is on top matches real navigation.
        // The restart below then checks how the list reloads.
        c.pause().stop();
        waitFor(() -> ("订单原价：￥" + order("1", "order_amount")).equals(text(revise, R.id.orderOriginalPriceTV)));
        // The freight field opens prefilled with 10.00.
        assertEquals("10.00", text(revise, R.id.freightET));

        type(revise, R.id.goodsTotalPriceET, "."); // not a number yet: counts as 0
        // The payable total is 0 from the goods field plus 10.00 freight.
        assertEquals("10.00", text(revise, R.id.payableTotalAmountTV));
        type(revise, R.id.goodsTotalPriceET, "149.7");
        type(revise, R.id.freightET, "10.2");
        assertEquals("159.9", text(revise, R.id.payableTotalAmountTV)); // the exact sum
        revise.findViewById(R.id.mCheckButton).performClick();
        waitForToast("已成功修改价格！");
        // The backend stores both amounts with two decimals: 159.90 as order_amount and 149.70 as
        // goods_amount.
        assertEquals("159.90", order("1", "order_amount"));
        assertEquals("149.70", order("1", "goods_amount"));

        // back as Android returns: the result, then the list resumed, before any answer runs
        shadowOf(list).receiveResult(revise.getIntent(), shadowOf(revise).getResultCode(), shadowOf(revise).getResultIntent());
        c.restart().resume();
        // The list must reload page 1, with the new total in row 0 and exactly 15 rows instead of
        // 18, so paging starts again from the first page.
        waitFor(() -> text(row(unpaid, 0), R.id.mTotalNumberTV).endsWith("￥159.90") && ids(unpaid).size() == 15);
        // Paging still works after the reload and reaches all 18 rows again.
        loadMore(unpaid);
        waitFor(() -> ids(unpaid).size() == 18);
    }

    @Test
    public void revisingThePriceWithoutEditsSendsTheOrderTotalAsANumber() {
        WaitePaymentOrderActivity screen = loadedDetail("1", "0");
        String total = order("1", "order_amount");
        AtomicReference<JsonObject> sent = new AtomicReference<>();
        // Replaces the backend's handler for the update call so that it captures the posted data
        // and answers success.
        backend.server().on("dsc.order.update.post", r -> {
            sent.set(r.data());
            return StubServer.ok();
        });
        detailMenu(screen, "修改价格");
        RevisePriceActivity revise = followForResult(screen, RevisePriceActivity.class);
        waitFor(() -> ("订单原价：￥" + total).equals(text(revise, R.id.orderOriginalPriceTV)));
        // Confirms without touching any field.
        revise.findViewById(R.id.mCheckButton).performClick();
        waitForToast("已成功修改价格！");
        // The posted order_amount, read as a string, must equal the total the backend already
        // held.
        assertEquals(total, sent.get().get("order_amount").getAsString());
    }

    @Test
    public void closingAnOrderNeedsAReasonAndTakesItOffTheList() {
        // 3 seeded orders to ship plus 14 makes 17, so page two holds 2.
        addOrders(14, "1", "2", "0"); // 17 orders to ship: two pages
        DeliverGoodsActivity list = fromHome(R.id.mOrderManagementGV, 1, DeliverGoodsActivity.class);
        PullToRefreshListView waiting = list.findViewById(R.id.waitDeliverGoodsListView);
        waitFor(() -> ids(waiting).size() == 15);
        assertEquals(Arrays.asList("4", "5", "6"), ids(waiting).subList(0, 3));
        loadMore(waiting);
        waitFor(() -> ids(waiting).size() == 17);
        // Row index 1 is order 5, the second of 4, 5 and 6.
        rowMenu(waiting, 1, "关闭订单");
        CloseOrderActivity close = followForResult(list, CloseOrderActivity.class);
        // Without a reason chosen, the click only toasts.
        close.findViewById(R.id.mCheckButton).performClick();
        waitForToast("请选择关闭理由！");

        closeWithSecondReason(close);
        assertEquals("买家误拍或重拍", text(close, R.id.closeReason));
        // After the second reason is chosen and submitted, the stored order holds status 2 and
        // that reason as to_buyer.
        assertEquals("2", order("5", "order_status"));
        assertEquals("买家误拍或重拍", order("5", "to_buyer"));

        // page 1 again in place of the rows shown, then page 2
        handBack(list, close, Activity.RESULT_OK);
        // The reload drops the loaded second page: 15 rows again, and with 5 gone, 6 moves up to
        // second place.
        waitFor(() -> ids(waiting).size() == 15);
        assertEquals(Arrays.asList("4", "6"), ids(waiting).subList(0, 2));
        loadMore(waiting);
        // 17 minus the closed order leaves 16 across both pages.
        waitFor(() -> ids(waiting).size() == 16 && !ids(waiting).contains("5"));
    }

    @Test
    public void shippingFromTheDetailWithACarrierAndWaybillMarksTheOrderShipped() {
        // Order 4 opened with status code 2 is waiting to be shipped.
        WaitePaymentOrderActivity screen = loadedDetail("4", "2");
        detailMenu(screen, "去发货");
        GotoDeliveryActivity ship = followForResult(screen, GotoDeliveryActivity.class);
        waitFor(() -> "赵六".equals(text(ship, R.id.mDeliveryNameTV)));
        assertEquals("文三路20号", text(ship, R.id.mWareAddressTV));
        assertEquals(order("4", "order_sn"), text(ship, R.id.mOrderNo));
        assertEquals(1, ((ListView) ship.findViewById(R.id.mWareListGotoDeliveryView)).getAdapter().getCount());
        // Saving before a carrier and a waybill are set must only toast.
        ship.findViewById(R.id.mSaveButton).performClick();
        waitForToast("运单号和配送方式不能为空！");

        ship.findViewById(R.id.mSelectDeliveryTV).performClick();
        SelectDeliveryActivity carriers = followForResult(ship, SelectDeliveryActivity.class);
        ListView carrierList = carriers.findViewById(R.id.mSelectDeliveryListView);
        // Four carriers are listed. Row index 1 is chosen, and its name appears on the shipping
        // screen once the result is handed back.
        waitFor(() -> carrierList.getAdapter().getCount() == 4);
        assertEquals("￥5", text(row(carrierList, 3), R.id.mDeliveryMoneyTV));
        row(carrierList, 1).performClick();
        handBack(ship, carriers, Activity.RESULT_OK);
        assertEquals("圆通速递", text(ship, R.id.mSelectDeliveryNameTV));
        type(ship, R.id.mWaybillNo, "YT9000000004");
        ship.findViewById(R.id.mSaveButton).performClick();
        waitFor(ship::isFinishing);
        // Shipping sets shipping_status 1, order_status 5, the chosen carrier's id 2 as
        // shipping_id, and the waybill as invoice_no.
        assertEquals("1", order("4", "shipping_status"));
        assertEquals("5", order("4", "order_status"));
        assertEquals("2", order("4", "shipping_id"));
        assertEquals("YT9000000004", order("4", "invoice_no"));

        handBack(screen, ship, Activity.RESULT_OK);
        // After the hand-back, the detail shows the shipped state and the waybill number.
        waitFor(() -> "订单状态：已发货".equals(text(screen, R.id.mOrderStatusTV)));
        assertEquals("运单编号：YT9000000004", text(screen, R.id.logisticsInfoTV));
    }

    @Test
    public void shippingOrPickingAnAddressThatTheServerRefusesKeepsTheScreenOpen() {
        // The screens here are opened directly rather than from a list, so the test logs in itself
        // first.
        loggedIn();
        // an order the server no longer has
        GotoDeliveryActivity ship = open(GotoDeliveryActivity.class, new Intent().putExtra("order_id", "999"));
        ship.findViewById(R.id.mUpdateAddress).performClick();
        UpdateAddressActivity pick = followForResult(ship, UpdateAddressActivity.class);
        PullToRefreshListView addresses = pick.findViewById(R.id.mWareListView);
        // The picker must show data before a row is chosen.
        waitFor(() -> dataCount(addresses) > 0);
        // Choosing an address for order 999 is refused by the server, so the picker must stay
        // open.
        addresses.performItemClick(row(addresses, 0), 1, 0);
        idle();
        assertFalse(pick.isFinishing());

        // Choosing no logistics and saving is refused for the missing order as well, so the
        // shipping screen stays open.
        click(ship, R.id.mNoWuLiu);
        click(ship, R.id.mSaveButton);
        idle();
        assertFalse(ship.isFinishing());
    }

    @Test
    public void changingTheDeliveryAddressFromTheDetailAndFromShipping() {
        WaitePaymentOrderActivity screen = loadedDetail("5", "1");
        detailMenu(screen, "修改地址");
        EditAddressActivity edit = followForResult(screen, EditAddressActivity.class);
        waitFor(() -> "王府井大街1号".equals(text(edit, R.id.mAddressTV)));
        assertEquals("张三", text(edit, R.id.mAddressNameTV));
        type(edit, R.id.mAddressTV, "王府井大街2号");
        edit.findViewById(R.id.mSaveButton).performClick();
        // Both the order's address and the address record with id 1 must change.
        waitFor(() -> "王府井大街2号".equals(order("5", "address"))
                && "王府井大街2号".equals(backend.server().find("addresses", "address_id", "1").get("address").getAsString()));
        handBack(screen, edit, Activity.RESULT_OK);
        // After the reload, the detail shows the region and the street joined together.
        waitFor(() -> "北京东城区王府井大街2号".equals(text(screen, R.id.mWareAddressTV)));

        // Order 6 is opened straight at the shipping screen.
        GotoDeliveryActivity ship = open(GotoDeliveryActivity.class, new Intent().putExtra("order_id", "6"));
        waitFor(() -> "科技园南区1栋".equals(text(ship, R.id.mWareAddressTV)));
        ship.findViewById(R.id.mUpdateAddress).performClick();
        UpdateAddressActivity pick = followForResult(ship, UpdateAddressActivity.class);
        PullToRefreshListView others = pick.findViewById(R.id.mWareListView);
        waitFor(() -> "科技园南区1栋".equals(text(pick, R.id.mWareAddressTV)));
        // After subtracting the two extra rows the adapter counts, one other address is offered.
        // The current address shows above the list.
        assertEquals(1, others.getAdapter().getCount() - 2);

        // Editing the current address from the picker opens the same edit screen, this time
        // started for a result by the picker.
        pick.findViewById(R.id.editAddressTV).performClick();
        EditAddressActivity edit2 = followForResult(pick, EditAddressActivity.class);
        waitFor(() -> "科技园南区1栋".equals(text(edit2, R.id.mAddressTV)));
        type(edit2, R.id.mAddressTV, "科技园南区2栋");
        edit2.findViewById(R.id.mSaveButton).performClick();
        waitFor(() -> "科技园南区2栋".equals(order("6", "address"))
                && "科技园南区2栋".equals(backend.server().find("addresses", "address_id", "6").get("address").getAsString()));
        handBack(pick, edit2, Activity.RESULT_OK);
        // The picker updates its current address only after the result comes back, while row 0
        // still holds the other address.
        waitFor(() -> "科技园南区2栋".equals(text(pick, R.id.mWareAddressTV)));
        assertEquals("体育西路5号", text(row(others, 0), R.id.mWareAddressTV));

        // Choosing the other address sets it on order 6 and closes the picker. The shipping screen
        // shows it once the result is handed back.
        others.performItemClick(row(others, 0), 1, 0);
        waitFor(pick::isFinishing);
        assertEquals("体育西路5号", order("6", "address"));
        handBack(ship, pick, Activity.RESULT_OK);
        waitFor(() -> "体育西路5号".equals(text(ship, R.id.mWareAddressTV)));
    }
}
