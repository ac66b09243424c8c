/*
 * Shows the signed-in user's profile and routes taps to the app's other user screens. On every
 * resume, initData checks the login state and either resets the screen to a logged-out look or
 * calls getUserInfo. getUserInfo fetches an AES-encrypted payload, decrypts it, fills the name,
 * scores and avatar, and caches several fields in the "data" preferences file. The avatar change
 * runs as a chain of request codes: the permission check (100) opens the popup, which leads to the
 * camera (6) or album (7), then to the crop screen (8), and the cropped bitmap is written to a
 * JPEG and uploaded. Login (2) and settings (3) results re-run initData, and pressing back twice
 * within two seconds ends the process.
 */
package com.dornerel.yunzhongjiu.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.content.Contents;
import com.dornerel.yunzhongjiu.network.response.StringDataResponse;
import com.dornerel.yunzhongjiu.network.response.UserDataResponse;
import com.dornerel.yunzhongjiu.utils.AESUtils;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.NetworkUtils;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyCodeDialog;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.dornerel.yunzhongjiu.view.SharePopWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

/**
 * 个人中心
 */

public class UserActivity extends FragmentActivity {

    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.head_image)
    ImageView headImg;

    @BindView(R.id.tv_yun_score)
    TextView tv_yun_score;//运中分
    @BindView(R.id.tv_jiu_score)
    TextView tv_jiu_score;//酒中分


    @BindView(R.id.jiu_score)//酒中分
                    LinearLayout jiuScore;
    @BindView(R.id.my_money)//我的钱包
                    LinearLayout myMoney;
    @BindView(R.id.band_card)//银行卡
                    LinearLayout bankCard;
    @BindView(R.id.yun_score)//运中分
                    LinearLayout yunScore;
    @BindView(R.id.address)//收货地址
                    LinearLayout address;
    @BindView(R.id.message)//消息
                    LinearLayout message;
    @BindView(R.id.collect_lay)//我的收藏
                    LinearLayout collectLay;
    @BindView(R.id.user_foot)//我的足迹
                    LinearLayout userFoot;

    @BindView(R.id.order_zhongjiu)//中酒购order
                    LinearLayout zhongjiuOrder;

    /**
     * An empty string marks the logged-out state; the head_lay tap compares against "" instead of
     * asking UserUtils.
     */
    private String access_token = "";
    private String head_portrait = "";
    private String mobile = "";

    @BindView(R.id.set_up)//设置
                    RelativeLayout set_up;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime;

    /**
     * Set to 0 when logged out, otherwise taken from the decrypted profile. It is passed to the
     * message, collection and footprint screens.
     */
    private int user_id;
    private String user_money;
    private int yun_points;
    private int points;

    /**
     * Assigned by getPicFromCamera and read again in onActivityResult case 6, so both must see the
     * same instance.
     */
    private File tempFile;
    /**
     * Created by showPopupWindow and dismissed later by toUploadFile, which assumes the popup was
     * shown first.
     */
    private PopupWindow popupWindow;
    /**
     * Set to 1 after the camera option and 2 after the album option is tapped.
     */
    private int photoType = 0;
    private SharedPreferences sp;
    @BindView(R.id.refresh_layout)
    QRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        //下拉刷新
        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // The indicator is closed at once, so it does not wait for the request started on
                // the next line.
                refreshLayout.refreshComplete();
                getUserInfo();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running here instead of in onCreate makes the profile reload each time this screen comes
        // back to the front.
        initData();
    }

    private void initData() {
        // sp must be assigned before getUserInfo runs, because its success callback writes to it.
        // initData runs on every resume (so also right after onCreate) and whenever the login or
        // settings screens return.
        sp = getSharedPreferences("data", MODE_PRIVATE);
        // The else branch puts every shown value and field back to its logged-out default without
        // any network call.
        if (UserUtils.isLogin(this)) {
            access_token = UserUtils.getAccessToken(this);
            getUserInfo();
        } else {
            user_name.setText("登录或注册");
            access_token = "";
            user_id = 0;
            tv_yun_score.setText("0");
            tv_jiu_score.setText("0");
            Picasso.with(this).load(R.drawable.default_user_img).into(headImg);
        }

    }

    private MyToast myToast;

    private void getUserInfo() {
        // On success, toBaseBean's result decides the branch: "true" fills the screen, "false"
        // resets to logged out, and any other value changes nothing.
        OkHttpUtils.get().url("https://api.winemall.example/v1.user/info").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A toast appears only when no network is available; other request errors leave
                // the screen unchanged and silent.
                if (!NetworkUtils.isNetworkAvailable(UserActivity.this))
                    myToast.show("暂无网络");
            }

            @Override
            public void onResponse(String response, int i) {
                GsonUtils gsonUtils = new GsonUtils();
                String result = gsonUtils.toBaseBean(response);
                if ("true".equals(result)) {
                    Gson gson = new Gson();
                    String data = gson.fromJson(response, StringDataResponse.class).getData();
                    //数据解密
                    try {
                        // The data field is decrypted with Contents.AES_KEY and the plain text is
                        // parsed as UserDataResponse. Any exception from here on is caught below,
                        // which skips the remaining view updates and the preference writes.
                        String decrypt = AESUtils.decrypt(Contents.AES_KEY, data);
                        UserDataResponse userDataResponse = gson.fromJson(decrypt, UserDataResponse.class);

                        mobile = userDataResponse.getMobile();
                        user_name.setText(mobile);
                        user_id = userDataResponse.getUser_id();
                        user_money = userDataResponse.getUser_money();


                        yun_points = userDataResponse.getYun_points();//运中分
                        tv_yun_score.setText("" + yun_points);
                        points = userDataResponse.getPoints();//酒中分
                        tv_jiu_score.setText("" + points);
                        head_portrait = userDataResponse.getHead_portrait();
                        // An empty portrait string loads the bundled default image; otherwise the
                        // URL is loaded, with the default shown if loading fails.
                        if(head_portrait.equals("")){
                            Picasso.with(UserActivity.this).load(R.drawable.default_user_img).into(headImg);
                        }else{
                            Picasso.with(UserActivity.this).load(head_portrait).error(R.drawable.default_user_img).into(headImg);
                        }


                        // commit writes synchronously. points is stored as a string, for example
                        // 120 becomes "120", while user_id is stored as an int.
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putInt("user_id", user_id);
                        edit.putString("recode", userDataResponse.getRecode());
                        edit.putString("qr_code", userDataResponse.getQr_code());
                        edit.putString("points", points + "");
                        edit.putString("phone", mobile + "");
                        edit.commit();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("false".equals(result)) {
                    // This mirrors the logged-out reset in initData and also writes an empty
                    // access_token into the same preferences file.
                    user_name.setText("登录或注册");
                    access_token = "";
                    user_id = 0;
                    tv_yun_score.setText("0");
                    tv_jiu_score.setText("0");
                    Picasso.with(UserActivity.this).load(R.drawable.default_user_img).into(headImg);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("access_token", access_token);
                    edit.commit();
                }

            }
        });
    }


    /**
     * Each branch that opens LoginActivity uses request code 2, so onActivityResult re-runs
     * initData when login returns.
     */
    @OnClick({R.id.head_lay, R.id.head_image, R.id.btn_recode})
    public void UserHeadOnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.head_lay:
                // The header row checks the access_token field, while the other two cases ask
                // UserUtils.isLogin.
                if (!"".equals(access_token)) {
                    myToast.show("您已登录");
                } else {
                    // 未登录
                    intent = new Intent(UserActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.head_image:
                if (UserUtils.isLogin(this)) {
                    // The avatar picker opens only after the storage permissions are confirmed,
                    // either at once or via onRequestPermissionsResult.
                    getPermission();
                } else {
                    intent = new Intent(UserActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 2);
                    myToast.show("请前往登录");
                }
                break;
            case R.id.btn_recode:
                if (UserUtils.isLogin(UserActivity.this)) {
                    MyCodeDialog myCodeDialog = new MyCodeDialog();
                    // The referral code and QR code passed to the dialog are read through
                    // UserUtils.
                    Dialog dialog = myCodeDialog.codeDialog(UserActivity.this, UserUtils.getRecode(this), UserUtils.getqr_code(this));
                    myCodeDialog.onShare(new MyCodeDialog.OnShareListener() {
                        @Override
                        public void onShare(String code) {
                            // The code dialog is closed before the share popup is shown at the
                            // bottom of the main_view layout.
                            dialog.dismiss();
                            SharePopWindow sharePopWindow = new SharePopWindow(UserActivity.this, "https://img.winemall.example/download.html", "免费喝酒，免费藏酒。酒水裸价，酒厂托管。");
                            sharePopWindow.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                    dialog.show();
                } else {
                    myToast.show("您还未登录");
                }
                break;
        }
    }

    @OnClick(R.id.set_up)
    public void setUp() {
        // The current token, mobile and avatar URL are handed to settings, and request code 3
        // makes its return reload the profile.
        Intent setUpIntent = new Intent(UserActivity.this, SetUpActivity.class);
        setUpIntent.putExtra("access_token", access_token);
        setUpIntent.putExtra("mobile", mobile);
        setUpIntent.putExtra("head_portrait", head_portrait);
        startActivityForResult(setUpIntent, 3);
    }

    //弹出选择拍照或相册的窗口
    private void showPopupWindow() {
        // The popup covers the whole screen and is focusable. Tapping other_lay, the area outside
        // the two options, closes it.
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_head, null);
        TextView takePhoto = contentView.findViewById(R.id.take_photo);
        TextView toAlbum = contentView.findViewById(R.id.to_album);
        RelativeLayout other_lay = contentView.findViewById(R.id.other_lay);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open after a choice is made; it is closed only once the upload
                // starts in toUploadFile.
                getPicFromCamera();
                photoType = 1;
            }
        });
        toAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFromAlbm();
                photoType = 2;
            }
        });
        other_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


    }


    private void getPermission() {
        // The same two storage permissions are checked here and requested below under request code
        // 100.
        boolean isAllGranted = checkPermissionAllGranted(
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
        );
// 如果权限全都拥有, 则直接弹出窗口
        if (isAllGranted) {
            showPopupWindow();
            return;
        }
        // 否则就去申请权限，请求的权限是一个数组，所以可以同时请求多个权限
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                100
        );

    }

    /**
     * 检查是否拥有指定的所有权限
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // It returns false on the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {
            // If grantResults is empty, the loop does not run, so isAllGranted stays true and the
            // popup is shown.
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            // If any permission is denied, nothing further happens and no message is shown.
            if (isAllGranted) {
                // 如果所有的权限都授予了,则弹出窗口
                showPopupWindow();
            }
        }

    }


    /**
     * 从相机获取图片
     */
    private void getPicFromCamera() {
        // 用于保存调用相机拍照后所生成的文件
        tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
//判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, "com.dornerel.yunzhongjiu.provider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // The camera saves the full image into tempFile, so case 6 reads the file and not the
        // returned intent.
        startActivityForResult(intent, 6);
    }

    /**
     * 从相册获取图片
     */
    private void getPicFromAlbm() {
        // The picked image comes back as a URI in data.getData() under request code 7.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 7);
    }

    /**
     * 调用系统裁剪
     *
     * @param uri
     */
    private void cropPhoto(Uri uri) {
        // The system crop action is asked for a 1:1 crop scaled to 150 by 150 pixels. Because
        // return-data is true, the result comes back as a bitmap in the "data" extra instead of as
        // a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The read and write grants let the crop app open content URIs, such as the FileProvider
        // URI built for camera shots.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 8);
    }

    /**
     * 裁剪图片
     *
     * @param originalUri
     */
    private void photoClip(Uri originalUri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(originalUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY : 剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 8);
    }

    /**
     * 处理onActivity的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Both login (2) and settings (3) reload the profile whatever their result code.
            case 2:
                initData();
                break;
            case 3:
                initData();
                break;
            // 相机
            case 6:
                // 如果拍照成功，再进行裁剪操作
                if (resultCode == RESULT_OK) {
                    // The content URI is rebuilt for the same tempFile that the camera wrote to,
                    // using the same authority as getPicFromCamera.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
                        Uri contentUri = FileProvider.getUriForFile(UserActivity.this, "com.dornerel.yunzhongjiu.provider", tempFile);
                        cropPhoto(contentUri);//调用图片裁剪
                    } else {    //否则使用Uri.fromFile(file)方法获取Uri
                        cropPhoto(Uri.fromFile(tempFile));//调用图片裁剪
                    }
                }
                break;
            //相册
            case 7:
                // 如果选取成功，再进行裁剪操作
                if (resultCode == RESULT_OK) {
                    // A successful pick is expected to carry the image URI in the returned intent.
                    Uri uri = data.getData();
                    cropPhoto(uri);//调用图片裁剪
                }
                break;
            //裁剪完成
            case 8:
                // Case 8 does not test resultCode; it goes on only when the intent, its extras and
                // the "data" bitmap are all present.
                Bundle extras = data == null ? null : data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    if (photo != null) {
                        try {
                            String outPutPath = Environment.getExternalStorageDirectory().getPath();
                            FileOutputStream fosStream = null; //文件输出流
                            BufferedOutputStream buffer = null;
                            File outputPathnew = new File(outPutPath, System.currentTimeMillis() + ".jpg");
                            if (!outputPathnew.exists()) {
                                outputPathnew.mkdir();
                            }
                            File PicFile = new File(outPutPath, ".jpg");
                            try {
                                fosStream = new FileOutputStream(PicFile);//文件输出流
                                buffer = new BufferedOutputStream(fosStream);//缓冲输出流
                                // The 150 by 150 bitmap is encoded as JPEG at quality 80 through
                                // the buffered stream into PicFile.
                                photo.compress(Bitmap.CompressFormat.JPEG, 80, buffer);//压缩成JPEG
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // The buffered stream is flushed before the streams are closed, so
                                // the encoded bytes reach the file.
                                try {
                                    buffer.flush();
                                    fosStream.close();
                                    buffer.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            //向服务器上传头像
                            toUploadFile(PicFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }

    }

    private void toUploadFile(File PicFile) {
        // The avatar popup is closed first, then a loading dialog stays up until one of the
        // callbacks below dismisses it.
        popupWindow.dismiss();
        MyLoadingDialog myLoadingDialog = new MyLoadingDialog();
        final Dialog dialog = myLoadingDialog.createDialog(this, "加载中...");
        dialog.show();
        // The file is sent as a multipart part named head_img with the file name head.jpg.
        OkHttpUtils.post().url("https://api.winemall.example/v1.user/portrait")
                .addFile("head_img", "head.jpg", PicFile)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dialog.dismiss();
                myToast.show("头像上传失败");
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply is expected as {"data":{"head_url":...}}. The loading dialog is
                    // dismissed after head_url is read, or with a message when it is missing.
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    String image_url = objectData.getString("head_url");
                    // Only the shown image changes; the head_portrait field keeps its old value
                    // until getUserInfo runs again.
                    Picasso.with(UserActivity.this).load(image_url).error(R.drawable.default_user_img).into(headImg);
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    myToast.show("头像上传失败");
                }

            }
        });
    }

    /**
     * One handler serves all these rows. If the user is not logged in, every row leads to
     * LoginActivity with request code 2 instead.
     */
    @OnClick({R.id.coupon_lay, R.id.order_zhongjiu, R.id.mall_order_lay, R.id.my_money, R.id.band_card,
            R.id.yun_score, R.id.jiu_score, R.id.btn_msg, R.id.address, R.id.message, R.id.collect_lay, R.id.user_foot})
    public void OnClick(View view) {
        //未登录则跳转到登录
        if (UserUtils.isLogin(this)) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.coupon_lay: //优惠券
                    intent = new Intent(UserActivity.this, UserCouponActivity.class);
                    break;
                case R.id.order_zhongjiu: //中酒购订单
                    intent = new Intent(UserActivity.this, UserOrderActivity.class);
                    // The tag extra selects which order list UserOrderActivity shows: 2 for this
                    // row, 1 for purchased goods.
                    intent.putExtra("tag", 2);
                    break;
                case R.id.mall_order_lay: //已购商品
                    intent = new Intent(UserActivity.this, UserOrderActivity.class);
                    intent.putExtra("tag", 1);
                    break;
                case R.id.my_money: //我的钱包
                    intent = new Intent(UserActivity.this, UserMoneyActivity.class);
                    break;
                case R.id.band_card: //银行卡
                    intent = new Intent(UserActivity.this, BankCardActivity.class);
                    break;
                case R.id.yun_score: //运中分
                    intent = new Intent(UserActivity.this, UserScoreActivity.class);
                    // The type extra picks the score kind: "0" for this score, "1" for the other
                    // score, which also receives the current points.
                    intent.putExtra("type", "0");
                    break;
                case R.id.jiu_score: //酒中分
                    intent = new Intent(UserActivity.this, UserScoreActivity.class);
                    intent.putExtra("point", points);
                    intent.putExtra("type", "1");
                    break;

                case R.id.btn_msg: //客服
                    // This checks the chat client's own login, which is separate from the app
                    // login tested above; when it fails, intent stays null.
                    if (ChatClient.getInstance().isLoggedInBefore() == true) {
                        intent = new IntentBuilder(this).setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                                .setShowUserNick(true)
                                .setTitleName("示例商城客服")
                                .build();
                    } else {
                        myToast.show("请您先登录");
                    }
                    break;
                case R.id.address: //收货地址
                    intent = new Intent(UserActivity.this, UserAddressActivity.class);
                    // isFromSelect false opens the address list for management, not for picking an
                    // address.
                    intent.putExtra("isFromSelect", false);
                    break;
                case R.id.message: //消息
                    intent = new Intent(UserActivity.this, UserMessageActivity.class);
                    intent.putExtra("user_id", user_id);
                    break;
                case R.id.collect_lay: //我的收藏
                    intent = new Intent(UserActivity.this, CollectionActivity.class);
                    intent.putExtra("user_id", user_id);
                    break;
                case R.id.user_foot: //我的足迹
                    intent = new Intent(UserActivity.this, UserFootActivity.class);
                    intent.putExtra("user_id", user_id);
                    break;

            }
            // The null check covers the customer service case where the chat login check failed
            // and no intent was built.
            if (intent != null) {
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(UserActivity.this, LoginActivity.class);
            startActivityForResult(intent, 2);
            myToast.show("请前往登录");
        }
    }

    /**
     * This is bound to btn_msg as well, but its switch takes no action; the service screen is
     * opened in OnClick.
     */
    @OnClick(R.id.btn_msg)
    public void onMsg(View v) {
        switch (v.getId()) {
            case R.id.btn_msg:
                break;
        }
    }

    /**
     * If the first back press is at time t, exitTime becomes t. A second press at t+1500 gives
     * 1500, which is not over 2000, so the app exits. A press at t+2500 instead shows the hint
     * again and resets exitTime.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
            {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process, not only this activity, after finish has
                // been requested.
                System.exit(0);// 否则退出程序
            }
            // Returning true consumes the back key, so the default handling never finishes the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
