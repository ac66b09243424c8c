/*
 * Robolectric tests drive the log-in, registration, password-reset, password-change and log-out
 * screens against the backend reached through Host. They check toasts, finished screens, result
 * codes, the "data" preferences and the chat client's login state. The small static helpers type
 * into fields by id, read labels, take the next started intent and run a whole login. Tests chain
 * screens by capturing the intent one screen starts, building the next screen from it, and handing
 * result codes back with receiveResult.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the account screens: log in, register, passwords and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    /**
     * Casts without a check: an id missing from the layout gives a null view and a
     * NullPointerException at setText, which fails the test at the typing step.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        // EditText extends TextView, so this also reads typed fields and button labels such as the
        // get_code countdown.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next() {
        // Robolectric removes the intent it returns, so each call consumes one start; a second
        // call returns the following start, or null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static SharedPreferences sp() {
        // Tests compare access_token and user_id from this private file with what the screens
        // should have saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** The visible view that shows the text (rows bound by android:onClick have no id). */
    static View byText(View v, String text) {
        // Matches only on the exact full text and does not look at visibility; the search is
        // depth-first in child order, so the first match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test sits in the loop condition, so a leaf that is not a ViewGroup runs
        // no iterations and falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Fills in the login form and taps login; answers the screen once the toast or its closing came. */
    static LoginActivity logIn(Intent intent, String phone, String password) throws Exception {
        // A fresh screen is built on every call, so two logins in one test share only the intent
        // and the backend, never view state.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        // Without this reset, the wait below would end at once on the toast left by an earlier
        // attempt, for example the wrong-password toast before the second login.
        ShadowToast.reset();
        Host.click(login.findViewById(R.id.login));
        // Either outcome ends the wait: success finishes the screen, failure shows a toast, and
        // the caller then checks which one happened.
        Host.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void logInFromTheCentreGivesTheResultBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final UserActivity user = (UserActivity) Host.tab(main, 4);
        Host.click(user.findViewById(R.id.head_lay));
        // This captured intent is reused to build every login screen in this test and is passed
        // back to receiveResult, which matches the result to that request.
        Intent asked = next();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        Host.click(login.findViewById(R.id.login));
        // With both fields empty the phone is checked first, so the password message appears only
        // once a phone is typed.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, "13800000001");
        Host.click(login.findViewById(R.id.login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login = logIn(asked, "13800000001", "wrong1");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        login = logIn(asked, "13800000001", "abc123");
        assertTrue(login.isFinishing());
        // Result code 2 is what the user screen is given below to refresh its name.
        assertEquals(2, shadowOf(login).getResultCode());
        assertFalse(sp().getString("access_token", "").isEmpty());
        assertTrue(ChatClient.getInstance().isLoggedInBefore());
        shadowOf(user).receiveResult(asked, 2, null);
        Host.waitFor(() -> "13800000001".equals(text(user, R.id.user_name)));
    }

    @Test
    public void logInWithNoServerSaysSo() throws Exception {
        Host.backend.stop();
        assertFalse(logIn(new Intent(), "13800000001", "abc123").isFinishing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // getLatestDialog assumes the login showed a dialog; the assertion checks that the failure
        // path closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerThenLogInWithTheSamePhone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("isRegister", true);
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(reg, R.id.phone_edi, "1390000");
        Host.click(reg.findViewById(R.id.get_code));
        // A seven-digit phone is refused before any code is asked for.
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        Host.click(reg.findViewById(R.id.register));
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        String phone = "13900000002";
        type(reg, R.id.phone_edi, phone);
        Host.click(reg.findViewById(R.id.get_code));
        Host.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(reg, R.id.get_code).endsWith("秒后重发"));
        // While the countdown runs, the button shows the resend label and cannot be tapped again.
        assertFalse(reg.findViewById(R.id.get_code).isClickable());
        type(reg, R.id.password_edi, "123456");
        Host.click(reg.findViewById(R.id.register));
        // The code field is still empty here, so the password format is checked before the code.
        assertEquals("密码应为数字与字母的组合", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.password_edi, "abc789");
        // The code typed is the one the backend issued for this phone, which is why the code
        // request must come first.
        type(reg, R.id.code, Host.backend.smsCode(phone));
        type(reg, R.id.invite_code, "yzj0001");
        Host.click(reg.findViewById(R.id.register));
        Host.waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        JsonObject row = Host.backend.find("users", "mobile", phone);
        // The lower-case invite code typed above is stored in upper case in the users table.
        assertEquals("YZJ0001", row.get("invited_by").getAsString());
        // getInt default 0 would also match a missing key, so this holds only because the row's id
        // is non-zero.
        assertEquals(row.get("user_id").getAsInt(), sp().getInt("user_id", 0));

        // The chat account made at registration takes the password the login signs in with
        Host.idle();
        LoginActivity login = logIn(new Intent(), phone, "abc789");
        assertTrue(login.isFinishing());
        assertTrue(ChatClient.getInstance().isLoggedInBefore());
    }

    /** Asks for a code and sends the new password with it. */
    static void newPassword(RegisterActivity reg, String phone, String password) throws Exception {
        // Leaves the result toast for the caller to wait on; the reset before the tap stops the
        // earlier code-sent toast from satisfying that wait.
        type(reg, R.id.phone_edi, phone);
        Host.click(reg.findViewById(R.id.get_code));
        Host.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.password_edi, password);
        type(reg, R.id.code, Host.backend.smsCode(phone));
        ShadowToast.reset();
        Host.click(reg.findViewById(R.id.register));
    }

    @Test
    public void forgottenAndChangedPasswordsWorkAtTheNextLogin() throws Exception {
        Intent forgot = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("isRegister", false);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, forgot).setup().get();
        // The same RegisterActivity serves registration, reset and change, chosen by the
        // isRegister and isChangePsw extras.
        assertEquals("找回密码", text(reg, R.id.title));
        newPassword(reg, "13800000001", "new456");
        Host.waitFor(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent toLogin = next();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // A resubmission with a wrong code is still refused after the successful reset.
        type(reg, R.id.code, "1");
        Host.click(reg.findViewById(R.id.register));
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(toLogin, "13800000001", "abc123");
        // The old password abc123 no longer signs in once the reset has gone through.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn(toLogin, "13800000001", "new456").isFinishing());

        // The settings screen is given the token saved by the login just before, the phone and an
        // empty head_portrait.
        Intent settings = new Intent().putExtra("access_token", sp().getString("access_token", ""))
                .putExtra("mobile", "13800000001").putExtra("head_portrait", "");
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class, settings).setup().get();
        // The change-password row has no id, so it is found by its label.
        Host.click(byText(setUp.getWindow().getDecorView(), "更改密码"));
        Intent change = next();
        assertTrue(change.getBooleanExtra("isChangePsw", false));
        final RegisterActivity changing = Robolectric.buildActivity(RegisterActivity.class, change).setup().get();
        assertEquals("更改密码", text(changing, R.id.title));
        newPassword(changing, "13800000001", "new789");
        Host.waitFor(changing::isFinishing);
        assertTrue(setUp.isFinishing());
        // The default "x" proves the token was stored as an empty string rather than left unset.
        assertEquals("", sp().getString("access_token", "x"));
        // After a change, the next started intent is the login screen, and the new password works
        // there.
        assertTrue(logIn(next(), "13800000001", "new789").isFinishing());
    }

    @Test
    public void logOutFromSettingsClearsTheUserAndTheChat() throws Exception {
        // Logging in from a blank intent leaves the token and the chat login in place for the main
        // screen below.
        logIn(new Intent(), "13800000001", "abc123");
        assertTrue(ChatClient.getInstance().isLoggedInBefore());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final UserActivity user = (UserActivity) Host.tab(main, 4);
        Host.waitFor(() -> "13800000001".equals(text(user, R.id.user_name)));
        Host.click(user.findViewById(R.id.set_up));
        Intent asked = next();
        final SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class, asked).setup().get();
        Host.click(setUp.findViewById(R.id.exit_login));
        Host.waitFor(setUp::isFinishing);
        // Result code 3 is what the user screen is given below to reset its name.
        assertEquals(3, shadowOf(setUp).getResultCode());
        assertEquals("", sp().getString("access_token", "x"));
        // The default -1 shows that user_id was written as 0, not removed.
        assertEquals(0, sp().getInt("user_id", -1));
        assertFalse(ChatClient.getInstance().isLoggedInBefore());
        shadowOf(user).receiveResult(asked, 3, null);
        // The name falls back to the sign-in prompt straight away, with no wait needed.
        assertEquals("登录或注册", text(user, R.id.user_name));
    }
}
