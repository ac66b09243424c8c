/*
 * Robolectric tests cover return applications and order evaluations for a user signed in through
 * Host.login before each test. They reach the return screen through helpers from
 * OrderDetailsJobsTest and read labels with MyOrdersJobsTest.text. Camera and photo-picker
 * outcomes are simulated with granted permissions and receiveResult. The tests then read what the
 * backend stored through Host.backend tables.
 */
package com.dornerel.yunzhongjiu.user;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static com.dornerel.yunzhongjiu.user.MyOrdersJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Returns (ApplyReturnActivity) and evaluations (AddEvaluateActivity). */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.login();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    /**
     * Waits for the adapter because the rows arrive from a request after setup. Type 1 gives
     * editable rows with a post button, and type 2 shows a stored evaluation with the post button
     * hidden.
     */
    static ListView evaluations(int orderId, int type) throws Exception {
        AddEvaluateActivity a = Robolectric.buildActivity(AddEvaluateActivity.class,
                new Intent().putExtra("order_id", orderId).putExtra("type", type)).setup().get();
        final ListView list = a.findViewById(R.id.list_view);
        Host.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void returnNeedsAReasonAndSendsItsPhotos() throws Exception {
        OrderDetailsActivity details = OrderDetailsJobsTest.details(503, 1);
        Host.click(OrderDetailsJobsTest.line(details).findViewById(R.id.btn_return));
        final ApplyReturnActivity a = Robolectric.buildActivity(ApplyReturnActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // The click handler is called directly with a null view; with no reason chosen, it stops
        // at the reason toast.
        a.toReturn(null);
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = a.findViewById(R.id.grid_view);
        // While the grid holds no photos, tile 0 is the add tile, and with both permissions
        // granted the tap starts a capture.
        Host.click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.img));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        // After the capture result, item 0 is the File the screen made for the photo; it is given
        // three bytes so the upload has content to send.
        Files.write(((File) grid.getAdapter().getItem(0)).toPath(), new byte[]{1, 2, 3});
        Host.click(a.findViewById(R.id.title));
        // Confirms the reason shown in the dialog, which is the title the returns row holds.
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        a.toReturn(null);
        Host.waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject back = Host.backend.table("returns").get(0).getAsJsonObject();
        assertEquals("商品描述的尺寸与实物不符", back.get("title").getAsString());
        assertEquals(1, back.getAsJsonArray("photos").size());
        // Reopening the same order line shows its send button in the returning state.
        assertEquals("退货中", text(OrderDetailsJobsTest.line(OrderDetailsJobsTest.details(503, 1)), R.id.send));
    }

    /** Taps the add tile of the return photos. */
    static void addPhoto(Activity a) {
        GridView grid = a.findViewById(R.id.grid_view);
        // The add tile is always the last item, so after each photo it moves one place to the
        // right.
        Host.click(grid.getAdapter().getView(grid.getCount() - 1, null, grid).findViewById(R.id.img));
    }

    @Test
    public void cameraNeedsItsPermissionAndOutlivesARecreatedScreen() throws Exception {
        ActivityController<ApplyReturnActivity> c = Robolectric.buildActivity(ApplyReturnActivity.class,
                new Intent().putExtra("rec_id", 603)).setup();
        shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPhoto(c.get());
        // With only storage granted, the tap must not start an image capture; something must still
        // have been started, or getAction fails on null.
        assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(shadowOf(c.get()).getNextStartedActivity().getAction()));
        shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addPhoto(c.get());
        shadowOf(c.get()).receiveResult(shadowOf(c.get()).getNextStartedActivity(), Activity.RESULT_OK, null);
        // This third capture is still pending when the screen is recreated.
        addPhoto(c.get());
        c.recreate();
        // The pending capture result goes to the rebuilt instance, and the grid counts two photos
        // plus the add tile, giving 3.
        shadowOf(c.get()).callOnActivityResult(6, Activity.RESULT_OK, null);
        assertEquals(3, ((GridView) c.get().findViewById(R.id.grid_view)).getCount());
    }

    @Test
    public void reusedRowsShowTheirOwnInputAndAFailedSubmitEnds() throws Exception {
        // The order row is changed in place to add a second line with rec_id 699, so the list
        // shows two rows.
        JsonArray lines = Host.backend.find("orders", "order_id", "504").getAsJsonArray("goods_lists");
        JsonObject second = lines.get(0).getAsJsonObject().deepCopy();
        second.addProperty("rec_id", 699);
        lines.add(second);
        ListView list = evaluations(504, 1);
        AddEvaluateActivity a = (AddEvaluateActivity) list.getContext();
        View row = list.getAdapter().getView(0, null, list);
        ((EditText) row.findViewById(R.id.edit_evaluate)).setText("好");
        ((RatingBar) row.findViewById(R.id.decs_rating_bar)).setRating(4);
        Host.click(row.findViewById(R.id.btn_add));
        String photo = File.createTempFile("photo", ".jpg").getPath();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.nCopies(4, photo))));
        // Row 0 is rebound and then reused as the convertView for position 1, which must show its
        // own empty state, not row 0's text, rating and photos.
        View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, row, list), list);
        assertEquals("", text(reused, R.id.edit_evaluate));
        assertEquals(0f, ((RatingBar) reused.findViewById(R.id.decs_rating_bar)).getRating(), 0);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.photo1).getVisibility());
        ((EditText) reused.findViewById(R.id.edit_evaluate)).setText("一般");
        // getJson keeps the remarks per order line, in list order, whatever view last showed them.
        JSONObject sent = new JSONObject(a.getJson());
        assertEquals("好", sent.getJSONArray("remark").get(0));
        assertEquals("一般", sent.getJSONArray("remark").get(1));

        // The comment endpoint answers with a page that is not the expected reply, so the submit
        // must end in the failure toast with its dialog closed.
        Host.backend.on("/v1.user_order/doComment", true, r -> {
            JsonObject page = new JsonObject();
            page.addProperty("html", "<p>");
            return page;
        });
        Host.click(a.findViewById(R.id.post));
        Host.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void evaluationSendsRatingsTextAndPhotos() throws Exception {
        ListView list = evaluations(504, 1);
        AddEvaluateActivity a = (AddEvaluateActivity) list.getContext();
        View row = list.getAdapter().getView(0, null, list);
        ((RatingBar) row.findViewById(R.id.decs_rating_bar)).setRating(4);
        RatingBar send = row.findViewById(R.id.rating_bar_two);
        send.setRating(3);
        // The label of the second rating bar is the first child of its parent.
        assertEquals("发货速度", ((TextView) ((ViewGroup) send.getParent()).getChildAt(0)).getText().toString());
        ((EditText) row.findViewById(R.id.edit_evaluate)).setText("很好喝");
        Host.click(row.findViewById(R.id.btn_add));
        File photo = File.createTempFile("photo", ".jpg");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Host.click(a.findViewById(R.id.post));
        Host.waitFor(() -> a.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Index 1 is read because the comments table already held one row before this submit.
        JsonObject c = Host.backend.table("comments").get(1).getAsJsonObject();
        assertEquals(4, c.get("des_star").getAsInt());
        assertEquals(3, c.get("send_star").getAsInt());
        // The third rating bar was never touched, yet it is stored as 1.
        assertEquals(1, c.get("wuliu_star").getAsInt());
        assertEquals("很好喝", c.get("remark").getAsString());
        assertEquals(1, c.getAsJsonArray("photos").size());
    }

    @Test
    public void viewEvaluationShowsIt() throws Exception {
        ListView list = evaluations(505, 2);
        assertEquals(View.GONE, ((Activity) list.getContext()).findViewById(R.id.post).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        // Order 505 with type 2 shows its stored remark and rating read-only.
        assertEquals("口感清爽，包装完好。", text(row, R.id.remark));
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.rating_bar_two)).getRating(), 0);
    }
}
