package com.dornerel.yunzhongjiu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static com.dornerel.yunzhongjiu.backend.ShopBackend.fail;
import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/** Part of the backend stand-in: the user's delivery addresses. Area names come from the same region table as the app's. */
class Addresses {

    static final int MAX = 10;

    static void register(final ShopBackend b) {
        b.on("/v1.user_address/lists", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                List<JsonObject> list = Profile.mine(b, "addresses", r.user);
                for (JsonObject a : list) {
                    if (a.get("is_default").getAsInt() == 1) {
                        list.remove(a);
                        list.add(0, a);
                        break;
                    }
                }
                return Profile.nonEmpty(list, "暂无收货地址");
            }
        });
        b.on("/v1.user_address/info", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject a = own(b, r);
                return a == null ? fail("地址不存在") : ok(a);
            }
        });
        b.on("/v1.user_address/saveAddress", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) throws Exception {
                List<JsonObject> mine = Profile.mine(b, "addresses", r.user);
                JsonObject a = own(b, r);
                if (r.i("address_id") == 0) {
                    if (mine.size() >= MAX) {
                        return fail("超过最大条数");
                    }
                    a = new JsonObject();
                    a.addProperty("address_id", b.newId());
                    a.add("user_id", r.user.get("user_id"));
                    a.addProperty("is_default", mine.isEmpty() ? 1 : 0);
                    b.table("addresses").add(a);
                } else if (a == null) {
                    return fail("地址不存在");
                }
                JsonArray level = regions();
                for (String f : new String[]{"province", "city", "district"}) {
                    JsonObject area = null;
                    for (JsonElement e : level) {
                        if (e.getAsJsonObject().get("code").getAsInt() == r.i(f)) {
                            area = e.getAsJsonObject();
                        }
                    }
                    a.addProperty(f, r.i(f));
                    a.addProperty(f + "_name", area == null ? "" : area.get("name").getAsString());
                    level = area == null || !area.has("sub") ? new JsonArray() : area.getAsJsonArray("sub");
                }
                a.addProperty("consignee", r.s("consignee"));
                a.addProperty("mobile", r.s("mobile"));
                a.addProperty("address", r.s("address"));
                return ok("保存成功", a);
            }
        });
        b.on("/v1.user_address/setDefault", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject a = own(b, r);
                if (a == null) {
                    return fail("地址不存在");
                }
                for (JsonObject other : Profile.mine(b, "addresses", r.user)) {
                    other.addProperty("is_default", 0);
                }
                a.addProperty("is_default", 1);
                return ok("设置成功", null);
            }
        });
        b.on("/v1.user_address/userAddressDel", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject a = own(b, r);
                if (a == null) {
                    return fail("地址不存在");
                }
                b.table("addresses").remove(a);
                List<JsonObject> rest = Profile.mine(b, "addresses", r.user);
                // the newest address left takes over as the default
                if (a.get("is_default").getAsInt() == 1 && !rest.isEmpty()) {
                    rest.get(0).addProperty("is_default", 1);
                }
                return ok("删除成功", null);
            }
        });
    }

    /** The user's address named by the address_id parameter, or null. */
    private static JsonObject own(ShopBackend b, ShopBackend.Req r) {
        JsonObject a = b.find("addresses", "address_id", r.s("address_id"));
        return a != null && Mall.mine(a, r.user) ? a : null;
    }

    private static JsonArray regions;

    /** Provinces, their cities and districts by code, from the region table the app ships (assets/region.js). */
    private static synchronized JsonArray regions() throws Exception {
        if (regions == null) {
            regions = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/assets/region.js")),
                    StandardCharsets.UTF_8)).getAsJsonArray();
        }
        return regions;
    }
}
