/*
 * Exercises the personal centre, reached as tab 4 of MainActivity, and the settings screen it
 * opens. centre() builds the main screen logged in or out, waits until the seed user's number
 * shows, and empties the queue of started activities. This lets each test's next() see only what
 * its own clicks open. Tests then click entries and compare the intents, toasts, dialogs and popup
 * windows that follow. Some change rows in Host.backend to check that a pull-to-refresh or a
 * resume picks up the new values.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.backend.ShopBackend;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.view.SharePopWindow;
import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.dornerel.yunzhongjiu.user.AccountJobsTest.byText;
import static com.dornerel.yunzhongjiu.user.AccountJobsTest.logIn;
import static com.dornerel.yunzhongjiu.user.AccountJobsTest.next;
import static com.dornerel.yunzhongjiu.user.AccountJobsTest.sp;
import static com.dornerel.yunzhongjiu.user.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the personal centre (tab 4 of MainActivity) and its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    /** The centre as tab 4 of the main screen, once it shows the seed user when logged in. */
    static UserActivity centre(boolean loggedIn) throws Exception {
        // Logging in before MainActivity is built means the centre is laid out for the seed user
        // from its first load.
        if (loggedIn) {
            Host.login();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final UserActivity user = (UserActivity) Host.tab(main, 4);
        if (loggedIn) {
            // The profile arrives asynchronously; the seed user's mobile 13800000001 in user_name
            // marks that it has been applied.
            Host.waitFor(() -> "13800000001".equals(text(user, R.id.user_name)));
        }
        // Building MainActivity may start activities of its own; clearing them here keeps them out
        // of the tests' later next() checks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return user;
    }

    /**
     * The tests change the returned row in place and expect the next answer from the backend to
     * reflect it, as the points refresh below shows.
     */
    static JsonObject seedUser() {
        return Host.backend.find("users", "user_id", "1");
    }

    @Test
    public void centreShowsProfileAndPointsAndRefreshes() throws Exception {
        UserActivity out = centre(false);
        // Logged out, the name row shows the login prompt and jiu points read 0.
        assertEquals("登录或注册", text(out, R.id.user_name));
        assertEquals("0", text(out, R.id.tv_jiu_score));

        final UserActivity user = centre(true);
        assertEquals("120", text(user, R.id.tv_yun_score));
        assertEquals("300", text(user, R.id.tv_jiu_score));
        // Login also leaves the recode and user_id in the preferences returned by sp().
        assertEquals("YZJ0001", sp().getString("recode", ""));
        assertEquals(1, sp().getInt("user_id", 0));
        Host.click(user.findViewById(R.id.head_lay));
        assertEquals("您已登录", ShadowToast.getTextOfLatestToast());

        // Raising points from 300 to 350 and then pulling the refresh layout down by 790 px checks
        // that a refresh fetches the profile again.
        seedUser().addProperty("points", 350);
        Host.drag(user.findViewById(R.id.refresh_layout), 10, 10, 0, 790);
        Host.waitFor(() -> "350".equals(text(user, R.id.tv_jiu_score)));
    }

    @Test
    public void aLoginMadeElsewhereShowsOnReturn() throws Exception {
        final UserActivity user = centre(false);
        Host.login();
        // The test expects the pause and resume pair to reload the profile, so a login made after
        // the centre was built shows without rebuilding it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(user);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(user);
        Host.waitFor(() -> "13800000001".equals(text(user, R.id.user_name)));
        Host.click(user.findViewById(R.id.head_lay));
        assertEquals("您已登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedAndUploaded() throws Exception {
        final UserActivity user = centre(true);
        Host.click(user.findViewById(R.id.head_image));
        // Storage is asked for first; the choice of camera or album shows once it is granted
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        ShadowActivity.PermissionsRequest asked = shadowOf(user).getLastRequestedPermission();
        // The permission answer below is sent with this same code 100, and both requested
        // permissions are granted.
        assertEquals(100, asked.requestCode);
        user.onRequestPermissionsResult(100, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(pop.getContentView().findViewById(R.id.take_photo));
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the crop must take its source from the file named
        // by the camera intent's EXTRA_OUTPUT.
        shadowOf(user).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = next();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());

        Host.click(pop.getContentView().findViewById(R.id.to_album));
        Intent album = next();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // A 300×200 JPEG written to the cache directory serves as the album pick; the crop must
        // target that file and ask for 150 px of output.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        File picked = new File(user.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(user).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop = next();
        assertEquals(Uri.fromFile(picked), crop.getData());
        assertEquals(150, crop.getIntExtra("outputX", 0));
        // The crop returns a 150×150 bitmap in the "data" extra; the popup must close, the upload
        // must fill head_portrait and the loading dialog must close.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
        shadowOf(user).receiveResult(crop, Activity.RESULT_OK, cropped);
        assertFalse(pop.isShowing());
        Host.waitFor(() -> !seedUser().get("head_portrait").getAsString().isEmpty()
                && !ShadowDialog.getLatestDialog().isShowing());

        // The next look at the profile carries the new avatar to the settings screen
        final String url = seedUser().get("head_portrait").getAsString();
        // The refresh is asynchronous, so set_up is clicked on every pass until the settings
        // intent carries the new URL.
        Host.drag(user.findViewById(R.id.refresh_layout), 10, 10, 0, 790);
        Host.waitFor(() -> {
            Host.click(user.findViewById(R.id.set_up));
            return url.equals(next().getStringExtra("head_portrait"));
        });

        // An upload answered without the new address, or not answered, closes the dialog and says so
        Host.backend.on("/v1.user/portrait", true, r -> ShopBackend.fail("上传失败"));
        // Pass 0 runs with the failing portrait answer and pass 1 after Host.backend.stop(). The
        // toast is reset each time so that an earlier toast cannot satisfy the wait.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            shadowOf(user).receiveResult(crop, Activity.RESULT_OK, cropped);
            Host.waitFor(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Host.backend.stop();
        }
    }

    @Test
    public void inviteCodeDialogSharesTheApp() throws Exception {
        // Logged out, the invite-code button only shows a toast and opens no dialog.
        Host.click(centre(false).findViewById(R.id.btn_recode));
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());

        UserActivity user = centre(true);
        Host.click(user.findViewById(R.id.btn_recode));
        Dialog code = ShadowDialog.getLatestDialog();
        // The dialog shows YZJ0001, the same recode that login stored in the preferences.
        assertEquals("YZJ0001", ((TextView) code.findViewById(R.id.code)).getText().toString());
        Host.click(code.findViewById(R.id.btn_go));
        assertFalse(code.isShowing());
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof SharePopWindow && share.isShowing());
        GridView grid = share.getContentView().findViewById(R.id.grid_view);
        // Item 0 is clicked with a real view from the grid's adapter, and the success toast is
        // checked only after pending work has run.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Host.idle();
        assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entriesOpenTheirScreensOnlyWhenLoggedIn() throws Exception {
        // ids and screens are index-aligned, so entry i must open screens[i]. Two pairs of entries
        // share UserOrderActivity and UserScoreActivity and are told apart by the extras checked
        // below.
        int[] ids = {R.id.coupon_lay, R.id.order_zhongjiu, R.id.mall_order_lay, R.id.my_money, R.id.band_card,
                R.id.yun_score, R.id.jiu_score, R.id.address, R.id.message, R.id.collect_lay, R.id.user_foot};
        Class<?>[] screens = {UserCouponActivity.class, UserOrderActivity.class, UserOrderActivity.class,
                UserMoneyActivity.class, BankCardActivity.class, UserScoreActivity.class, UserScoreActivity.class,
                UserAddressActivity.class, UserMessageActivity.class, CollectionActivity.class, UserFootActivity.class};
        UserActivity out = centre(false);
        // Logged out, every entry shows the same toast and opens LoginActivity instead of its own
        // screen.
        for (int id : ids) {
            ShadowToast.reset();
            Host.click(out.findViewById(id));
            assertEquals("请前往登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        }
        UserActivity user = centre(true);
        for (int i = 0; i < ids.length; i++) {
            Host.click(user.findViewById(ids[i]));
            Intent opened = next();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Each screen is built from the intent it was opened with, checking that it can start
            // from what the centre passed.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup();
        }
        Host.click(user.findViewById(R.id.order_zhongjiu));
        // order_zhongjiu passes tag 2 and jiu_score passes type "1", which is how the shared
        // screens tell these entries apart from their partners.
        assertEquals(2, next().getIntExtra("tag", 0));
        Host.click(user.findViewById(R.id.jiu_score));
        assertEquals("1", next().getStringExtra("type"));
        Host.click(user.findViewById(R.id.collect_lay));
        assertEquals(1, next().getIntExtra("user_id", 0));
        Host.click(user.findViewById(R.id.set_up));
        assertEquals("13800000001", next().getStringExtra("mobile"));
    }

    @Test
    public void customerServiceChatNeedsTheChatLogin() throws Exception {
        // Logging the chat client out first makes the chat button meet its not-logged-in case even
        // though the app login is done. The callbacks are left empty because the logout result is
        // not checked.
        ChatClient.getInstance().logout(true, new Callback() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        UserActivity user = centre(true);
        Host.click(user.findViewById(R.id.btn_msg));
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        // Logging in through LoginActivity must finish that screen and also log the chat client
        // in, after which the same button opens ChatActivity.
        assertTrue(logIn(new Intent(), "13800000001", "abc123").isFinishing());
        Host.click(user.findViewById(R.id.btn_msg));
        Intent chat = next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("示例商城客服", Robolectric.buildActivity(ChatActivity.class, chat).setup().get().getTitle());
    }

    @Test
    public void settingsShowInfoClearCacheDialAndOpenAbout() throws Exception {
        UserActivity user = centre(true);
        // Writing 4096 bytes to the cache makes sure the size label cannot read 0K before the
        // clear.
        File cached = new File(user.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Host.click(user.findViewById(R.id.set_up));
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class, next()).setup().get();
        assertEquals("13800000001", text(setUp, R.id.mobile));
        assertEquals(View.VISIBLE, setUp.findViewById(R.id.exit_login).getVisibility());
        assertNotEquals("0K", text(setUp, R.id.data_size));

        Host.click(setUp.findViewById(R.id.clear_data));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否清除缓存", shadowOf(ask).getMessage().toString());
        Host.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the dialog must both reset the label to 0K and delete the file written above.
        assertEquals("0K", text(setUp, R.id.data_size));
        assertFalse(cached.exists());

        // phones and numbers are index-aligned; each phone view opens its own dialog, and
        // confirming it dials that number with ACTION_DIAL.
        int[] phones = {R.id.phone, R.id.tv_phone2};
        String[] numbers = {"000-0000-0000", "10000000000"};
        for (int i = 0; i < 2; i++) {
            Host.click(setUp.findViewById(phones[i]));
            AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("客服电话", shadowOf(dial).getTitle().toString());
            Host.click(dial.getButton(DialogInterface.BUTTON_POSITIVE));
            Intent dialer = next();
            assertEquals(Intent.ACTION_DIAL, dialer.getAction());
            assertEquals("tel:" + numbers[i], dialer.getDataString());
        }

        Host.click(setUp.findViewById(R.id.about));
        Activity about = Robolectric.buildActivity(AboutActivity.class, next()).setup().get();
        assertEquals("V1.0", text(about, R.id.version_name));
        Host.click(byText(setUp.getWindow().getDecorView(), "收货地址"));
        Intent address = next();
        assertEquals(UserAddressActivity.class.getName(), address.getComponent().getClassName());
        // The default given to getBooleanExtra is true, so the check passes only if the settings
        // screen sends isFromSelect as false explicitly.
        assertFalse(address.getBooleanExtra("isFromSelect", true));
    }
}
