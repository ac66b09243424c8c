/*
 * Registers the order routes on the backend: each creating route checks the request, builds an
 * unpaid record through newOrder, adds goods lines from item, prices it through coupon and stores
 * it through made, which answers the new order_id. Taking wine out and renewals copy the lines of
 * a paid seed order and keep its id in seed_order_id. Only paid later changes that seed order: it
 * adds the taken weight to seed_away, or moves over_time on by the renewed years from the old end
 * or from now, whichever is later. Balance payment takes order_amount from the user's user_money,
 * writes a bill and then calls paid, while the WeChat route only signs a prepay answer and never
 * calls paid. Amounts are kept as two-decimal strings from money, and times as Unix seconds.
 */
package com.dornerel.yunzhongjiu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import static com.dornerel.yunzhongjiu.backend.ShopBackend.fail;
import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/**
 * Part of the backend stand-in: making orders (mall, flash sale, points, seed wine, taking wine out, renewals),
 * paying them from the balance, and WeChat Pay's prepay answer. Table "orders": type 1 mall (is_seed 5 a points
 * order), 2 seed wine, 4 taking wine out (is_take 1), 5 renewal; order_status 0 unpaid, 1 paid, 2 shipped, 3 done,
 * 4 cancelled.
 */
class Orders {

    /** The yearly storage fee of seed wine, yuan a kg. */
    static final int RENEW_FEE = 5;
    static final int DAY = 86400;

