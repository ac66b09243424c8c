/*
 * Photos flow through a chain of steps: the grid adapter's photo callback calls requestAllPower,
 * which either asks for permissions or calls getPicFromCamera. That method points the camera at a
 * new tempFile. onActivityResult with code 6 then adds tempFile to fileList and refreshes the
 * grid. fileList is the same list the adapter shows, so adding to it and notifying is how photos
 * appear. tempFile and fileList are saved in onSaveInstanceState and restored in onCreate, so a
 * photo still lands in the list if the screen was recreated while the camera was open. toReturn
 * sends the reason, the description and every listed photo in one multipart request.
 */
package com.dornerel.yunzhongjiu.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.user.datapter.ReturnGridAdapter;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Return request for one order item (rec_id): the user picks a reason, may add a description, and
 * can add camera photos to the grid, which are sent with the request.
 */
public class ApplyReturnActivity extends AppCompatActivity {
    /**
     * Set before the camera starts and read when its result returns. In between, it lives only in
     * this field and in the saved state.
     */
    private File tempFile;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.edit)
    EditText editText;
    /**
     * Shared with ReturnGridAdapter; changes must be followed by notifyDataSetChanged to show up
     * in the grid.
     */
    List<File> fileList = new ArrayList<>();
    private ReturnGridAdapter adapter;
    private OptionsPickerView pickerView;
    /**
     * The picker's first index maps straight into this list, so its order is the order shown.
     */
    List<String> reason = new ArrayList<>();
    private int user_id;
    private MyToast myToast;
    private int rec_id;
    /**
     * An empty string means no reason has been chosen yet, and toReturn refuses to send.
     */
    private String titleReason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_return);
        ButterKnife.bind(this);
        user_id = UserUtils.getUserId(this);
        myToast = new MyToast(this);
        rec_id = getIntent().getIntExtra("rec_id", 0);
        // After the system recreated the screen, e.g. while the camera was in front.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
            // The cast relies on onSaveInstanceState always writing "fileList" as an ArrayList of
            // File.
            fileList.addAll((ArrayList<File>) savedInstanceState.getSerializable("fileList"));
        }
        // Filled before initPickerView, because setPicker takes the list as it stands.
        reason.add("商品描述的尺寸与实物不符");
        reason.add("商品描述的颜色/款式与实物不符");
        reason.add("商品描述的材质面料与实物不符");
        reason.add("卖家发错货");
        initPickerView();
        adapter = new ReturnGridAdapter(ApplyReturnActivity.this, fileList);
        gridView.setAdapter(adapter);
        adapter.toGetPhoto(new ReturnGridAdapter.ToGetPhotoListener() {
            @Override
            public void onGetPhoto() {
                requestAllPower();
            }
        });
    }

    @OnClick({R.id.title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                if (!pickerView.isShowing()) {
                    pickerView.show();
                }
                break;
        }
    }

    private void initPickerView() {
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only one option level is used, so options1 alone selects the reason.
                titleReason = reason.get(options1);
                title.setText(titleReason);
            }
        }).build();
        pickerView.setPicker(reason);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
        // Copied into an ArrayList because putSerializable needs a Serializable object, and List
        // as a type is not.
        outState.putSerializable("fileList", new ArrayList<>(fileList));
    }

    public void back(View view) {
        finish();
    }

    public void toReturn(View view) {
        if (titleReason.equals("")) {
            myToast.show("请选择退款原因");
        } else {
            PostFormBuilder builder = OkHttpUtils.post().url("https://api.shop.example/v1.user_order/returnGoods")//申请退货
                    .addParams("user_id", user_id + "")
                    .addParams("rec_id", rec_id + "")
                    .addParams("title", titleReason)
                    .addParams("describe", editText.getText().toString());
            // The photos go with the request as file parts named "photo<n>".
            for (int i = 0; i < fileList.size(); i++) {
                // Example: two photos go out as parts "photo0" and "photo1", each under the file's
                // own name.
                builder.addFile("photo" + i, fileList.get(i).getName(), fileList.get(i));
            }
            builder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Success shows a fixed toast, and any other code shows the server's
                        // "message". The screen stays open either way.
                        if (jsonObject.getInt("code") == 200) {
                            myToast.show("申请成功");
                        } else {
                            myToast.show(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void requestAllPower() {
        // The write and camera permissions are checked, and the read permission is requested along
        // with them.
        if (ContextCompat.checkSelfPermission(ApplyReturnActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(ApplyReturnActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // If the system says a rationale should be shown, nothing is requested and the camera
            // does not start on this tap.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(ApplyReturnActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(ApplyReturnActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
        } else {
            getPicFromCamera();
        }
    }

    private void getPicFromCamera() {
        // Named by the current time in milliseconds, so each shot gets a new file in the external
        // storage root.
        tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N on, a file: URI cannot be handed to another app, so a FileProvider
        // content URI is used and write access is granted. The authority string has to match a
        // provider declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(this, "com.zhy.http.okhttp.provider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // 6 is the request code that onActivityResult checks.
        startActivityForResult(intent, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                // A cancelled capture adds nothing, and the unused tempFile path is simply
                // replaced by the next shot.
                if (resultCode == RESULT_OK) {
                    // File(URI) needs a file: URI, so the photo is added by its file path
                    toFileArray(Uri.fromFile(tempFile));
                }
                break;
        }
    }


    private void toFileArray(Uri uri) {
        try {
            // The File(URI) constructor accepts only file: URIs; a URISyntaxException is printed
            // and the photo is not added.
            File file = new File(new URI(uri.toString()));
            fileList.add(file);
            adapter.notifyDataSetChanged();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

}
