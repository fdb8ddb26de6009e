package com.evlezo.app.order_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evlezo.app.R;
import com.evlezo.app.order_manage.activity.DeliverGoodsActivity;
import com.evlezo.app.order_manage.activity.PendingDisposalActivity;
import com.evlezo.app.order_manage.activity.son_activity.CloseOrderActivity;
import com.evlezo.app.order_manage.activity.son_activity.CloseReasonActivity;
import com.evlezo.app.order_manage.activity.son_activity.ConfirmationPaymentActivity;
import com.evlezo.app.order_manage.activity.son_activity.EditAddressActivity;
import com.evlezo.app.order_manage.activity.son_activity.GotoDeliveryActivity;
import com.evlezo.app.order_manage.activity.son_activity.RevisePriceActivity;
import com.evlezo.app.order_manage.activity.son_activity.SelectDeliveryActivity;
import com.evlezo.app.order_manage.activity.son_activity.UpdateAddressActivity;
import com.evlezo.app.order_manage.activity.son_activity.WaitePaymentOrderActivity;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;

/** What the seller does to an order from the lists and the detail: payment, price, close, ship, address. */
public class OrderActionsTest extends OrderScreens {

    private WaitePaymentOrderActivity detail(String orderId, String status) {
        loggedIn();
        WaitePaymentOrderActivity screen = open(WaitePaymentOrderActivity.class,
                new Intent().putExtra("order_id", orderId).putExtra("order_status", status));
        waitFor(() -> !text(screen, R.id.mOrderNubmerTV).isEmpty());
        return screen;
    }

    private void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void confirmingPaymentFromTheDetailMarksTheOrderPaid() {
        WaitePaymentOrderActivity screen = detail("2", "0");
        assertEquals("订单状态：待付款", text(screen, R.id.mOrderStatusTV));
        screen.findViewById(R.id.moreLayout).performClick();
        menu("确认付款");
        Intent started = startedForResult(screen);
        ConfirmationPaymentActivity pay = open(ConfirmationPaymentActivity.class, started);
        waitFor(() -> ((ListView) pay.findViewById(R.id.orderListView)).getAdapter().getCount() == 1);
        assertEquals("待付款", text(row(pay.findViewById(R.id.orderListView), 0), R.id.mWaitPaymentTV));

        pay.findViewById(R.id.mCheckButton).performClick();
        waitForToast("操作备注不能为空的哦！");
        type(pay, R.id.operateRemarkET, "买家已银行转账");
        pay.findViewById(R.id.mCheckButton).performClick();
        waitFor(pay::isFinishing);
        assertEquals("2", order("2", "pay_status"));
        assertEquals("买家已银行转账", order("2", "pay_note"));

        returnResult(pay, screen, started);
        waitFor(() -> "订单状态：待发货".equals(text(screen, R.id.mOrderStatusTV)));
    }

    @Test
    public void revisingThePriceFromThePendingListShowsTheNewTotalInTheList() {
        PendingDisposalActivity list = fromHome(0, PendingDisposalActivity.class);
        PullToRefreshListView unpaid = list.findViewById(R.id.waitPaymentListView);
        waitForIds(unpaid, Arrays.asList("1", "2", "3"));
        row(unpaid, 0).findViewById(R.id.moreIV).performClick();
        menu("修改价格");
        Intent started = startedForResult(list);
        RevisePriceActivity revise = open(RevisePriceActivity.class, started);
        waitFor(() -> ("订单原价：￥" + order("1", "order_amount")).equals(text(revise, R.id.orderOriginalPriceTV)));
        assertEquals("10.00", text(revise, R.id.freightET));

        type(revise, R.id.goodsTotalPriceET, "150");
        assertEquals("160.0", text(revise, R.id.payableTotalAmountTV));
        revise.findViewById(R.id.mCheckButton).performClick();
        waitForToast("已成功修改价格！");
        assertEquals("160.00", order("1", "order_amount"));
        assertEquals("150.00", order("1", "goods_amount"));

        returnResult(revise, list, started);
        waitFor(() -> text(row(unpaid, 0), R.id.mTotalNumberTV).endsWith("￥160.00"));
    }

    @Test
    public void closingAnOrderNeedsAReasonAndTakesItOffTheList() {
        DeliverGoodsActivity list = fromHome(1, DeliverGoodsActivity.class);
        PullToRefreshListView waiting = list.findViewById(R.id.waitDeliverGoodsListView);
        waitForIds(waiting, Arrays.asList("4", "5", "6"));
        row(waiting, 1).findViewById(R.id.moreIV).performClick();
        menu("关闭订单");
        Intent started = startedForResult(list);
        CloseOrderActivity close = open(CloseOrderActivity.class, started);
        close.findViewById(R.id.mCheckButton).performClick();
        waitForToast("请选择关闭理由！");

        close.findViewById(R.id.closeReasonLayout).performClick();
        Intent reasonStarted = startedForResult(close);
        CloseReasonActivity reasons = open(CloseReasonActivity.class, reasonStarted);
        row(reasons.findViewById(R.id.closeReasonListView), 1).performClick();
        returnResult(reasons, close, reasonStarted);
        assertEquals("买家误拍或重拍", text(close, R.id.closeReason));
        close.findViewById(R.id.mCheckButton).performClick();
        waitFor(close::isFinishing);
        assertEquals("2", order("5", "order_status"));
        assertEquals("买家误拍或重拍", order("5", "to_buyer"));

        returnResult(close, list, started);
        waitForIds(waiting, Arrays.asList("4", "6"));
    }

