/*
 * Checks the order helpers the order screens rely on, with no server involved: three status codes
 * folded into one list status and its name, a source code turned into a label, a page of orders
 * joined into one comma-separated id string, and orders merged with goods lines fetched
 * separately. Orders and goods are built from JSON through Gson, so the value objects' field names
 * must match the keys used here. The status cases record which code wins when codes disagree.
 */
package com.evlezo.app.order_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evlezo.app.order_manage.vo.OrderGoodsVO;
import com.evlezo.app.order_manage.vo.OrderVO;
import com.evlezo.app.utils.OrderUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the order screens rest on: status mapping, id joining, merging orders with their goods. */
@RunWith(RobolectricTestRunner.class)
public class OrderUtilTest {

    private static List<OrderVO> orders(String json) {
        // The anonymous TypeToken subclass keeps the generic List<OrderVO> type at runtime, which
        // Gson needs in order to build OrderVO elements.
        return new Gson().fromJson(json, new TypeToken<List<OrderVO>>() { }.getType());
    }

    private static List<OrderGoodsVO> goods(String json) {
        return new Gson().fromJson(json, new TypeToken<List<OrderGoodsVO>>() { }.getType());
    }

    /**
     * Only the three status codes are set, so the global status depends on nothing else in the
     * order.
     */
    private static String status(String order, String pay, String shipping) {
        OrderVO o = new OrderVO();
        o.setOrder_status(order);
        o.setPay_status(pay);
        o.setShipping_status(shipping);
        return OrderUtil.getOrderGlobalStatus(o);
    }

    @Test
    public void codesMapToTheStatusAndSourceTheScreensShow() {
        assertEquals("0", status("0", "0", "0"));  // unpaid
        assertEquals("0", status("1", "0", "1"));  // unpaid wins over shipping
        assertEquals("2", status("1", "2", "0"));  // paid, to ship
        assertEquals("2", status("5", "2", "3"));  // paid, being prepared
        assertEquals("3", status("5", "2", "1"));  // shipped
        assertEquals("5", status("5", "2", "2"));  // received
        assertEquals("6", status("2", "2", "0"));  // cancelled wins over payment
        assertEquals("4", status("4", "0", "0"));  // returned
        assertEquals("4", status("7", "2", "1"));  // partly returned, still shipped
        assertEquals("", status("3", "2", "0"));   // invalid order
        assertEquals("待发货", OrderUtil.getOrderGlobalStatusName("2"));
        assertEquals("已关闭", OrderUtil.getOrderGlobalStatusName("6"));
        // The empty status an invalid order gets has no name: the lookup gives null, not an empty
        // string.
        assertNull(OrderUtil.getOrderGlobalStatusName(""));
        assertEquals("手机", OrderUtil.parseOrderResourceType("mobile"));
        // A known source code is mapped to a label, while an unknown one such as wechat comes back
        // unchanged.
        assertEquals("wechat", OrderUtil.parseOrderResourceType("wechat"));
    }

    @Test
    public void pageOfOrdersIsJoinedIntoOneGoodsQueryAndMergedBack() {
        List<OrderVO> page = orders("[{\"order_id\":\"12\",\"order_amount\":\"120.00\"},{\"order_id\":\"15\"},{\"order_id\":\"18\"}]");
        // Ids are joined in page order with no trailing comma; an empty page gives an empty
        // string, not null.
        assertEquals("12,15,18", OrderUtil.getOrderIds(page));
        assertEquals("", OrderUtil.getOrderIds(new ArrayList<OrderVO>()));

        List<OrderGoodsVO> lines = goods("[{\"order_id\":\"18\",\"goods_number\":\"1\"},{\"order_id\":\"12\",\"goods_number\":\"2\"},"
                + "{\"order_id\":\"12\",\"goods_number\":\"3\"}]");
        // Goods arrive as 18, 12, 12, but the result follows page order, 12 then 18. Order 15 has
        // no line and is left out, and 12 keeps both of its lines, whose counts 2 and 3 add up to
        // 5.
        List<OrderVO> rows = OrderUtil.getUltimateOrderList(page, lines, "待付款");
        assertEquals(2, rows.size());  // 15 has no goods line, so it is dropped
        assertEquals("12", rows.get(0).getOrder_id());
        assertEquals("待付款", rows.get(0).getStatus_name());
        assertEquals(5, OrderUtil.calculateOrderGoodsTotalCount(rows.get(0).getOrderGoodsList()));
        assertEquals("18", rows.get(1).getOrder_id());
        // With no goods lines at all, every order is dropped, so an empty goods answer empties the
        // page.
        assertTrue(OrderUtil.getUltimateOrderList(page, new ArrayList<OrderGoodsVO>(), "待付款").isEmpty());
    }
}
