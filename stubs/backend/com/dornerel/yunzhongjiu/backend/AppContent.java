package com.dornerel.yunzhongjiu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/** Part of the backend stand-in: the app's settings, its version, and the ads by position. */
class AppContent {

    static void register(final ShopBackend b) {
        b.on("/v1.config/getConfig", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return ok(b.db.get("config"));
            }
        });
        b.on("/v1/init", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return ok(b.db.get("version"));
            }
        });
        b.on("/v1.ad/index", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                return ok(ads(b, r.s("position_code")));
            }
        });
    }

    /** The ads of one position, in their order. */
    static JsonArray ads(ShopBackend b, String position) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.table("ads")) {
            if (e.getAsJsonObject().get("position_code").getAsString().equals(position)) {
                list.add(e);
            }
        }
        return list;
    }
}
