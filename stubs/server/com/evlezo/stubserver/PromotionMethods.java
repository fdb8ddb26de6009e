// Stand-in for the shop backend (no such server can be had here): part of a small working replacement, state in memory from seed.json.
package com.evlezo.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.evlezo.stubserver.StubServer.*;

/** Promotion activities (act_type "1" cash relief, "2" discount). Goods promotions are goods fields (GoodsMethods). */
final class PromotionMethods {

    private PromotionMethods() {
    }

    static void register(final StubServer s) {
        for (JsonObject a : s.rows("favourable")) a.addProperty("act_range_ext", ids(str(a, "act_range_ext")));

        s.on("dsc.favourable.list.get", r -> {
            String state = r.p("time_state", "");
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject a : s.rows("favourable")) {
                if (in(str(a, "act_type"), r.p("promotion_type"))
                        && (state.isEmpty() || state.equals(timeState(str(a, "start_time"), str(a, "end_time"))))) l.add(out(a));
            }
            return ok(page(l, r));
        });
        s.on("dsc.favourable.info.get", r -> ok(out(s.get("favourable", "act_id", r.need("promotion_id"), "活动"))));
        s.on("dsc.favourable.insert.post", r -> {
            JsonObject d = r.data(), a = new JsonObject();
            a.addProperty("act_id", s.nextId("favourable", "act_id"));
            a.addProperty("act_type", "1");
            a.addProperty("user_id", r.p("user_id", r.p("seller_id", "1")));
            putAll(a, d, "act_id");
            StubServer.fill(a, s.defaults.getAsJsonObject("favourable"));
            check(a, d);
            s.table("favourable").add(a);
            return ok(pick(a, "act_id"));
        });
        s.on("dsc.favourable.update.post", r -> {
            JsonObject a = s.get("favourable", "act_id", r.need("promotion_id"), "活动"), d = r.data();
            if (d.size() == 0) throw new Refusal("1", "没有要修改的内容");
            JsonObject c = a.deepCopy();
            putAll(c, d, "act_id", "act_type", "user_id");
            check(c, d);
            putAll(a, c);
            return ok();
        });
        s.on("dsc.favourable.del.get", r -> {
            if (!s.remove("favourable", "act_id", r.need("promotion_id"))) throw new Refusal("1", "活动不存在");
            return ok();
        });
    }

    /** Validates an activity and normalises its range: act_range "" or "1" means all goods (no ids). */
    private static void check(JsonObject a, JsonObject d) {
        if (str(a, "act_name").trim().isEmpty()) throw new Refusal("1", "活动名称不能为空");
        if (toDouble(str(a, "act_type_ext")) == null) throw new Refusal("1", "优惠额度格式错误");
        if (toLong(str(a, "start_time"), 0) > toLong(str(a, "end_time"), 0)) throw new Refusal("1", "开始时间不能晚于结束时间");
        if (d.has("act_range") && (str(a, "act_range").isEmpty() || "1".equals(str(a, "act_range")))) {
            a.addProperty("act_range", "1");
            a.addProperty("act_range_ext", "");
        }
        a.addProperty("act_range_ext", ids(str(a, "act_range_ext")));
    }

    /** A copy whose non-empty act_range_ext ends with "," (the goods check screen drops the last character). */
    private static JsonObject out(JsonObject a) {
        JsonObject c = a.deepCopy();
        if (!str(a, "act_range_ext").isEmpty()) c.addProperty("act_range_ext", str(a, "act_range_ext") + ",");
        return c;
    }

    private static String ids(String csv) {
        StringBuilder b = new StringBuilder();
        for (String x : csv.split(",")) {
            if (!x.trim().isEmpty()) b.append(b.length() == 0 ? "" : ",").append(x.trim());
        }
        return b.toString();
    }
}
