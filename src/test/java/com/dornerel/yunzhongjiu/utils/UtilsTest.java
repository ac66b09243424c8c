/*
 * Checks three helpers under Robolectric. GsonUtils.toBaseBean turns a response's code and message
 * into a string, UserUtils reads login state from the "data" preferences, and TimeUtils formats
 * and compares times given in seconds.
 */
package com.dornerel.yunzhongjiu.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric supplies the application Context and working SharedPreferences that the login test
 * writes to.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void toBaseBeanMapsCodes() {
        GsonUtils g = new GsonUtils();
        // As asserted: code 200 gives "true", 401 gives "error" and 500 gives its own message.
        // Code 300 gives "false" for the not-logged-in message and the message itself for any
        // other one, such as low stock.
        assertEquals("true", g.toBaseBean("{\"code\":200,\"message\":\"ok\"}"));
        assertEquals("false", g.toBaseBean("{\"code\":300,\"message\":\"您没有登录\"}"));
        assertEquals("库存不足", g.toBaseBean("{\"code\":300,\"message\":\"库存不足\"}"));
        assertEquals("error", g.toBaseBean("{\"code\":401,\"message\":\"x\"}"));
        assertEquals("服务器错误", g.toBaseBean("{\"code\":500,\"message\":\"服务器错误\"}"));
    }

    @Test
    public void loginStateFollowsTokenAndHidesUserIdWhenLoggedOut() {
        Context c = RuntimeEnvironment.getApplication();
        // A stored user_id of 7 stays hidden while no access_token exists, so getUserId gives 0.
        // Once a token is stored, both calls see the login. commit() writes at once, so the next
        // read already sees the value.
        c.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("user_id", 7).commit();
        assertFalse(UserUtils.isLogin(c));
        assertEquals(0, UserUtils.getUserId(c));
        c.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("access_token", "t").commit();
        assertTrue(UserUtils.isLogin(c));
        assertEquals(7, UserUtils.getUserId(c));
    }

    @Test
    public void timeFormatsAndComparesByMinute() {
        // Fixing the default zone to UTC makes the formatted text the same on every machine that
        // runs the test.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("2024-01-01 00:00", TimeUtils.timeToData(1704067200));
        // 119 and 60 seconds fall in the same minute and give true, and 120 is a minute after 60
        // and also gives true. The reversed pair, 60 against 120, gives false.
        assertTrue(TimeUtils.timeCompare(119, 60));
        assertTrue(TimeUtils.timeCompare(120, 60));
        assertFalse(TimeUtils.timeCompare(60, 120));
    }
}
