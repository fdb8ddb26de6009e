// Stand-in for the shop backend (no such server can be had here): part of a small working replacement, state in memory from seed.json.
package com.evlezo.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.evlezo.stubserver.StubServer.*;

/** Seller account and shop, buyers, ranks, addresses, regions and the image upload. */
final class SellerMethods {

    private SellerMethods() {
    }

    static void register(final StubServer s) {
        s.on("dsc.seller.login.post", r -> {
            JsonObject a = s.obj("seller");
            if (!r.p("user_name", "").trim().equals(str(a, "user_name"))) throw new Refusal("2", "账号不存在");
            if (!r.p("password", "").equals(str(a, "password"))) throw new Refusal("3", "密码错误");
            a.addProperty("last_login", String.valueOf(now()));
            return ok(pick(a, "seller_id", "app_key"));
        });
        s.on("dsc.seller.info.get", r -> {
            JsonObject i = s.obj("shop").deepCopy();
            long t0 = today0();
            stat(s, i, "today", t0, t0 + 86399);
            stat(s, i, "yesterday", t0 - 86400, t0 - 1);
            for (String k : new String[]{"im_music", "im_check", "im_message"}) i.addProperty(k, toLong(str(i, k), 0));
            return ok(i);
        });
        s.on("dsc.seller.app.version.get", r -> ok(s.obj("app_version").deepCopy()));
        s.on("dsc.seller.user.get", r -> ok(pick(s.obj("seller"), "seller_id", "user_name", "last_login", "mobile", "email", "user_img")));
        s.on("dsc.seller.setuser.post", r -> {
            JsonObject d = r.data(), a = s.obj("seller");
            JsonObject v = new JsonObject();
            putAll(v, d);
            for (String k : new String[]{"user_img", "user_name", "email", "mobile"}) {
                if (v.has(k) && str(v, k).trim().isEmpty()) throw new Refusal("1", "内容不能为空");
            }
            boolean changed = false;
            for (String k : new String[]{"user_img", "user_name", "email", "mobile"}) {
                if (v.has(k)) {
                    a.addProperty(k, str(v, k).trim());
                    changed = true;
                }
            }
            if (!changed) throw new Refusal("1", "没有要修改的内容");
            return ok();
        });
        s.on("dsc.seller.password.post", r -> {
            JsonObject d = r.data(), a = s.obj("seller");
            if (!str(d, "old_password").equals(str(a, "password"))) throw new Refusal("1", "原密码错误");
            if (str(d, "new_password").isEmpty()) throw new Refusal("1", "新密码不能为空");
            a.addProperty("password", str(d, "new_password"));
            return ok();
        });
        s.on("dsc.seller.update.post", r -> {
            JsonObject d = r.data(), shop = s.obj("shop");
            if (d.size() == 0) throw new Refusal("1", "没有要修改的内容");
            for (String k : d.keySet()) {
                if (!shop.has(k) || "shop_id".equals(k)) throw new Refusal("1", "不能修改" + k);
            }
            putAll(shop, d);
            return ok();
        });
        s.on("dsc.region.info.get", r -> ok(pick(s.get("regions", "region_id", r.need("region_id"), "地区"),
                "region_id", "region_name", "parent_id")));
        s.on("dsc.user.info.get", r -> {
            JsonObject u = s.get("users", "user_id", r.need("user_id"), "会员").deepCopy();
            u.addProperty("user_rank", toLong(str(u, "user_rank"), 0));
            return ok(u);
        });
        s.on("dsc.user.rank.list.get", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject o : s.rows("ranks")) {
                JsonObject c = o.deepCopy();
                c.addProperty("rank_id", toLong(str(o, "rank_id"), 0));
                l.add(c);
            }
            return ok(page(l, r));
        });
        s.on("dsc.user.address.list.get", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject o : s.rows("addresses")) if (in(str(o, "user_id"), r.p("user_id"))) l.add(o);
            return ok(page(l, r));
        });
        s.on("dsc.user.address.info.get", r -> ok(s.get("addresses", "address_id", r.need("address_id"), "地址")));
        s.on("dsc.user.address.update.post", r -> {
            JsonObject a = s.get("addresses", "address_id", r.need("address_id"), "地址"), d = r.data();
            if (d.size() == 0) throw new Refusal("1", "没有要修改的内容");
            putAll(a, d, "address_id");
            return ok();
        });
        s.on("dsc.user.address.insert.post", r -> {
            JsonObject d = r.data(), a = new JsonObject();
            if (str(d, "consignee").trim().isEmpty() || str(d, "address").trim().isEmpty()) throw new Refusal("1", "请填写收货人和地址");
            a.addProperty("address_id", s.nextId("addresses", "address_id"));
            a.addProperty("user_id", r.p("user_id", ""));
            for (String k : new String[]{"consignee", "mobile", "province", "city", "district", "street", "address"}) a.addProperty(k, "");
            putAll(a, d, "address_id");
            s.table("addresses").add(a);
            return ok(pick(a, "address_id"));
        });
        s.on("upload_img", r -> upload(s, r));
    }

    /** Stores the multipart "file"; type=goods_img&id=G sets G's images, type=gallery_img&id=G adds to G's gallery. */
    private static JsonObject upload(StubServer s, Req r) {
        Part f = r.files.get("file");
        if (f == null && !r.files.isEmpty()) f = r.files.values().iterator().next();
        if (f == null || f.bytes.length == 0) throw new Refusal("1", "请选择要上传的图片");
        String type = r.p("type", "goods_img"), id = r.p("id", "");
        JsonObject g = id.isEmpty() ? null : s.get("goods", "goods_id", id, "商品");
        String ext = f.fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String base = "images/upload/" + (1000 + s.files.size() / 3 + 1);
        JsonObject data = new JsonObject();
        data.addProperty("goods_img", base + ext);
        data.addProperty("goods_thumb", base + "_thumb" + ext);
        data.addProperty("original_img", base + "_o" + ext);
        for (String k : data.keySet()) s.files.put(str(data, k), f.bytes);
        if (g != null && "gallery_img".equals(type)) {
            JsonObject img = new JsonObject();
            img.addProperty("img_id", s.nextId("gallery", "img_id"));
            img.addProperty("goods_id", id);
            img.addProperty("img_url", str(data, "goods_img"));
            img.addProperty("thumb_url", str(data, "goods_thumb"));
            img.addProperty("img_original", str(data, "original_img"));
            img.addProperty("img_desc", "");
            s.table("gallery").add(img);
            data.addProperty("img_id", str(img, "img_id"));
        } else if (g != null) {
            putAll(g, data, "img_id");
            g.addProperty("last_update", String.valueOf(now()));
        }
        JsonObject res = ok();
        res.addProperty("pic", "http://www.seller-shop.example/" + str(data, "goods_img"));
        res.add("data", data);
        return res;
    }

    /** <day>_order = orders added in [from, to], <day>_money = the sum of their order_amount. */
    private static void stat(StubServer s, JsonObject into, String day, long from, long to) {
        int n = 0;
        double sum = 0;
        for (JsonObject o : s.rows("orders")) {
            long t = toLong(str(o, "add_time"), 0);
            if (t >= from && t <= to) {
                n++;
                Double a = toDouble(str(o, "order_amount"));
                sum += a == null ? 0 : a;
            }
        }
        into.addProperty(day + "_order", String.valueOf(n));
        into.addProperty(day + "_money", money(sum));
    }
}
