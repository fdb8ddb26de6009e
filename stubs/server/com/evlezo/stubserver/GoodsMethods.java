// Stand-in for the shop backend (no such server can be had here): part of a small working replacement, state in memory from seed.json.
package com.evlezo.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.evlezo.stubserver.StubServer.*;

/** Goods, gallery, freight templates, platform categories and the seller's shop categories. */
final class GoodsMethods {

    private GoodsMethods() {
    }

    static void register(final StubServer s) {
        for (JsonObject g : s.rows("goods")) derive(s, g);
        for (JsonObject i : s.rows("gallery")) {
            if (!i.has("img_url")) i.addProperty("img_url", str(i, "thumb_url"));
            if (!i.has("img_original")) i.addProperty("img_original", str(i, "thumb_url"));
        }

        s.on("dsc.goods.list.get", r -> {
            String onSale = r.p("is_on_sale", ""), del = r.p("is_delete", "0"), q = r.p("search", "").trim();
            String state = r.p("promotion_state", "");
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject g : s.rows("goods")) {
                if (!onSale.isEmpty() && !onSale.equals(str(g, "is_on_sale"))) continue;
                if (!del.isEmpty() && !del.equals(str(g, "is_delete"))) continue;
                if (!in(str(g, "goods_id"), r.p("goods_id"))) continue;
                if (!q.isEmpty() && !str(g, "goods_name").contains(q) && !str(g, "desc_mobile").contains(q)
                        && !shopCatName(s, g).contains(q)) continue;
                if (!state.isEmpty() && !("1".equals(str(g, "is_promote"))
                        && state.equals(timeState(str(g, "promote_start_date"), str(g, "promote_end_date"))))) continue;
                l.add(g);
            }
            return ok(page(l, r));
        });
        s.on("dsc.goods.info.get", r -> ok(s.get("goods", "goods_id", r.need("goods_id"), "商品")));
        s.on("dsc.goods.update.post", r -> {
            JsonObject g = s.get("goods", "goods_id", r.need("goods_id"), "商品"), d = r.data();
            if (d.size() == 0) throw new Refusal("1", "没有要修改的内容");
            if (d.has("goods_name") && str(d, "goods_name").trim().isEmpty()) throw new Refusal("1", "商品名称不能为空");
            putAll(g, d, "goods_id", "goods_sn");
            normalise(g, d);
            if ((d.has("cat_id") || d.has("user_cat")) && !d.has("desc_mobile")) g.addProperty("desc_mobile", descMobile(s, g));
            g.addProperty("last_update", String.valueOf(now()));
            return ok();
        });
        s.on("dsc.goods.insert.post", r -> {
            JsonObject d = r.data(), g = new JsonObject();
            if (str(d, "goods_name").trim().isEmpty()) throw new Refusal("1", "商品名称不能为空");
            g.addProperty("goods_id", s.nextId("goods", "goods_id"));
            for (String k : new String[]{"goods_thumb", "goods_img", "original_img", "cat_id", "user_cat", "desc_mobile"}) g.addProperty(k, "");
            g.addProperty("is_on_sale", "1");
            g.addProperty("is_delete", "0");
            g.addProperty("sales_volume", "0");
            g.addProperty("goods_number", "0");
            g.addProperty("add_time", String.valueOf(now()));
            putAll(g, d, "goods_id", "goods_sn");
            StubServer.fill(g, s.defaults.getAsJsonObject("goods"));
            normalise(g, d);
            derive(s, g);
            s.table("goods").add(g);
            return ok(pick(g, "goods_id", "goods_sn"));
        });
        s.on("dsc.goods.status.post", r -> {
            JsonObject d = r.data();
            String name = str(d, "status_name"), value = str(d, "status_value");
            if (!"is_delete".equals(name) && !"is_on_sale".equals(name)) throw new Refusal("1", "状态名称错误");
            if (!"0".equals(value) && !"1".equals(value)) throw new Refusal("1", "状态值错误");
            int n = 0;
            for (JsonObject g : s.rows("goods")) {
                if (!str(d, "ids").trim().isEmpty() && in(str(g, "goods_id"), str(d, "ids"))) {
                    g.addProperty(name, value);
                    g.addProperty("last_update", String.valueOf(now()));
                    n++;
                }
            }
            if (n == 0) throw new Refusal("1", "请选择商品");
            return ok();
        });
        s.on("dsc.goods.gallery.list.get", r -> {
            String id = r.need("goods_id");
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject i : s.rows("gallery")) if (id.equals(str(i, "goods_id"))) l.add(i);
            return ok(page(l, r));
        });
        s.on("dsc.goods.gallery.insert.post", r -> {
            JsonObject d = r.data(), i = new JsonObject();
            String id = str(d, "goods_id").isEmpty() ? r.need("goods_id") : str(d, "goods_id");
            s.get("goods", "goods_id", id, "商品");
            if (str(d, "img_url").isEmpty()) throw new Refusal("1", "缺少图片地址");
            i.addProperty("img_id", s.nextId("gallery", "img_id"));
            putAll(i, d, "img_id");
            i.addProperty("goods_id", id);
            for (String k : new String[]{"thumb_url", "img_original"}) if (str(i, k).isEmpty()) i.addProperty(k, str(d, "img_url"));
            if (!i.has("img_desc")) i.addProperty("img_desc", "");
            s.table("gallery").add(i);
            return ok(pick(i, "img_id"));
        });
        s.on("dsc.goods.gallery.del.get", r -> {
            if (!s.remove("gallery", "img_id", r.need("img_id"))) throw new Refusal("1", "图片不存在");
            return ok();
        });
        s.on("dsc.goods.freight.list.get", r -> ok(page(s.rows("freight"), r)));
        s.on("dsc.category.list.get", r -> {
            String parent = r.p("parent_id", "").isEmpty() ? "0" : r.p("parent_id");
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject c : s.rows("categories")) if (parent.equals(str(c, "parent_id"))) l.add(c);
            return ok(page(l, r));
        });
        s.on("dsc.category.seller.list.get", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject c : s.rows("shop_categories")) if (in(str(c, "parent_id"), r.p("parent_id"))) l.add(c);
            return ok(page(l, r));
        });
        s.on("dsc.category.seller.insert.post", r -> {
            JsonObject d = r.data(), c = new JsonObject();
            String name = str(d, "cat_name").trim(), parent = str(d, "parent_id").isEmpty() ? "0" : str(d, "parent_id");
            if (name.isEmpty()) throw new Refusal("1", "分类名称不能为空");
            for (JsonObject o : s.rows("shop_categories")) {
                if (name.equals(str(o, "cat_name")) && parent.equals(str(o, "parent_id"))) throw new Refusal("1", "分类名称已存在");
            }
            c.addProperty("cat_id", s.nextId("shop_categories", "cat_id"));
            c.addProperty("cat_name", name);
            c.addProperty("parent_id", parent);
            c.addProperty("user_id", str(d, "user_id").isEmpty() ? r.p("seller_id", "1") : str(d, "user_id"));
            c.addProperty("add_time", str(d, "add_titme").isEmpty() ? String.valueOf(now()) : str(d, "add_titme"));
            s.table("shop_categories").add(c);
            return ok(pick(c, "cat_id"));
        });
        s.on("dsc.category.seller.update.post", r -> {
            JsonObject d = r.data();
            JsonObject c = s.get("shop_categories", "cat_id", r.need("cat_id"), "分类");
            if (str(d, "cat_name").trim().isEmpty()) throw new Refusal("1", "分类名称不能为空");
            c.addProperty("cat_name", str(d, "cat_name").trim());
            return ok();
        });
        s.on("dsc.category.seller.del.get", r -> {
            String id = r.need("cat_id");
            s.get("shop_categories", "cat_id", id, "分类");
            if (s.find("shop_categories", "parent_id", id) != null) throw new Refusal("1", "该分类下还有子分类，不能删除");
            s.remove("shop_categories", "cat_id", id);
            for (JsonObject g : s.rows("goods")) if (id.equals(str(g, "user_cat"))) g.addProperty("user_cat", "0");
            return ok();
        });
    }

    /** Fills goods_sn, image paths, last_update and desc_mobile when absent. */
    private static void derive(StubServer s, JsonObject g) {
        if (str(g, "goods_sn").isEmpty()) g.addProperty("goods_sn", String.format("ECS%06d", toLong(str(g, "goods_id"), 0)));
        if (!g.has("goods_img")) g.addProperty("goods_img", str(g, "goods_thumb"));
        if (!g.has("original_img")) g.addProperty("original_img", str(g, "goods_thumb"));
        if (!g.has("last_update")) g.addProperty("last_update", str(g, "add_time"));
        if (str(g, "desc_mobile").isEmpty()) g.addProperty("desc_mobile", descMobile(s, g));
    }

    /** Empty promotion values become "0.00"/"0"; is_promote follows promote_price unless sent. */
    private static void normalise(JsonObject g, JsonObject d) {
        Double price = toDouble(str(g, "promote_price"));
        g.addProperty("promote_price", money(price == null ? 0 : price));
        for (String k : new String[]{"promote_start_date", "promote_end_date"}) if (toDouble(str(g, k)) == null) g.addProperty(k, "0");
        if (d.has("promote_price") && !d.has("is_promote")) g.addProperty("is_promote", price != null && price > 0 ? "1" : "0");
        for (String k : new String[]{"shop_price", "market_price", "shipping_fee"}) {
            Double v = toDouble(str(g, k));
            if (v != null) g.addProperty(k, money(v));
        }
    }

    /** ">cat>path|shop category name" (no "|" without a shop category). */
    static String descMobile(StubServer s, JsonObject g) {
        String path = "";
        JsonObject c = s.find("categories", "cat_id", str(g, "cat_id"));
        for (int depth = 0; c != null && depth < 6; depth++) {
            path = ">" + str(c, "cat_name") + path;
            c = s.find("categories", "cat_id", str(c, "parent_id"));
        }
        String shop = shopCatName(s, g);
        return shop.isEmpty() ? path : path + "|" + shop;
    }

    private static String shopCatName(StubServer s, JsonObject g) {
        return str(s.find("shop_categories", "cat_id", str(g, "user_cat")), "cat_name");
    }
}
