/*
 * Checks what the order detail shows and which menu entries it offers. One test adds invoice
 * fields to order 5 and compares each label with the stored order. It also checks that the more
 * menu for this status leaves out price and payment entries, then opens the buyer page. Another
 * test opens an order the backend lacks and checks the failure toast and the empty order number.
 * It also checks that the buyer entries on both the detail and the returned-order screen only
 * toast and start nothing. The last test answers the goods request with a bare success and checks
 * that both screens still load without any toast.
 */
package com.evlezo.app.order_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evlezo.app.R;
import com.evlezo.app.order_manage.activity.son_activity.ReturnGoodsOrderActivity;
import com.evlezo.app.order_manage.activity.son_activity.WaitePaymentOrderActivity;
import com.evlezo.app.user_center.activity.CustomerInformationActivity;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.stubserver.StubServer;

import org.junit.Test;

/** The order detail as a list row opens it (order_id and the list's status code). */
public class OrderDetailTest extends OrderScreens {

    @Test
    public void detailShowsOrderBuyerRegionAddressGoodsMoneyInvoiceAndOpensTheBuyer() {
        // The invoice fields are added to the stored order before the screen opens, so its first
        // load includes them.
        order("5").addProperty("inv_payee", "上海某某科技有限公司");
        order("5").addProperty("tax_id", "91310000MA1K4XXX5B");
        WaitePaymentOrderActivity screen = detail("5", "1");
        // Waits on the address, then reads the remaining labels straight away.
        waitFor(() -> "北京东城区王府井大街1号".equals(text(screen, R.id.mWareAddressTV)));
        assertEquals("订单状态：待发货", text(screen, R.id.mOrderStatusTV));
        assertEquals(order("5", "order_sn"), text(screen, R.id.mOrderNubmerTV));
        assertEquals("支付宝", text(screen, R.id.mmPayTypeTV));
        assertEquals("电脑", text(screen, R.id.mOrderResoureTV));
        // The pay time is formatted with the app's own helper, so the check holds for any stored
        // timestamp.
        assertEquals(CommonUtil.timeStamp2Date(order("5", "pay_time"), "yyyy-MM-dd HH:mm:ss"), text(screen, R.id.paymentTimeTV));
        assertEquals("张三", text(screen, R.id.mOrderNameTV));
        assertEquals("13800000001", text(screen, R.id.mPhoneNumTV));
        assertEquals("上海某某科技有限公司", text(screen, R.id.mReceiptTitleTV));
        assertEquals("91310000MA1K4XXX5B", text(screen, R.id.mReceiptCodeTV));
        assertEquals("暂无", text(screen, R.id.mBuyerMessageTV));
        assertEquals("￥" + order("5", "goods_amount"), text(screen, R.id.mTotalMoneyTV));
        assertEquals("+￥10.00", text(screen, R.id.mFreightTV));
        assertEquals("￥" + order("5", "order_amount"), text(screen, R.id.mTotalTV));
        ListView goods = screen.findViewById(R.id.orderGoodsListView);
        // Order 5 has two goods lines, and the second has quantity 3.
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("x3", text(row(goods, 1), R.id.mTotalNumberTV));

        screen.findViewById(R.id.moreLayout).performClick();
        // popup is looked up again for each find. A status-1 order offers neither price revision
        // nor payment confirmation.
        assertNull(find(popup(), "修改价格"));
        assertNull(find(popup(), "确认付款"));
        menu("查看买家");
        CustomerInformationActivity buyer = follow(screen, CustomerInformationActivity.class);
        waitFor(() -> "buyer_zhang".equals(text(buyer, R.id.mUserNameTV)));
    }

    @Test
    public void detailOfAMissingOrderSaysTheRequestFailedAndItsBuyerEntriesOpenNothing() {
        WaitePaymentOrderActivity screen = detail("999", "1");
        waitForToast(screen.getString(R.string.http_fail));
        assertEquals("", text(screen, R.id.mOrderNubmerTV));
        // Each entry is tried in turn. Only the last toast is checked, and none of the entries may
        // have started a screen.
        for (String entry : new String[]{"修改地址", "查看买家", "联系买家"}) {
            detailMenu(screen, entry);
        }
        assertEquals(screen.getString(R.string.mobile_no_data), lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The returned-order screen is opened directly for the same missing order, and its buyer
        // entries must behave the same way.
        ReturnGoodsOrderActivity returned = open(ReturnGoodsOrderActivity.class, new Intent().putExtra("order_id", "999"));
        detailMenu(returned, "查看买家");
        detailMenu(returned, "联系买家");
        assertEquals(screen.getString(R.string.mobile_no_data), lastToast());
        assertNull(shadowOf(returned).getNextStartedActivity());
    }

    @Test
    public void goodsAnsweredWithoutAListShowTheOrderWithNoFailure() {
        // An ok answer to the goods call that carries no list must not be treated as a failure.
        backend.server().on("dsc.order.goods.list.get", r -> StubServer.ok());
        WaitePaymentOrderActivity screen = detail("5", "1");
        waitFor(() -> "北京东城区王府井大街1号".equals(text(screen, R.id.mWareAddressTV)));
        ReturnGoodsOrderActivity returned = open(ReturnGoodsOrderActivity.class, new Intent().putExtra("order_id", "18"));
        waitFor(() -> "北京东城区王府井大街1号".equals(text(returned, R.id.consigneeAddressTV)));
        // No toast at all, so neither screen reported an error.
        assertNull(lastToast());
    }
}
