/*
 * Registers the seed-wine, brand and article endpoints, which filter rows of the in-memory tables
 * by request parameters and answer with envelopes or small HTML pages built from those rows.
 */
package com.dornerel.yunzhongjiu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.dornerel.yunzhongjiu.backend.ShopBackend.fail;
import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/** Part of the backend stand-in: the seed wines, their brands and the articles (headlines and help pages). */
class Seed {

    static void register(final ShopBackend b) {
        b.on("/v1.seed/index", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonArray list = new JsonArray();
                for (JsonElement e : b.table("seeds")) {
                    JsonObject s = e.getAsJsonObject();
                    if ((r.i("is_seed") == 0 || s.get("is_seed").getAsInt() == r.i("is_seed"))
                            && (r.i("brand_id") == 0 || s.get("brand_id").getAsInt() == r.i("brand_id"))
                            && (r.i("is_hot") != 1 || s.get("is_hot").getAsInt() == 1)
                            && (r.i("is_new") != 1 || s.get("is_new").getAsInt() == 1)) {
                        list.add(s);
                    }
                }
                return ok(Mall.page(list, r.i("page")));
            }
        });
        b.on("/v1.seed/info", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject s = b.find("seeds", "goods_id", r.s("goods_id"));
                if (s == null) {
                    return fail("商品不存在");
                }
                int isSeed = s.get("is_seed").getAsInt();
                JsonObject data = s.deepCopy();
                data.addProperty("iscollect", Mall.collected(b, r.user, s, isSeed));
                Mall.footprint(b, r.user, s, isSeed);
                return ok(data);
            }
        });
        b.on("/v1.seed/h5_detail", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject s = b.find("seeds", "goods_id", r.s("goods_id"));
                if (s == null) {
                    return Home.html("种酒详情", "<p>商品不存在</p>");
                }
                StringBuilder body = new StringBuilder();
                for (JsonElement pic : s.getAsJsonArray("pic")) {
                    body.append("<img src=\"").append(pic.getAsString()).append("\" width=\"100%\"/>");
                }
                body.append("<p>¥").append(s.get("shop_price").getAsString()).append("/kg</p><p>")
                        .append(s.get("content").getAsString()).append("</p>");
                return Home.html(s.get("goods_name").getAsString(), body.toString());
            }
        });
        b.on("/v1.brand/wineBrand", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return ok(b.table("brands"));
            }
        });
        b.on("/v1.article/index", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return ok(articles(b, r.s("cat_code")));
            }
        });
        b.on("/v1.article/lists", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                StringBuilder body = new StringBuilder("<ul>");
                for (JsonElement e : articles(b, r.s("cat_code"))) {
                    JsonObject a = e.getAsJsonObject();
                    body.append("<li><a href=\"/v1.article/info_h5?id=").append(a.get("article_id").getAsInt()).append("\">")
                            .append(a.get("title").getAsString()).append("</a></li>");
                }
                return Home.html("种酒头条", body.append("</ul>").toString());
            }
        });
        b.on("/v1.article/info_h5", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject a = r.s("code").isEmpty() ? b.find("articles", "article_id", r.s("id")) : b.find("articles", "code", r.s("code"));
                return a == null ? Home.html("文章", "<p>文章不存在</p>")
                        : Home.html(a.get("title").getAsString(), "<p>" + a.get("content").getAsString() + "</p>");
            }
        });
    }

    private static JsonArray articles(ShopBackend b, String catCode) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.table("articles")) {
            if (e.getAsJsonObject().get("cat_code").getAsString().equals(catCode)) {
                list.add(e);
            }
        }
        return list;
    }
}