    @Test
    public void shippingFromTheDetailWithACarrierAndWaybillMarksTheOrderShipped() {
        WaitePaymentOrderActivity screen = detail("4", "2");
        screen.findViewById(R.id.moreLayout).performClick();
        menu("去发货");
        Intent started = startedForResult(screen);
        GotoDeliveryActivity ship = open(GotoDeliveryActivity.class, started);
        waitFor(() -> "赵六".equals(text(ship, R.id.mDeliveryNameTV)));
        assertEquals("文三路20号", text(ship, R.id.mWareAddressTV));
        assertEquals(order("4", "order_sn"), text(ship, R.id.mOrderNo));
        assertEquals(1, ((ListView) ship.findViewById(R.id.mWareListGotoDeliveryView)).getAdapter().getCount());
        ship.findViewById(R.id.mSaveButton).performClick();
        waitForToast("运单号和配送方式不能为空！");

        ship.findViewById(R.id.mSelectDeliveryTV).performClick();
        Intent carrierStarted = startedForResult(ship);
        SelectDeliveryActivity carriers = open(SelectDeliveryActivity.class, carrierStarted);
        ListView carrierList = carriers.findViewById(R.id.mSelectDeliveryListView);
        waitFor(() -> carrierList.getAdapter().getCount() == 4);
        assertEquals("￥5", text(row(carrierList, 3), R.id.mDeliveryMoneyTV));
        row(carrierList, 1).performClick();
        returnResult(carriers, ship, carrierStarted);
        assertEquals("圆通速递", text(ship, R.id.mSelectDeliveryNameTV));
        type(ship, R.id.mWaybillNo, "YT9000000004");
        ship.findViewById(R.id.mSaveButton).performClick();
        assertTrue(ship.isFinishing());
        waitFor(() -> "1".equals(order("4", "shipping_status")));
        assertEquals("5", order("4", "order_status"));
        assertEquals("2", order("4", "shipping_id"));
        assertEquals("YT9000000004", order("4", "invoice_no"));

        returnResult(ship, screen, started);
        waitFor(() -> "订单状态：已发货".equals(text(screen, R.id.mOrderStatusTV)));
        assertEquals("运单编号：YT9000000004", text(screen, R.id.logisticsInfoTV));
    }

    @Test
    public void changingTheDeliveryAddressFromTheDetailAndFromShipping() {
        WaitePaymentOrderActivity screen = detail("5", "1");
        screen.findViewById(R.id.moreLayout).performClick();
        menu("修改地址");
        Intent started = startedForResult(screen);
        EditAddressActivity edit = open(EditAddressActivity.class, started);
        waitFor(() -> "王府井大街1号".equals(text(edit, R.id.mAddressTV)));
        assertEquals("张三", text(edit, R.id.mAddressNameTV));
        type(edit, R.id.mAddressTV, "王府井大街2号");
        edit.findViewById(R.id.mSaveButton).performClick();
        waitFor(() -> "王府井大街2号".equals(order("5", "address"))
                && "王府井大街2号".equals(backend.server().find("addresses", "address_id", "1").get("address").getAsString()));
        returnResult(edit, screen, started);
        waitFor(() -> "北京东城区王府井大街2号".equals(text(screen, R.id.mWareAddressTV)));

        GotoDeliveryActivity ship = open(GotoDeliveryActivity.class, new Intent().putExtra("order_id", "6"));
        waitFor(() -> "科技园南区1栋".equals(text(ship, R.id.mWareAddressTV)));
        ship.findViewById(R.id.mUpdateAddress).performClick();
        Intent pickStarted = startedForResult(ship);
        UpdateAddressActivity pick = open(UpdateAddressActivity.class, pickStarted);
        PullToRefreshListView others = pick.findViewById(R.id.mWareListView);
        waitFor(() -> "科技园南区1栋".equals(text(pick, R.id.mWareAddressTV)));
        assertEquals(1, others.getAdapter().getCount() - 2);

        pick.findViewById(R.id.editAddressTV).performClick();
        Intent editStarted = startedForResult(pick);
        EditAddressActivity edit2 = open(EditAddressActivity.class, editStarted);
        waitFor(() -> "科技园南区1栋".equals(text(edit2, R.id.mAddressTV)));
        type(edit2, R.id.mAddressTV, "科技园南区2栋");
        edit2.findViewById(R.id.mSaveButton).performClick();
        waitFor(() -> "科技园南区2栋".equals(order("6", "address"))
                && "科技园南区2栋".equals(backend.server().find("addresses", "address_id", "6").get("address").getAsString()));
        returnResult(edit2, pick, editStarted);
        waitFor(() -> "科技园南区2栋".equals(text(pick, R.id.mWareAddressTV)));
        assertEquals("体育西路5号", text(row(others, 0), R.id.mWareAddressTV));

        others.performItemClick(row(others, 0), 1, 0);
        waitFor(() -> "体育西路5号".equals(order("6", "address")));
        returnResult(pick, ship, pickStarted);
        waitFor(() -> "体育西路5号".equals(text(ship, R.id.mWareAddressTV)));
    }
}
