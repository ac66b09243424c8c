package com.dornerel.yunzhongjiu.backend;

import com.dornerel.yunzhongjiu.content.Contents;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static com.dornerel.yunzhongjiu.backend.ShopBackend.fail;
import static com.dornerel.yunzhongjiu.backend.ShopBackend.ok;

/** Part of the backend stand-in: accounts, SMS codes, sessions and the encrypted user info. */
class Accounts {

    static void register(final ShopBackend b) {
        final Random random = new Random();
        b.on("/v1.identify/sms", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject data = new JsonObject();
                data.addProperty("code", String.format("%06d", random.nextInt(1000000)));
                b.smsCodes.put(r.s("phone"), data.get("code").getAsString());
                return ok("发送成功", data);
            }
        });
        b.on("/v1/register", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                if (!codeMatches(b, r)) {
                    return fail("验证码错误");
                }
                if (b.find("users", "mobile", r.s("phone")) != null) {
                    return fail("该手机号已注册");
                }
                JsonObject user = new JsonObject();
                int id = b.newId();
                user.addProperty("user_id", id);
                user.addProperty("mobile", r.s("phone"));
                user.addProperty("password", r.s("password"));
                user.addProperty("recode", "YZJ" + id);
                user.addProperty("invited_by", r.s("recode"));
                user.addProperty("qr_code", "https://img.shop.example/qr/" + id + ".png");
                user.addProperty("user_money", "0.00");
                user.addProperty("yun_points", 0);
                user.addProperty("points", 0);
                user.addProperty("head_portrait", "");
                b.table("users").add(user);
                return session(b, user, "注册成功");
            }
        });
        b.on("/v1/login", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject user = b.find("users", "mobile", r.s("phone"));
                if (user == null || !user.get("password").getAsString().equals(r.s("password"))) {
                    return fail("账号或密码错误");
                }
                return session(b, user, "登录成功");
            }
        });
        b.on("/v1/backpwd", false, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                JsonObject user = b.find("users", "mobile", r.s("phone"));
                if (user == null) {
                    return fail("该手机号未注册");
                }
                if (!codeMatches(b, r)) {
                    return fail("验证码错误");
                }
                user.addProperty("password", r.s("password"));
                return ok("密码设置成功", null);
            }
        });
        b.on("/v1.user/logout", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) {
                b.sessions.remove(r.session);
                return ok("退出成功", null);
            }
        });
        b.on("/v1.user/info", true, new ShopBackend.Route() {
            public JsonObject handle(ShopBackend.Req r) throws Exception {
                JsonObject shown = r.user.deepCopy();
                shown.remove("password");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Contents.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
                byte[] sealed = cipher.doFinal(shown.toString().getBytes(StandardCharsets.UTF_8));
                return ok(java.util.Base64.getEncoder().encodeToString(sealed));
            }
        });
    }

    private static boolean codeMatches(ShopBackend b, ShopBackend.Req r) {
        String code = b.smsCodes.get(r.s("phone"));
        return code != null && code.equals(r.s("code"));
    }

    private static JsonObject session(ShopBackend b, JsonObject user, String message) {
        JsonObject data = new JsonObject();
        String token = b.login(user);
        data.addProperty("access_token", token);
        data.add("user_id", user.get("user_id"));
        JsonObject answer = ok(message, data);
        answer.addProperty("session", token);
        return answer;
    }
}
