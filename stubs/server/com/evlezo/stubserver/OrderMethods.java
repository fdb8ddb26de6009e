// Stand-in for the shop backend (no such server can be had here): part of a small working replacement, state in memory from seed.json.
package com.evlezo.stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.evlezo.stubserver.StubServer.*;

/** Orders, their goods lines and shipping methods. */
final class OrderMethods {

    private OrderMethods() {
    }

    static void register(final StubServer s) {
        for (JsonObject l : s.rows("order_goods")) {
            JsonObject g = s.find("goods", "goods_id", str(l, "goods_id"));
            if (!l.has("goods_name")) l.addProperty("goods_name", str(g, "goods_name"));
            if (!l.has("goods_sn")) l.addProperty("goods_sn", str(g, "goods_sn"));
            if (!l.has("goods_price")) l.addProperty("goods_price", str(g, "shop_price"));
            if (!l.has("goods_img_url")) l.addProperty("goods_img_url", str(g, "goods_thumb"));
        }
        for (JsonObject o : s.rows("orders")) derive(s, o);

        s.on("dsc.order.list.get", r -> {
            long from = toLong(r.p("start_add_time"), Long.MIN_VALUE), to = toLong(r.p("end_add_time"), Long.MAX_VALUE);
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject o : s.rows("orders")) {
                long t = toLong(str(o, "add_time"), 0);
                if (in(str(o, "order_status"), r.p("order_status")) && in(str(o, "pay_status"), r.p("pay_status"))
                        && in(str(o, "shipping_status"), r.p("shipping_status")) && in(str(o, "user_id"), r.p("user_id"))
                        && t >= from && t <= to) l.add(o);
            }
            return ok(page(l, r));
        });
        s.on("dsc.order.goods.list.get", r -> {
            String ids = r.need("order_id");
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject g : s.rows("order_goods")) if (in(str(g, "order_id"), ids)) l.add(g);
            return ok(page(l, r));
        });
        s.on("dsc.order.info.get", r -> ok(s.get("orders", "order_id", r.need("order_id"), "订单")));
        s.on("dsc.order.update.post", r -> {
            JsonObject o = s.get("orders", "order_id", r.need("order_id"), "订单"), d = r.data();
            if (d.size() == 0) throw new Refusal("1", "没有要修改的内容");
            for (String k : new String[]{"goods_amount", "shipping_fee", "order_amount"}) {
                if (d.has(k) && !d.get(k).isJsonNull() && toDouble(str(d, k)) == null) throw new Refusal("1", "金额格式错误");
            }
            putAll(o, d, "order_id", "order_sn");
            for (String k : new String[]{"goods_amount", "shipping_fee", "order_amount"}) o.addProperty(k, money(amount(o, k)));
            if (!d.has("order_amount") && (d.has("goods_amount") || d.has("shipping_fee"))) total(o);
            if (d.has("pay_status") && "2".equals(str(o, "pay_status"))) {
                if (toLong(str(o, "pay_time"), 0) == 0) o.addProperty("pay_time", String.valueOf(now()));
                // a paid order is a confirmed one, where the paid and to-ship lists look for it
                if ("0".equals(str(o, "order_status"))) o.addProperty("order_status", "1");
            }
            if (d.has("shipping_status") && "1".equals(str(o, "shipping_status"))) o.addProperty("shipping_time", String.valueOf(now()));
            return ok();
        });
        s.on("dsc.shipping.list.get", r -> ok(page(s.rows("shipping"), r)));
    }

    /** Fills buyer and address fields from address_id, order_sn, and the amounts from the goods lines. */
    private static void derive(StubServer s, JsonObject o) {
        JsonObject a = s.find("addresses", "address_id", str(o, "address_id"));
        for (String k : new String[]{"user_id", "consignee", "mobile", "province", "city", "district", "street", "address"}) {
            if (!o.has(k)) o.addProperty(k, str(a, k));
        }
        if (!o.has("order_sn")) {
            o.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date(toLong(str(o, "add_time"), 0) * 1000))
                    + String.format("%05d", toLong(str(o, "order_id"), 0)));
        }
        if (!o.has("goods_amount")) {
            double sum = 0;
            for (JsonObject l : s.rows("order_goods")) {
                if (str(l, "order_id").equals(str(o, "order_id"))) sum += amount(l, "goods_price") * toLong(str(l, "goods_number"), 0);
            }
            o.addProperty("goods_amount", money(sum));
        }
        if (!o.has("order_amount")) total(o);
    }

    private static void total(JsonObject o) {
        o.addProperty("order_amount", money(amount(o, "goods_amount") + amount(o, "shipping_fee") + amount(o, "card_fee")
                - amount(o, "integral_money") - amount(o, "bonus")));
    }

    private static double amount(JsonObject o, String k) {
        Double d = toDouble(str(o, k));
        return d == null ? 0 : d;
    }
}
