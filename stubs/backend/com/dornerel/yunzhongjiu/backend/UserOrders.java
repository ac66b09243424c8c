/*
 * Serves the logged-in user's order lists and details from the in-memory orders table, deriving
 * each order's status name and buttons from its type and order_status, and moves shipped orders to
 * received.
 */
package com.dornerel.yunzhongjiu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dornerel.yunzhongjiu.backend.ShopBackend.fail;
import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/** Part of the backend stand-in: my orders (mall, seed wine and taking wine out), their details, receipt and logistics. */
class UserOrders {

    static void register(final ShopBackend b) {
        b.on("/v1.user_order/storeLists", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return ok(Mall.page(list(b, r, true), r.i("page")));
            }
        });
        b.on("/v1.user_order/seedLists", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return ok(Mall.page(list(b, r, false), r.i("page")));
            }
        });
        ShopBackend.Route info = new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject order = Orders.mine(b, r.user, r.s("order_id"));
                if (order == null) {
                    return fail("订单不存在");
                }
                JsonObject data = shown(order, false);
                for (JsonElement e : data.getAsJsonArray("goods_lists")) {
                    JsonObject line = e.getAsJsonObject();
                    int send = line.get("is_send").getAsInt();
                    int status = order.get("order_status").getAsInt();
                    line.addProperty("is_return", order.get("type").getAsInt() == 1 && order.get("is_seed").getAsInt() == 0
                            && (status == 2 || status == 3) && send != 5 && send != 3 ? 1 : 0);
                }
                // what taking the wine out offers
                data.add("shipping", b.db.get("take_shipping"));
                data.add("take_pack", b.table("take_packs").deepCopy());
                return ok(data);
            }
        };
        b.on("/v1.user_order/storeInfo", true, info);
        b.on("/v1.user_order/seedInfo", true, info);
        b.on("/v1.user_order/takeInfo", true, info);
        b.on("/v1.user_order/confirmOrder", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return receive(b, r, 1);
            }
        });
        b.on("/v1.order_new/updateTakeStatus", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return receive(b, r, 4);
            }
        });
        b.on("/v1.express/getExpress", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject order = Orders.mine(b, r.user, r.s("order_id"));
                if (order == null) {
                    return fail("订单不存在");
                }
                JsonObject express = new JsonObject();
                if (order.has("express")) {
                    express.addProperty("status", "0");
                    express.add("result", order.get("express"));
                } else {
                    express.addProperty("status", "205");
                    express.addProperty("msg", "暂无物流信息");
                }
                JsonObject where = new JsonObject();
                where.add("add_time", order.get("add_time"));
                where.addProperty("address", fullAddress(order));
                JsonObject data = new JsonObject();
                data.add("shipping_name", order.get("shipping_name"));
                data.add("express", express);
                data.add("order", where);
                return ok(data);
            }
        });
    }

    /** The user's orders of one list (mall or seed wine) and tab, newest first. */
    private static List<JsonObject> list(ShopBackend b, ShopBackend.Req r, boolean store) {
        List<JsonObject> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject o : Profile.mine(b, "orders", r.user)) {
            int type = o.get("type").getAsInt();
            if (store ? type != 1 : type != 2 && type != 4) {
                continue;
            }
            int status = o.get("order_status").getAsInt();
            boolean over = type == 2 && o.get("over_time").getAsLong() < now;
            boolean in;
            switch (r.i("type")) {
                case 0:
                    in = true;
                    break;
                case 1:
                    in = status == 0;
                    break;
                case 2:
                    in = store ? status == 1 : type == 2 && status == 1 && !over;
                    break;
                case 3:
                    in = store ? status == 2 : type == 2 && status == 1 && over;
                    break;
                case 4:
                    in = store ? status == 4 : type == 4 && status == 1;
                    break;
                case 5:
                    in = store ? status == 3 : type == 4 && status == 2;
                    break;
                case 6:
                    in = type == 4 && status == 3;
                    break;
                default:
                    in = status == 4;
            }
            if (in) {
                list.add(shown(o, true));
            }
        }
        return list;
    }

    /** An order as the lists and the details read it: with its state's name and buttons. */
    private static JsonObject shown(JsonObject order, boolean inList) {
        JsonObject o = order.deepCopy();
        int type = o.get("type").getAsInt();
        int status = o.get("order_status").getAsInt();
        boolean over = type == 2 && o.get("over_time").getAsLong() < System.currentTimeMillis() / 1000;
        String[] names = type == 2 ? new String[]{"待付款", over ? "已到期" : "种酒中", "", "", "已取消"}
                : new String[]{"待付款", type == 4 ? "待提货" : "待发货", "待收货", "已完成", "已取消"};
        o.addProperty("order_status_name", names[status]);
        o.add("total_amount", o.get("order_amount"));
        JsonArray btn = new JsonArray();
        if (status == 0) {
            button(btn, type == 4 ? "011" : "001", "立即付款", 0);
        } else if (type == 2 && status == 1 && Orders.left(order).signum() > 0) {
            button(btn, "006", "取酒", 0);
            button(btn, "004", "续存", o.get("renew_price").getAsInt());
        } else if (status == 2) {
            button(btn, "005", "确认收货", 0);
            button(btn, "007", "查看物流", 0);
        } else if (status == 3 && type == 1) {
            button(btn, o.get("is_comment").getAsInt() == 1 ? "009" : "008", o.get("is_comment").getAsInt() == 1 ? "查看评价" : "评价", 0);
        }
        if (inList) {
            button(btn, "002", "订单详情", 0);
        }
        o.add("btn", btn);
        return o;
    }

    private static void button(JsonArray btn, String code, String name, int money) {
        JsonObject one = new JsonObject();
        one.addProperty("name", name);
        one.addProperty("code", code);
        one.addProperty("money", money);
        btn.add(one);
    }

    /** Confirms receipt of a shipped order of the type (1 mall, 4 taking wine out). */
    private static JsonObject receive(ShopBackend b, ShopBackend.Req r, int type) {
        JsonObject order = Orders.mine(b, r.user, r.s("order_id"));
        if (order == null || order.get("type").getAsInt() != type || order.get("order_status").getAsInt() != 2) {
            return fail("确认收货失败");
        }
        order.addProperty("order_status", 3);
        return ok("确认收货成功", null);
    }

    static String fullAddress(JsonObject o) {
        String province = o.get("province_name").getAsString();
        String city = o.get("city_name").getAsString();
        return (province.equals(city) ? "" : province) + city + o.get("district_name").getAsString() + o.get("address").getAsString();
    }
}
