package com.dornerel.yunzhongjiu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static com.dornerel.yunzhongjiu.backend.ShopBackend.fail;
import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/** Part of the backend stand-in: the cart, the default address and the preview of an order before it is made. */
class Cart {

    /** Points pay at most a tenth of the goods price, one yuan a point. */
    static final int POINT_MONEY = 1;

    static void register(final ShopBackend b) {
        b.on("/v1.cart/lists", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return ok(Mall.page(Profile.mine(b, "carts", r.user), r.i("page")));
            }
        });
        b.on("/v1.cart/changeNum", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject row = b.find("carts", "id", r.s("cart_id"));
                if (row == null || !Mall.mine(row, r.user) || r.i("num") < 1) {
                    return fail("修改失败");
                }
                row.addProperty("goods_num", r.i("num"));
                return ok("修改成功", null);
            }
        });
        b.on("/v1.cart/delete", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                // the cart reads a code 200 with another message as a failure
                return ok(Profile.remove(b, "carts", "id", r.user, r.s("id")) > 0 ? "删除成功" : "删除失败", null);
            }
        });
        b.on("/v1.user_address/defaultAddress", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                for (JsonObject a : Profile.mine(b, "addresses", r.user)) {
                    if (a.get("is_default").getAsInt() == 1) {
                        return ok(a);
                    }
                }
                return fail("暂无默认地址");
            }
        });
        b.on("/v1.Shoporder/index", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonArray list = new JsonArray();
                for (String sku : r.s("sku_id").split(",")) {
                    JsonObject cart = r.i("is_cart") == 1 ? cartRow(b, r.user, sku) : null;
                    JsonObject line = line(b, sku, cart == null ? r.i("goods_num") : cart.get("goods_num").getAsInt());
                    if (line == null) {
                        return fail("商品不存在");
                    }
                    if (cart != null) {
                        line.add("id", cart.get("id"));
                    }
                    list.add(line);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                data.add("points", r.user.get("points"));
                data.addProperty("total_inter", maxPoints(b, list));
                data.addProperty("integral_conver_money", POINT_MONEY);
                return ok(data);
            }
        });
    }

    /** An order line as the cart shows it, priced from the sku; null when there is no such sku. */
    static JsonObject line(ShopBackend b, String skuId, int num) {
        JsonObject sku = b.find("skus", "sku_id", skuId);
        if (sku == null) {
            return null;
        }
        JsonObject g = b.find("goods", "goods_id", sku.get("goods_id").getAsString());
        JsonObject line = new JsonObject();
        line.addProperty("id", 0);
        line.add("sku_id", sku.get("sku_id"));
        line.add("goods_id", g.get("goods_id"));
        line.addProperty("goods_num", Math.max(num, 1));
        line.add("price", sku.get("price"));
        for (String f : new String[]{"goods_sn", "original_img", "goods_name", "detail"}) {
            line.add(f, g.get(f));
        }
        line.add("key_name", sku.get("key_name"));
        return line;
    }

    /** The most points the lines can be paid with: none for points goods, else a tenth of their price. */
    static int maxPoints(ShopBackend b, JsonArray lines) {
        BigDecimal price = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            if (b.find("goods", "goods_id", line.get("goods_id").getAsString()).get("is_integral").getAsInt() == 1) {
                return 0;
            }
            price = price.add(line.get("price").getAsBigDecimal().multiply(new BigDecimal(line.get("goods_num").getAsInt())));
        }
        return price.intValue() / 10 / POINT_MONEY;
    }

    /** The user's cart row of a sku, or null. */
    static JsonObject cartRow(ShopBackend b, JsonObject user, String skuId) {
        for (JsonObject row : Profile.mine(b, "carts", user)) {
            if (row.get("sku_id").getAsString().equals(skuId)) {
                return row;
            }
        }
        return null;
    }
}