    static void register(final ShopBackend b) {
        b.on("/v1.Shoporder/create", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject address = address(b, r);
                if (address == null) {
                    return fail("请添加收货地址");
                }
                List<String> skus = Arrays.asList(r.s("sku_id").split(","));
                String[] nums = r.s("num").split(",");
                JsonArray lines = new JsonArray();
                for (int i = 0; i < skus.size(); i++) {
                    JsonObject line = Cart.line(b, skus.get(i), Integer.parseInt(nums[i]));
                    JsonObject sku = b.find("skus", "sku_id", skus.get(i));
                    if (line == null || sku.get("store_count").getAsInt() < line.get("goods_num").getAsInt()) {
                        return fail("库存不足");
                    }
                    lines.add(line);
                }
                int integral = r.i("integral");
                if (integral > Math.min(r.user.get("points").getAsInt(), Cart.maxPoints(b, lines))) {
                    return fail("积分不足");
                }
                JsonObject order = newOrder(b, r, 1, address);
                BigDecimal price = BigDecimal.ZERO;
                for (JsonElement e : lines) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject sku = b.find("skus", "sku_id", line.get("sku_id").getAsString());
                    sku.addProperty("store_count", sku.get("store_count").getAsInt() - line.get("goods_num").getAsInt());
                    price = price.add(line.get("price").getAsBigDecimal().multiply(line.get("goods_num").getAsBigDecimal()));
                    JsonObject item = item(b, line.get("goods_id").getAsString(), line.get("goods_name"), line.get("original_img"));
                    item.add("sku_id", line.get("sku_id"));
                    item.add("goods_num", line.get("goods_num"));
                    item.add("goods_price", line.get("price"));
                    // the order lists join spec lines that end with CRLF
                    String key = line.get("key_name").getAsString();
                    item.addProperty("spec_key_name", key.isEmpty() ? "" : key.replace(" ", "\r\n") + "\r\n");
                    order.getAsJsonArray("goods_lists").add(item);
                }
                BigDecimal pay = coupon(b, r, order, price);
                if (pay == null) {
                    return fail("优惠券不可用");
                }
                BigDecimal points = new BigDecimal(integral * Cart.POINT_MONEY);
                order.addProperty("goods_price", money(price));
                order.addProperty("integral", integral);
                order.addProperty("integral_money", money(points));
                order.addProperty("order_amount", money(pay.subtract(points).max(BigDecimal.ZERO)));
                if (r.i("is_cart") == 1) {
                    JsonArray carts = b.table("carts");
                    for (int i = carts.size() - 1; i >= 0; i--) {
                        JsonObject row = carts.get(i).getAsJsonObject();
                        if (Mall.mine(row, r.user) && skus.contains(row.get("sku_id").getAsString())) {
                            carts.remove(i);
                        }
                    }
                }
                if (integral > 0) {
                    Wallet.points(b, r.user, "1", -integral, "购物抵扣");
                }
                return made(b, order, "提交成功");
            }
        });
        b.on("/v1.order_new/exchange", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject address = address(b, r);
                JsonObject g = b.find("goods", "goods_id", r.s("goods_id"));
                if (address == null || g == null || g.get("is_integral").getAsInt() != 1) {
                    return fail("订单提交失败");
                }
                int cost = g.get("integral").getAsInt();
                if (r.user.get("points").getAsInt() < cost) {
                    return fail("当前积分不足");
                }
                JsonObject order = newOrder(b, r, 1, address);
                JsonObject item = item(b, r.s("goods_id"), g.get("goods_name"), g.get("original_img"));
                item.addProperty("goods_num", 1);
                item.addProperty("spec_key_name", "");
                order.getAsJsonArray("goods_lists").add(item);
                order.addProperty("is_seed", 5);
                order.addProperty("integral", cost);
                order.addProperty("order_status", 1);
                order.add("pay_time", order.get("add_time"));
                Wallet.points(b, r.user, "1", -cost, "积分兑换");
                return made(b, order, "兑换成功");
            }
        });
        b.on("/v1.order/create", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject address = address(b, r);
                JsonObject s = b.find("seeds", "goods_id", r.s("goods_id"));
                BigDecimal weight = new BigDecimal(r.s("weight").isEmpty() ? "0" : r.s("weight"));
                if (address == null || s == null || weight.signum() <= 0 || r.i("month") <= 0) {
                    return fail("订单提交失败");
                }
                JsonObject order = newOrder(b, r, 2, address);
                BigDecimal price = s.get("shop_price").getAsBigDecimal();
                if (s.get("is_free").getAsInt() != 1) {
                    price = price.multiply(weight);
                }
                BigDecimal pay = coupon(b, r, order, price);
                if (pay == null) {
                    return fail("优惠券不可用");
                }
                JsonObject item = item(b, r.s("goods_id"), s.get("goods_name"), s.get("original_img"));
                item.addProperty("goods_num", 1);
                item.addProperty("seed_weight", weight.stripTrailingZeros().toPlainString());
                item.addProperty("seed_away", "0");
                item.addProperty("seed_time", r.s("month"));
                order.getAsJsonArray("goods_lists").add(item);
                order.add("is_seed", s.get("is_seed"));
                order.addProperty("goods_price", money(price));
                order.addProperty("order_amount", money(pay));
                order.addProperty("over_time", order.get("add_time").getAsLong() + r.i("month") * 30L * DAY);
                order.add("regin", b.find("brands", "id", s.get("brand_id").getAsString()).get("name"));
                order.addProperty("renew_price", weight.multiply(new BigDecimal(RENEW_FEE)).setScale(0, RoundingMode.HALF_UP).intValue());
                return made(b, order, "下单成功");
            }
        });
        b.on("/v1.order_new/takeWine", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject seed = mine(b, r.user, r.s("order_id"));
                if (seed == null || seed.get("type").getAsInt() != 2 || seed.get("order_status").getAsInt() != 1
                        || !seed.getAsJsonArray("goods_lists").get(0).getAsJsonObject().get("rec_id").getAsString().equals(r.s("rec_id"))) {
                    return fail("该订单不能取酒");
                }
                JsonObject pack = b.find("take_packs", "id", r.s("pack_id"));
                if (pack == null || (r.i("mode") != 1 && r.i("mode") != 2)) {
                    return fail("请选择包装和取酒方式");
                }
                BigDecimal left = left(seed);
                BigDecimal take = new BigDecimal(r.s("take")).signum() < 0 ? left : new BigDecimal(r.s("take"));
                if (left.signum() <= 0 || take.compareTo(left) > 0) {
                    return fail("剩余酒量不足");
                }
                JsonObject order = newOrder(b, r, 4, seed);
                JsonObject shipping = b.db.getAsJsonObject("take_shipping");
                BigDecimal ship = r.i("mode") == 2 ? shipping.get("shipping_price").getAsBigDecimal() : BigDecimal.ZERO;
                order.add("goods_lists", seed.getAsJsonArray("goods_lists").deepCopy());
                order.add("is_seed", seed.get("is_seed"));
                order.addProperty("is_take", 1);
                order.add("seed_order_id", seed.get("order_id"));
                order.addProperty("mode", r.i("mode"));
                order.addProperty("take_weight_num", take.stripTrailingZeros().toPlainString());
                order.add("pack_id", pack.get("id"));
                order.add("pack_money", pack.get("money"));
                order.addProperty("shipping_price", money(ship));
                order.addProperty("order_amount", money(ship.add(pack.get("money").getAsBigDecimal())));
                order.addProperty("invoice_type", 0);
                JsonObject answer = made(b, order, "申请成功");
                answer.getAsJsonObject("data").add("add_time", order.get("add_time"));
                answer.getAsJsonObject("data").add("total_amount", order.get("order_amount"));
                answer.getAsJsonObject("data").add("order_sn", order.get("order_sn"));
                return answer;
            }
        });
        b.on("/v1.user_order/renew", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject seed = mine(b, r.user, r.s("order_id"));
                if (seed == null || seed.get("type").getAsInt() != 2 || seed.get("order_status").getAsInt() != 1) {
                    return fail("该订单不能续存");
                }
                int years = Math.max(r.i("renew_year"), 1);
                JsonObject order = newOrder(b, r, 5, seed);
                order.add("goods_lists", seed.getAsJsonArray("goods_lists").deepCopy());
                order.add("seed_order_id", seed.get("order_id"));
                order.addProperty("renew_year", years);
                order.addProperty("order_amount", money(new BigDecimal(seed.get("renew_price").getAsInt() * years)));
                order.addProperty("invoice_type", 0);
                JsonObject answer = made(b, order, "下单成功");
                answer.getAsJsonObject("data").addProperty("order_id", order.get("order_id").getAsString());
                return answer;
            }
        });
        b.on("/v1.pay/orderInfo", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject order = mine(b, r.user, r.s("order_id"));
                return order == null ? fail("订单不存在") : ok(order);
            }
        });
        b.on("/v1.pay/wxPay", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) throws Exception {
                // WeChat Pay's prepay answer for the order; the WeChat app pays it (here nothing does: it stays unpaid)
                JsonObject order = mine(b, r.user, r.s("order_id"));
                if (order == null || order.get(order.has("order_status") ? "order_status" : "pay_status").getAsInt() != 0) {
                    return fail("订单不能支付");
                }
                JsonObject data = new JsonObject();
                data.addProperty("appid", "YOUR_WECHAT_APP_ID");
                data.addProperty("noncestr", Integer.toHexString(b.newId() * 31 + order.get("order_id").getAsInt()));
                data.addProperty("package", "Sign=WXPay");
                data.addProperty("partnerid", "YOUR_WECHAT_MCH_ID");
                data.addProperty("prepayid", "wx" + order.get("order_sn").getAsString());
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // signed as WeChat signs: MD5 of the sorted fields and the merchant key, upper case
                StringBuilder text = new StringBuilder();
                for (String f : data.keySet()) {
                    text.append(f).append('=').append(data.get(f).getAsString()).append('&');
                }
                byte[] md5 = MessageDigest.getInstance("MD5").digest(text.append("key=YOUR_WECHAT_API_KEY").toString().getBytes("UTF-8"));
                data.addProperty("sign", String.format("%032X", new BigInteger(1, md5)));
                return ok(data);
            }
        });
        b.on("/v1.pay/balancePay", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject order = mine(b, r.user, r.s("order_id"));
                if (order == null || !order.has("order_status")) {
                    return fail("订单不存在");
                }
                if (!r.user.get("password").getAsString().equals(r.s("password"))) {
                    return fail("密码错误");
                }
                if (order.get("order_status").getAsInt() != 0) {
                    return fail("订单已支付");
                }
                BigDecimal amount = order.get("order_amount").getAsBigDecimal();
                BigDecimal balance = r.user.get("user_money").getAsBigDecimal();
                if (balance.compareTo(amount) < 0) {
                    return fail("余额不足");
                }
                r.user.addProperty("user_money", money(balance.subtract(amount)));
                Wallet.bill(b, r.user, "订单支付", "-" + money(amount));
                paid(b, order);
                return ok("支付成功", null);
            }
        });
    }

    /** Marks an order paid and does what paying it means: a seed's term starts, wine is taken out, a term is renewed. */
    static void paid(ShopBackend b, JsonObject order) {
        long now = System.currentTimeMillis() / 1000;
        order.addProperty("order_status", 1);
        order.addProperty("pay_time", now);
        int type = order.get("type").getAsInt();
        if (type == 2) {
            long months = order.getAsJsonArray("goods_lists").get(0).getAsJsonObject().get("seed_time").getAsLong();
            order.addProperty("over_time", now + months * 30 * DAY);
        } else if (type == 4 || type == 5) {
            JsonObject seed = b.find("orders", "order_id", order.get("seed_order_id").getAsString());
            if (type == 4) {
                JsonObject line = seed.getAsJsonArray("goods_lists").get(0).getAsJsonObject();
                line.addProperty("seed_away", line.get("seed_away").getAsBigDecimal()
                        .add(order.get("take_weight_num").getAsBigDecimal()).stripTrailingZeros().toPlainString());
            } else {
                long from = Math.max(seed.get("over_time").getAsLong(), now);
                seed.addProperty("over_time", from + order.get("renew_year").getAsInt() * 365L * DAY);
                order.addProperty("order_status", 3);
            }
        }
    }

    /** The wine of a seed order not yet taken out, in kg. */
    static BigDecimal left(JsonObject seed) {
        JsonObject line = seed.getAsJsonArray("goods_lists").get(0).getAsJsonObject();
        return line.get("seed_weight").getAsBigDecimal().subtract(line.get("seed_away").getAsBigDecimal());
    }

    /** The user's order of that id, or null. */
    static JsonObject mine(ShopBackend b, JsonObject user, String orderId) {
        JsonObject order = b.find("orders", "order_id", orderId);
        return order != null && Mall.mine(order, user) ? order : null;
    }

    /** The user's address the request names, or null. */
    private static JsonObject address(ShopBackend b, ShopBackend.Req r) {
        JsonObject a = b.find("addresses", "address_id", r.s("address_id"));
        return a != null && Mall.mine(a, r.user) ? a : null;
    }

    /** A new unpaid order of the user, shipped to the address (or the address of the order given), with the invoice asked for. */
    private static JsonObject newOrder(ShopBackend b, ShopBackend.Req r, int type, JsonObject address) {
        JsonObject order = new JsonObject();
        int id = b.newId();
        long now = System.currentTimeMillis() / 1000;
        order.addProperty("order_id", id);
        order.addProperty("order_sn", "YZ" + now + id);
        order.add("user_id", r.user.get("user_id"));
        order.addProperty("type", type);
        order.addProperty("is_seed", 0);
        order.addProperty("is_take", 0);
        order.addProperty("order_status", 0);
        order.addProperty("add_time", now);
        order.addProperty("mode", 0);
        for (String f : new String[]{"consignee", "mobile", "province_name", "city_name", "district_name", "address"}) {
            order.add(f, address.get(f));
        }
        order.addProperty("goods_price", "0.00");
        order.addProperty("shipping_price", "0.00");
        order.addProperty("order_amount", "0.00");
        order.addProperty("integral", 0);
        order.addProperty("integral_money", "0.00");
        order.addProperty("invoice_type", r.i("invoice_type"));
        JsonObject invoice = new JsonObject();
        invoice.addProperty("own", r.i("own"));
        for (String f : new String[]{"company_name", "ident_number", "mobile", "email"}) {
            invoice.addProperty(f, r.s(f));
        }
        order.add("invoice", invoice);
        order.addProperty("user_note", r.s("user_note"));
        order.addProperty("is_comment", 0);
        order.add("goods_lists", new JsonArray());
        return order;
    }

    /** A goods line of an order. */
    private static JsonObject item(ShopBackend b, String goodsId, JsonElement name, JsonElement img) {
        JsonObject item = new JsonObject();
        item.addProperty("rec_id", b.newId());
        item.addProperty("goods_id", Integer.parseInt(goodsId));
        item.add("goods_name", name);
        item.add("original_img", img);
        item.addProperty("is_send", 0);
        return item;
    }

    /** The price after the coupon the request names (used up now), the price itself without one, null if it cannot be used. */
    private static BigDecimal coupon(ShopBackend b, ShopBackend.Req r, JsonObject order, BigDecimal price) {
        if (r.i("coupon_id") == 0) {
            return price;
        }
        JsonObject c = b.find("coupons", "coupon_id", r.s("coupon_id"));
        if (c == null || !Mall.mine(c, r.user) || c.get("status").getAsInt() != 0
                || c.get("end_time").getAsLong() < System.currentTimeMillis() / 1000
                || price.compareTo(c.get("min_price").getAsBigDecimal()) < 0) {
            return null;
        }
        // a discount of 85 pays 85 percent, as the order screen reckons it
        BigDecimal pay = c.get("coupon_type").getAsInt() == 4
                ? price.multiply(c.get("discount").getAsBigDecimal()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP)
                : price.subtract(c.get("money").getAsBigDecimal()).max(new BigDecimal("0.01"));
        c.addProperty("status", 1);
        order.add("coupon_id", c.get("coupon_id"));
        order.addProperty("coupon_price", money(price.subtract(pay)));
        return pay;
    }

    /** Keeps a new order and answers its id. */
    private static JsonObject made(ShopBackend b, JsonObject order, String message) {
        b.table("orders").add(order);
        JsonObject data = new JsonObject();
        data.add("order_id", order.get("order_id"));
        return ok(message, data);
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
