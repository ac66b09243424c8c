/*
 * Settings screen. onCreate fills the account area from the launching intent's extras and shows
 * the current cache size from CleanMessageUtils. Clicks call the service numbers, clear the cache
 * behind a confirmation dialog, open the about, password and address screens, or log out. Logout
 * runs in three steps, each starting only after the one before succeeds: a server logout, a
 * ChatClient logout, then a reset of access_token and user_id in the "data" preferences, after
 * which the screen returns result 3 and finishes.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.utils.CleanMessageUtils;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.ServicePhoneUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class SetUpActivity extends AppCompatActivity {

    @BindView(R.id.exit_login)
    TextView back_login;
    @BindView(R.id.head_lay)
    LinearLayout head_lay;
    @BindView(R.id.head_image)
    ImageView head_image;
    @BindView(R.id.mobile)
    TextView mobile_tv;
    @BindView(R.id.data_size)
    TextView data_size;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_phone2)
    TextView tv_phone2;
    /**
     * Assigned on each onCreate, so it holds the most recently created instance.
     */
    public static SetUpActivity setUpActivity;

    private ArrayList<String> path = new ArrayList<>();
    public int REQUEST_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);

        setUpActivity = this;
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String access_token = intent.getStringExtra("access_token");
        String mobile = intent.getStringExtra("mobile");
        String head_portrait = intent.getStringExtra("head_portrait");

        tv_phone.setText("000-0000-0000");
        tv_phone2.setText("10000000000");

        // A missing access_token extra is null, which also passes this test; only an explicit
        // empty string hides the logout button and account area.
        if(!"".equals(access_token)){
            back_login.setVisibility(View.VISIBLE);
            head_lay.setVisibility(View.VISIBLE);
            // An empty avatar URL loads the default drawable directly; any other URL loads
            // remotely, with the same drawable as the fallback on error.
            if(head_portrait.equals("")){
                Picasso.with(SetUpActivity.this).load(R.drawable.default_user_img).into(head_image);
            }else{
                Picasso.with(SetUpActivity.this).load(head_portrait)
                        .error(R.drawable.default_user_img).into(head_image);
            }
            mobile_tv.setText(mobile);
        }else{
            back_login.setVisibility(View.GONE);
            head_lay.setVisibility(View.GONE);
        }

        // getTotalCacheSize may throw; in that case data_size keeps whatever text the layout gave
        // it.
        try {
            String totalCacheSize = CleanMessageUtils.getTotalCacheSize(SetUpActivity.this);
            data_size.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses RegisterActivity, passing isRegister=false and isChangePsw=true as extras.
     */
    public void changePsw(View view){
        Intent intent = new Intent(SetUpActivity.this,RegisterActivity.class);
        intent.putExtra("isRegister",false);
        intent.putExtra("isChangePsw",true);
        startActivity(intent);
    }

    @OnClick({R.id.tv_phone2, R.id.service_lay, R.id.phone, R.id.clear_data, R.id.about})
    public void OnClick(View view){

        // One handler serves several ids and chooses its action by view id; callPhone receives 1
        // for phone and 2 for tv_phone2.
        switch (view.getId()){
            case R.id.phone:
                ServicePhoneUtils.callPhone(SetUpActivity.this,1);
                break;
            case R.id.tv_phone2:
                ServicePhoneUtils.callPhone(SetUpActivity.this,2);
                break;
            case R.id.clear_data:
                showDialog();
                break;
            case R.id.about:
                Intent intentAbout = new Intent(SetUpActivity.this,AboutActivity.class);
                startActivity(intentAbout);
                break;
            default:
                break;
        }
    }

    /**
     * 清空缓存对话框
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否清除缓存");
        // The negative button only dismisses the dialog, leaving the cache untouched.
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               // The size is read again after clearing, so the label shows what remains rather
               // than the old total.
               CleanMessageUtils.clearAllCache(SetUpActivity.this);
                try {
                    String totalCacheSize = CleanMessageUtils.getTotalCacheSize(SetUpActivity.this);
                    data_size.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //创建对话框
        AlertDialog dialog = builder.create();
        // 显示对话框
        dialog.show();
    }

    @OnClick(R.id.exit_login)
    public void loginOut(){
        // The request carries no user parameters.
        OkHttpUtils.get().url("https://api.shop.example/v1.user/logout")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e,int id) {
            }

            @Override
            public void onResponse(String response,int id) {
                String success = new GsonUtils().toBaseBean(response);
                // If the server's answer is anything but "true", the chat session and the stored
                // login are both left unchanged.
                if("true".equals(success)){

                    ChatClient.getInstance().logout(true, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Runs only after the chat logout succeeds; user_id reset to 0 matches
                            // the default that RenewActivity reads when no id is stored.
                            SharedPreferences sp = getSharedPreferences("data",MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("access_token","");
                            edit.putInt("user_id",0);
                            // commit writes synchronously, so the cleared values are saved before
                            // the screen finishes.
                            edit.commit();
                            // A caller that started this screen for a result receives code 3 to
                            // learn the user logged out.
                            setResult(3);
                            SetUpActivity.this.finish();
                        }

                        @Override
                        public void onError(int code, String error) {

                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }

    /**
     * Opens the address list with isFromSelect=false.
     */
    public void userAddress(View view) {
        Intent intent = new Intent(SetUpActivity.this, UserAddressActivity.class);
        intent.putExtra("isFromSelect",false);
        startActivity(intent);
    }
}
