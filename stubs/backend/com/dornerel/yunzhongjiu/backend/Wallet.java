/*
 * Serves the logged-in user's balance, bills, cash-out, recharge orders, bank cards and points by
 * reading and changing the user's JSON object and appending rows to the in-memory tables.
 */
package com.dornerel.yunzhongjiu.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.dornerel.yunzhongjiu.backend.ShopBackend.fail;
import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/** Part of the backend stand-in: the balance and its bills, cash-out, recharge orders, bank cards and points. */
class Wallet {

    static void register(final ShopBackend b) {
        b.on("/v1.user_integral/userBill", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject data = new JsonObject();
                data.add("user_money", r.user.get("user_money"));
                data.add("lists", Mall.page(Profile.mine(b, "bills", r.user), r.i("page")));
                return ok(data);
            }
        });
        b.on("/v1.user_integral/delBill", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return Profile.remove(b, "bills", "id", r.user, r.s("ids")) > 0 ? ok("删除成功", null) : fail("删除失败");
            }
        });
        b.on("/v1.user_integral/getConfig", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject config = b.db.getAsJsonObject("cash_config");
                JsonObject data = new JsonObject();
                data.add("user_money", r.user.get("user_money"));
                data.add("IS_SERVICE", config.get("IS_SERVICE"));
                // the wine value a cash-out costs is paid in the user's wine points
                data.add("wine_value", r.user.get("points"));
                data.add("CASH_CONSUMED", config.get("CASH_CONSUMED"));
                List<JsonObject> cards = Profile.mine(b, "cards", r.user);
                data.add("card_info", cards.isEmpty() ? new JsonObject() : cards.get(0));
                return ok(data);
            }
        });
        b.on("/v1.user_integral/moneyCash", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject config = b.db.getAsJsonObject("cash_config");
                BigDecimal money = new BigDecimal(r.s("money").isEmpty() ? "0" : r.s("money"));
                BigDecimal balance = r.user.get("user_money").getAsBigDecimal();
                JsonObject card = b.find("cards", "card_id", r.s("card_id"));
                // CASH_CONSUMED wine value for each 100 yuan, as the app's tiles count it
                int need = config.get("IS_SERVICE").getAsInt() == 1
                        ? money.intValue() / 100 * config.get("CASH_CONSUMED").getAsInt() : 0;
                if (money.signum() <= 0) {
                    return fail("请选择提现金额");
                }
                if (money.compareTo(balance) > 0) {
                    return fail("余额不足");
                }
                if (card == null || !Mall.mine(card, r.user)) {
                    return fail("请选择银行卡");
                }
                if (r.user.get("points").getAsInt() < need) {
                    return fail("当前种酒币不足");
                }
                r.user.addProperty("user_money", balance.subtract(money).setScale(2).toPlainString());
                JsonObject cash = new JsonObject();
                cash.addProperty("id", b.newId());
                cash.add("user_id", r.user.get("user_id"));
                cash.add("card_id", card.get("card_id"));
                cash.addProperty("money", money.setScale(2).toPlainString());
                cash.addProperty("status", "审核中");
                cash.addProperty("add_time", System.currentTimeMillis() / 1000);
                b.table("cash").add(cash);
                bill(b, r.user, "提现", "-" + money.setScale(2).toPlainString());
                if (need > 0) {
                    points(b, r.user, "1", -need, "提现消耗");
                }
                return ok("提现成功", null);
            }
        });
        b.on("/v1.user_integral/cashLists", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return ok(Mall.page(Profile.mine(b, "cash", r.user), r.i("page")));
            }
        });
        b.on("/v1.order_new/rechargeOrder", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                if (!r.s("price").matches("[0-9]+(\\.[0-9]{1,2})?") || new BigDecimal(r.s("price")).signum() <= 0) {
                    return fail("请输入正确的充值金额");
                }
                JsonObject order = new JsonObject();
                int id = b.newId();
                long now = System.currentTimeMillis() / 1000;
                order.addProperty("order_id", id);
                order.addProperty("order_sn", "CZ" + now + id);
                order.add("user_id", r.user.get("user_id"));
                order.addProperty("type", 3);
                order.addProperty("order_amount", new BigDecimal(r.s("price")).setScale(2).toPlainString());
                order.addProperty("pay_status", 0);
                order.addProperty("invoice_type", 0);
                order.addProperty("add_time", now);
                b.table("orders").add(order);
                return ok("下单成功", order);
            }
        });
        b.on("/v1.user_card/lists", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return Profile.nonEmpty(Profile.mine(b, "cards", r.user), "暂无银行卡");
            }
        });
        b.on("/v1.user_card/delCard", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return Profile.remove(b, "cards", "card_id", r.user, r.s("card_id")) > 0 ? ok("删除成功", null) : fail("删除失败");
            }
        });
        b.on("/v1.user_card/getCardName", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return bank(b, r.s("card")) == null ? fail("银行卡号暂无匹配") : ok(bank(b, r.s("card")));
            }
        });
        b.on("/v1.user_card/saveCard", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                String code = b.smsCodes.get(r.s("phone"));
                if (code == null || !code.equals(r.s("code"))) {
                    return fail("验证码错误");
                }
                if (bank(b, r.s("card")) == null) {
                    return fail("银行卡号暂无匹配");
                }
                for (JsonObject c : Profile.mine(b, "cards", r.user)) {
                    if (c.get("card").getAsString().equals(r.s("card"))) {
                        return fail("该银行卡已添加");
                    }
                }
                JsonObject card = new JsonObject();
                card.addProperty("card_id", b.newId());
                card.add("user_id", r.user.get("user_id"));
                card.addProperty("realname", r.s("realname"));
                card.addProperty("phone", r.s("phone"));
                card.addProperty("card", r.s("card"));
                card.addProperty("card_type", bank(b, r.s("card")));
                card.addProperty("type", r.i("type"));
                b.table("cards").add(card);
                b.smsCodes.remove(r.s("phone"));
                return ok("添加成功", null);
            }
        });
        b.on("/v1.user_integral/lists", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                String type = "1".equals(r.s("type")) ? "1" : "0";
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject p : Profile.mine(b, "integrals", r.user)) {
                    if (p.get("type").getAsString().equals(type)) {
                        list.add(p);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("points", r.user.get("1".equals(type) ? "points" : "yun_points"));
                data.add("lists", Mall.page(list, r.i("page")));
                return ok(data);
            }
        });
        b.on("/v1.user_integral/delIntegral", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return Profile.remove(b, "integrals", "id", r.user, r.s("ids")) > 0 ? ok("删除成功", null) : fail("删除失败");
            }
        });
    }

    /** The bank of a card number, by the longest first digits in the BIN table, or null. */
    static String bank(ShopBackend b, String card) {
        String name = null;
        int length = 0;
        for (JsonElement e : b.table("card_bins")) {
            String bin = e.getAsJsonObject().get("bin").getAsString();
            if (card.startsWith(bin) && bin.length() > length) {
                name = e.getAsJsonObject().get("bank_name").getAsString();
                length = bin.length();
            }
        }
        return name;
    }

    /** Adds a bill to the user's list; money is signed text such as "-100.00". */
    static void bill(ShopBackend b, JsonObject user, String desc, String money) {
        JsonObject row = new JsonObject();
        row.addProperty("id", b.newId());
        row.add("user_id", user.get("user_id"));
        row.addProperty("desc", desc);
        row.addProperty("money", money);
        row.addProperty("add_time", System.currentTimeMillis() / 1000);
        b.table("bills").add(row);
    }

    /** Changes the user's points of a type ("1" wine points, "0" yun points) and records the change. */
    static void points(ShopBackend b, JsonObject user, String type, int change, String desc) {
        String field = "1".equals(type) ? "points" : "yun_points";
        user.addProperty(field, user.get(field).getAsInt() + change);
        JsonObject row = new JsonObject();
        row.addProperty("id", b.newId());
        row.add("user_id", user.get("user_id"));
        row.addProperty("type", type);
        row.addProperty("desc", desc);
        row.addProperty("points", (change > 0 ? "+" : "") + change);
        row.addProperty("add_time", System.currentTimeMillis() / 1000);
        b.table("integrals").add(row);
    }
}
