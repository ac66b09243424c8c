package com.dornerel.yunzhongjiu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.dornerel.yunzhongjiu.backend.ShopBackend.fail;
import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/** Part of the backend stand-in: the mall's goods, categories, search, skus, collecting and adding to the cart. */
class Mall {

    static final int PAGE_SIZE = 10;

    static void register(final ShopBackend b) {
        b.on("/v1.goods/index", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                String keywords = r.s("keywords");
                if (!keywords.isEmpty() && r.user != null && r.i("page") <= 1) {
                    remember(b, r.user, keywords);
                }
                // Every value of attr must be one of the goods' own, so an empty one matches nothing
                List<String> attrs = r.s("attr").isEmpty() ? new ArrayList<String>() : Arrays.asList(r.s("attr").split(",", -1));
                String[] price = r.s("price").split("-");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : b.table("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    double p = g.get("shop_price").getAsDouble();
                    if (!g.get("goods_name").getAsString().contains(keywords)
                            || (r.i("cate_id") != 0 && g.get("cate_id").getAsInt() != r.i("cate_id"))
                            || !flags(g, r, "is_hot", "is_new", "is_recommend", "is_seckill", "is_integral")
                            || (price.length == 2 && (p < Double.parseDouble(price[0]) || p > Double.parseDouble(price[1])))) {
                        continue;
                    }
                    List<String> has = new ArrayList<>();
                    for (JsonElement a : g.getAsJsonArray("attr")) {
                        has.add(a.getAsString());
                    }
                    if (has.containsAll(attrs)) {
                        list.add(g);
                    }
                }
                if (r.s("orderby").startsWith("shop_price")) {
                    Collections.sort(list, new Comparator<JsonObject>() {
                        public int compare(JsonObject x, JsonObject y) {
                            return Double.compare(x.get("shop_price").getAsDouble(), y.get("shop_price").getAsDouble());
                        }
                    });
                    if (r.s("orderby").endsWith("desc")) {
                        Collections.reverse(list);
                    }
                }
                return ok(page(list, r.i("page")));
            }
        });
        b.on("/v1.goods/info", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject g = b.find("goods", "goods_id", r.s("goods_id"));
                if (g == null) {
                    return fail("商品不存在");
                }
                JsonObject data = g.deepCopy();
                data.addProperty("iscollect", collected(b, r.user, g, 0));
                footprint(b, r.user, g, 0);
                return ok(data);
            }
        });
        b.on("/v1.goods/getGoodsSku", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                for (JsonElement e : b.table("skus")) {
                    JsonObject sku = e.getAsJsonObject();
                    if (sku.get("goods_id").getAsString().equals(r.s("goods_id")) && sku.get("key").getAsString().equals(r.s("key"))
                            && sku.get("store_count").getAsInt() > 0) {
                        return ok(sku);
                    }
                }
                return fail("暂无库存");
            }
        });
        b.on("/v1.goods/h5_detail", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject g = b.find("goods", "goods_id", r.s("goods_id"));
                return g == null ? Home.html("商品详情", "<p>商品不存在</p>")
                        : Home.html(g.get("goods_name").getAsString(), "<img src=\"" + g.get("original_img").getAsString()
                        + "\" width=\"100%\"/><p>¥" + g.get("shop_price").getAsString() + "</p><p>" + g.get("content").getAsString() + "</p>");
            }
        });
        b.on("/v1.category/index", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return ok(b.table("categories"));
            }
        });
        b.on("/v1.category/goodsattr", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonArray list = new JsonArray();
                for (JsonElement e : b.table("attrs")) {
                    if (e.getAsJsonObject().get("cate_id").getAsString().equals(r.s("cate_id"))) {
                        list.add(e);
                    }
                }
                return ok(list);
            }
        });
        b.on("/v1.search/index", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                if (r.i("type") == 1) {
                    return ok(page(b.table("hot_words"), r.i("page")));
                }
                if (r.user == null) {
                    return fail("您没有登录");
                }
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement e : b.table("search_history")) {
                    if (mine(e.getAsJsonObject(), r.user)) {
                        mine.add(0, e.getAsJsonObject());
                    }
                }
                return ok(page(mine, r.i("page")));
            }
        });
        b.on("/v1.search/del", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                removeAll(b.table("search_history"), r.user, null, null);
                return ok("删除成功", null);
            }
        });
        b.on("/v1.collect/add", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject g = b.find("goods", "goods_id", r.s("goods_id"));
                int isSeed = 0;
                if (g == null) {
                    g = b.find("seeds", "goods_id", r.s("goods_id"));
                    if (g == null) {
                        return fail("商品不存在");
                    }
                    isSeed = g.get("is_seed").getAsInt();
                }
                JsonObject data = new JsonObject();
                if (r.i("status") == 1) {
                    removeAll(b.table("collections"), r.user, g.get("goods_id").getAsString(), isSeed);
                    data.addProperty("iscollect", 0);
                    return ok("取消收藏成功", data);
                }
                if (collected(b, r.user, g, isSeed) == 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("collect_id", b.newId());
                    row.add("user_id", r.user.get("user_id"));
                    row.add("goods_id", g.get("goods_id"));
                    row.addProperty("is_seed", isSeed);
                    b.table("collections").add(row);
                }
                data.addProperty("iscollect", 1);
                return ok("收藏成功", data);
            }
        });
        b.on("/v1.cart/addCart", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject sku = b.find("skus", "sku_id", r.s("sku_id"));
                if (sku == null) {
                    return fail("商品不存在");
                }
                for (JsonElement e : b.table("carts")) {
                    JsonObject row = e.getAsJsonObject();
                    if (mine(row, r.user) && row.get("sku_id").getAsString().equals(r.s("sku_id"))) {
                        row.addProperty("goods_num", row.get("goods_num").getAsInt() + r.i("num"));
                        return ok("加入购物车成功", null);
                    }
                }
                JsonObject g = b.find("goods", "goods_id", sku.get("goods_id").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("id", b.newId());
                row.add("user_id", r.user.get("user_id"));
                row.add("sku_id", sku.get("sku_id"));
                row.add("goods_id", g.get("goods_id"));
                row.addProperty("goods_num", r.i("num"));
                row.add("price", sku.get("price"));
                for (String f : new String[]{"goods_sn", "original_img", "goods_name", "detail"}) {
                    row.add(f, g.get(f));
                }
                row.add("key_name", sku.get("key_name"));
                b.table("carts").add(row);
                return ok("加入购物车成功", null);
            }
        });
        b.on("/v1.shoporder/seckill", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject sku = b.find("skus", "sku_id", r.s("sku_id"));
                JsonObject g = sku == null ? null : b.find("goods", "goods_id", sku.get("goods_id").getAsString());
                if (g == null || g.get("is_seckill").getAsInt() != 1) {
                    return fail("该商品不在抢购中");
                }
                if (sku.get("store_count").getAsInt() <= 0) {
                    return fail("已抢光了");
                }
                return ok("可以抢购", sku);
            }
        });
    }

    /** Whether a goods has every flag the request asks for (a flag sent as 1). */
    private static boolean flags(JsonObject g, ShopBackend.Req r, String... names) {
        for (String f : names) {
            if (r.i(f) == 1 && g.get(f).getAsInt() != 1) {
                return false;
            }
        }
        return true;
    }

    /** One page (from 1) of a list, PAGE_SIZE rows. */
    static JsonArray page(Iterable<? extends JsonElement> all, int page) {
        JsonArray out = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        int i = 0;
        for (JsonElement e : all) {
            if (i >= from && i < from + PAGE_SIZE) {
                out.add(e);
            }
            i++;
        }
        return out;
    }

    static boolean mine(JsonObject row, JsonObject user) {
        return row.get("user_id").getAsInt() == user.get("user_id").getAsInt();
    }

    /** 1 when the user has collected the goods (or seed), else 0. */
    static int collected(ShopBackend b, JsonObject user, JsonObject g, int isSeed) {
        if (user != null) {
            for (JsonElement e : b.table("collections")) {
                JsonObject c = e.getAsJsonObject();
                if (mine(c, user) && c.get("goods_id").getAsInt() == g.get("goods_id").getAsInt() && c.get("is_seed").getAsInt() == isSeed) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /** Records that the logged-in user looked at a goods (or seed); a later look replaces the earlier row. */
    static void footprint(ShopBackend b, JsonObject user, JsonObject g, int isSeed) {
        if (user == null) {
            return;
        }
        removeAll(b.table("footprints"), user, g.get("goods_id").getAsString(), isSeed);
        JsonObject row = new JsonObject();
        row.add("user_id", user.get("user_id"));
        row.add("goods_id", g.get("goods_id"));
        row.addProperty("is_seed", isSeed);
        row.addProperty("time", System.currentTimeMillis() / 1000);
        b.table("footprints").add(row);
    }

    /** Removes the user's rows (of one goods and is_seed when given). */
    private static void removeAll(JsonArray table, JsonObject user, String goodsId, Integer isSeed) {
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject row = table.get(i).getAsJsonObject();
            if (mine(row, user) && (goodsId == null || (row.get("goods_id").getAsString().equals(goodsId)
                    && row.get("is_seed").getAsInt() == isSeed))) {
                table.remove(i);
            }
        }
    }

    /** Keeps a search in the user's history, once, as the newest. */
    private static void remember(ShopBackend b, JsonObject user, String keywords) {
        JsonArray history = b.table("search_history");
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject row = history.get(i).getAsJsonObject();
            if (mine(row, user) && row.get("keywords").getAsString().equals(keywords)) {
                history.remove(i);
            }
        }
        JsonObject row = new JsonObject();
        row.add("user_id", user.get("user_id"));
        row.addProperty("keywords", keywords);
        history.add(row);
    }
}
