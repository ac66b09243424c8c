package com.dornerel.yunzhongjiu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static com.dornerel.yunzhongjiu.backend.ShopBackend.fail;
import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/** Part of the backend stand-in: returns of goods lines, and evaluations of finished orders. */
class AfterSale {

    static void register(final ShopBackend b) {
        b.on("/v1.user_order/returnGoods", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                for (JsonObject o : Profile.mine(b, "orders", r.user)) {
                    for (JsonElement e : o.has("goods_lists") ? o.getAsJsonArray("goods_lists") : new JsonArray()) {
                        JsonObject line = e.getAsJsonObject();
                        if (!line.get("rec_id").getAsString().equals(r.s("rec_id"))) {
                            continue;
                        }
                        int status = o.get("order_status").getAsInt();
                        int send = line.get("is_send").getAsInt();
                        if (o.get("type").getAsInt() != 1 || o.get("is_seed").getAsInt() != 0 || (status != 2 && status != 3)
                                || send == 5 || send == 3) {
                            return fail("该商品不能退货");
                        }
                        JsonObject back = new JsonObject();
                        back.addProperty("return_id", b.newId());
                        back.add("user_id", r.user.get("user_id"));
                        back.add("order_id", o.get("order_id"));
                        back.add("rec_id", line.get("rec_id"));
                        back.addProperty("title", r.s("title"));
                        back.addProperty("describe", r.s("describe"));
                        // photos come as file parts named "photo<n>"
                        back.add("photos", photos(b, r, "photo"));
                        back.addProperty("add_time", System.currentTimeMillis() / 1000);
                        b.table("returns").add(back);
                        line.addProperty("is_send", 5);
                        return ok("申请成功", null);
                    }
                }
                return fail("商品不存在");
            }
        });
        b.on("/v1.user_order/commentGoods", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject order = toComment(b, r.user, r.s("order_id"));
                if (order == null) {
                    return fail("该订单不能评价");
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("goods_lists")) {
                    JsonObject line = new JsonObject();
                    for (String f : new String[]{"rec_id", "goods_name", "original_img"}) {
                        line.add(f, e.getAsJsonObject().get(f));
                    }
                    list.add(line);
                }
                return ok(list);
            }
        });
        b.on("/v1.user_order/doComment", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject json = JsonParser.parseString(r.s("json")).getAsJsonObject();
                JsonObject order = toComment(b, r.user, json.get("order_id").getAsString());
                if (order == null) {
                    return fail("该订单不能评价");
                }
                JsonArray recs = json.getAsJsonArray("rec_id");
                for (int i = 0; i < recs.size(); i++) {
                    JsonObject line = null;
                    for (JsonElement e : order.getAsJsonArray("goods_lists")) {
                        if (e.getAsJsonObject().get("rec_id").getAsInt() == recs.get(i).getAsInt()) {
                            line = e.getAsJsonObject();
                        }
                    }
                    if (line == null) {
                        return fail("商品不存在");
                    }
                    JsonObject c = new JsonObject();
                    c.addProperty("comment_id", b.newId());
                    c.add("user_id", r.user.get("user_id"));
                    c.add("order_id", order.get("order_id"));
                    c.add("rec_id", line.get("rec_id"));
                    c.add("goods_id", line.get("goods_id"));
                    c.add("original_img", line.get("original_img"));
                    for (String f : new String[]{"des_star", "send_star", "wuliu_star", "remark"}) {
                        c.add(f, json.getAsJsonArray(f).get(i));
                    }
                    // photos come as file parts named "<rec_id>_<n>"
                    c.add("photos", photos(b, r, line.get("rec_id").getAsString() + "_"));
                    c.addProperty("add_time", System.currentTimeMillis() / 1000);
                    b.table("comments").add(c);
                }
                order.addProperty("is_comment", 1);
                return ok("评价成功", null);
            }
        });
        b.on("/v1.user_order/viewComment", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonArray list = new JsonArray();
                for (JsonElement e : b.table("comments")) {
                    JsonObject c = e.getAsJsonObject();
                    if (Mall.mine(c, r.user) && c.get("order_id").getAsString().equals(r.s("order_id"))) {
                        list.add(c);
                    }
                }
                return ok(list);
            }
        });
    }

    /** The user's finished mall order not yet evaluated, or null. */
    private static JsonObject toComment(ShopBackend b, JsonObject user, String orderId) {
        JsonObject order = Orders.mine(b, user, orderId);
        return order != null && order.get("type").getAsInt() == 1 && order.get("order_status").getAsInt() == 3
                && order.get("is_comment").getAsInt() == 0 ? order : null;
    }

    /** Addresses for the uploaded photos whose part names start with the prefix. */
    private static JsonArray photos(ShopBackend b, ShopBackend.Req r, String prefix) {
        JsonArray urls = new JsonArray();
        for (String name : r.files.keySet()) {
            if (name.startsWith(prefix)) {
                urls.add("https://img.shop.example/upload/" + r.user.get("user_id").getAsString() + "-" + b.newId() + ".jpg");
            }
        }
        return urls;
    }
}
