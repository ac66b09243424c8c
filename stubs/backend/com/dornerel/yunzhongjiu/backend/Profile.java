/*
 * Registers the personal-centre routes. Most of them read the user's rows of a table through mine,
 * which puts the newest row first, and wrap them through nonEmpty, which answers a failure with
 * the given message when nothing is left. Deletions go through remove, which drops only rows the
 * user owns whose id is among the comma-separated ids. Collections and footprints are joined to
 * goods or seeds by is_seed through withGoods, which skips rows whose goods are gone. The avatar
 * route stores no file bytes: it sets head_portrait to a URL built from the user id and a new id.
 */
package com.dornerel.yunzhongjiu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dornerel.yunzhongjiu.backend.ShopBackend.fail;
import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/** Part of the backend stand-in: the personal centre's avatar, messages, collections, footprints and coupons. */
class Profile {

    static void register(final ShopBackend b) {
        b.on("/v1.user/portrait", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                if (r.files.isEmpty()) {
                    return fail("请选择图片");
                }
                String url = "https://img.shop.example/head/" + r.user.get("user_id").getAsString() + "-" + b.newId() + ".jpg";
                r.user.addProperty("head_portrait", url);
                JsonObject data = new JsonObject();
                data.addProperty("head_url", url);
                return ok("上传成功", data);
            }
        });
        b.on("/v1.user_msg/lists", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject m : mine(b, "messages", r.user)) {
                    if (m.get("msg_type").getAsString().equals(r.s("msg_type"))) {
                        // with the kind of its order: taking wine out or not
                        JsonObject shown = m.deepCopy();
                        JsonObject order = b.find("orders", "order_id", m.get("order_id").getAsString());
                        shown.addProperty("is_take", order == null ? 0 : order.get("is_take").getAsInt());
                        list.add(shown);
                    }
                }
                return nonEmpty(Mall.page(list, r.i("page")), "暂无消息");
            }
        });
        b.on("/v1.user_msg/delMsg", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return remove(b, "messages", "id", r.user, r.s("id")) > 0 ? ok("删除成功", null) : fail("删除失败");
            }
        });
        b.on("/v1.user/mycollect", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return nonEmpty(withGoods(b, mine(b, "collections", r.user)), "暂无收藏");
            }
        });
        b.on("/v1.user/delcollect", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return remove(b, "collections", "collect_id", r.user, r.s("collect_id")) > 0 ? ok("删除成功", null) : fail("删除失败");
            }
        });
        b.on("/v1.user/myView", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                // newest look first: Mall.footprint keeps one row a goods and adds a later look last
                return ok(withGoods(b, mine(b, "footprints", r.user)));
            }
        });
        b.on("/v1.user/delAllView", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonArray table = b.table("footprints");
                for (int i = table.size() - 1; i >= 0; i--) {
                    if (Mall.mine(table.get(i).getAsJsonObject(), r.user)) {
                        table.remove(i);
                    }
                }
                return ok("清除成功", null);
            }
        });
        b.on("/v1.user/myCouponList", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                long now = System.currentTimeMillis() / 1000;
                String price = r.s("goods_price");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : mine(b, "coupons", r.user)) {
                    boolean used = c.get("status").getAsInt() == 1;
                    boolean over = !used && c.get("end_time").getAsLong() < now;
                    int tab = used ? 1 : over ? 2 : 0;
                    // chosen for an order: only the coupons the order's price reaches
                    if (tab == r.i("type") && (tab != 0 || !price.matches("[0-9.]+")
                            || Double.parseDouble(price) >= c.get("min_price").getAsDouble())) {
                        list.add(c);
                    }
                }
                return nonEmpty(Mall.page(list, r.i("page")), "暂无优惠券");
            }
        });
    }

    /** The user's rows of a table, newest first. */
    static List<JsonObject> mine(ShopBackend b, String table, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table(table)) {
            if (Mall.mine(e.getAsJsonObject(), user)) {
                list.add(0, e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Removes the user's rows whose id field is one of the comma-separated ids; answers how many. */
    static int remove(ShopBackend b, String table, String idField, JsonObject user, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        JsonArray rows = b.table(table);
        int removed = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (Mall.mine(row, user) && wanted.contains(row.get(idField).getAsString())) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** The list as data, or a failure with the message when it is empty (the screens show their empty state then). */
    static JsonObject nonEmpty(Iterable<? extends JsonElement> rows, String message) {
        JsonArray list = new JsonArray();
        for (JsonElement e : rows) {
            list.add(e);
        }
        return list.size() == 0 ? fail(message) : ok(list);
    }

    /** Collection or footprint rows with the name, picture and price of their goods (or seed). */
    private static JsonArray withGoods(ShopBackend b, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject g = b.find(row.get("is_seed").getAsInt() == 0 ? "goods" : "seeds", "goods_id", row.get("goods_id").getAsString());
            if (g != null) {
                JsonObject item = row.deepCopy();
                for (String f : new String[]{"goods_name", "original_img", "shop_price"}) {
                    item.add(f, g.get(f));
                }
                list.add(item);
            }
        }
        return list;
    }
}
