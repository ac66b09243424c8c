package com.dornerel.yunzhongjiu.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.dornerel.yunzhongjiu.backend.ShopBackend.fail;
import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/** Part of the backend stand-in: the home page's ads, the nearby shops and the activities. */
class Home {

    static void register(final ShopBackend b) {
        b.on("/v1.ad/getads", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject data = new JsonObject();
                for (String code : r.s("position_code").split(",")) {
                    data.add(code, AppContent.ads(b, code));
                }
                return ok(data);
            }
        });
        b.on("/v1.seller/index", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                final double lng = Double.parseDouble(r.s("x_axis")), lat = Double.parseDouble(r.s("y_axis"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : b.table("sellers")) {
                    JsonObject shop = e.getAsJsonObject().deepCopy();
                    double km = km(lat, lng, shop.get("y_axis").getAsDouble(), shop.get("x_axis").getAsDouble());
                    shop.addProperty("km", km);
                    shop.addProperty("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
                    list.add(shop);
                }
                Collections.sort(list, new Comparator<JsonObject>() {
                    public int compare(JsonObject x, JsonObject y) {
                        return Double.compare(x.get("km").getAsDouble(), y.get("km").getAsDouble());
                    }
                });
                for (JsonObject shop : list) {
                    shop.remove("km");
                }
                return ok(Mall.page(list, r.i("page")));
            }
        });
        b.on("/v1.seller/info", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject shop = b.find("sellers", "seller_id", r.s("seller_id"));
                return shop == null ? fail("商家不存在") : ok(shop);
            }
        });
        b.on("/v1.activity/lists", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return b.table("activities").size() == 0 ? fail("暂无活动") : ok(b.table("activities"));
            }
        });
    }

    /** The distance in km between two points (haversine). */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** A small HTML page for the app's WebViews. */
    static JsonObject html(String title, String body) {
        JsonObject page = new JsonObject();
        page.addProperty("html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
        return page;
    }
}
