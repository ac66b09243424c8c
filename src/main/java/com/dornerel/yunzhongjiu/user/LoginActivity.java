/*
 * Signs a user in with phone number and password, then registers and logs the same phone number
 * into ChatClient before closing. The login button copies the two fields into phoneStr and
 * passwordStr, and login posts them. When the expected success message arrives, login stores the
 * access token in the "data" preferences and chains registerMsg, then loginMsg. The loading dialog
 * opened in login stays up through this whole chain and is dismissed by whichever step ends it.
 * Text watchers show or hide the clear and show-password buttons as the fields change, and each
 * way of leaving the page sets result code 2.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.LoginResponse;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登录页面
 */

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.phone) EditText phone;
    @BindView(R.id.delete_phone) RelativeLayout deletePhone;
    @BindView(R.id.password) EditText password;
    @BindView(R.id.password_hide) RelativeLayout password_hide;
    @BindView(R.id.img_password_hide) ImageView img_password_hide;
    @BindView(R.id.login) TextView login;
    @BindView(R.id.register) TextView register;
    @BindView(R.id.forget_password) TextView forgerPassword;
    @BindView(R.id.error_lay) LinearLayout errorLay;

    private MyToast myToast;
    /**
     * Set only when the login button passes validation; registerMsg and loginMsg reuse phoneStr as
     * the chat user name.
     */
    private String phoneStr;
    private String passwordStr;
    private Dialog dialog;

    /**
     * Opened in onCreate; a successful login writes access_token into it.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        dialog = MyLoadingDialog.createDialog(this,"登录中...");

        phone.addTextChangedListener(new EditTextChangedListener());
        password.addTextChangedListener(new PasswordEditTextChangedListener());
        sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        img_password_hide.setSelected(false);
    }

    /**
     * 登录
     */
    private void login() {
        // Dismissed only by the step that ends the flow: a network error, a result other than
        // "true", a different message, or either chat login callback.
        dialog.show();
        OkHttpUtils.post()
                .url("https://api.shop.example/v1/login")
                .addParams("phone",phoneStr)
                .addParams("password",passwordStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.toString();
                        dialog.dismiss();
                        myToast.show("登录失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonUtils gsonUtils = new GsonUtils();
                        String msg = gsonUtils.toBaseBean(response);
                        // Two checks apply: toBaseBean must return "true", and the message must
                        // equal 登录成功 exactly. A "true" result with any other message shows the
                        // error layout instead of a toast.
                        if ("true".equals(msg)){
                            Gson gson = new Gson();
                            LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);
                            String message = loginResponse.getMessage();
                            if ("登录成功".equals(message)) {
                                String access_token = loginResponse.getData().getAccess_token();
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("access_token",access_token);
                                // commit writes synchronously, so the token is stored before the
                                // chat steps start.
                                edit.commit();

                                registerMsg(); //环信消息注册
                            }else {
                                errorLay.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        }else {
                            // The string returned by toBaseBean is shown as the toast text.
                            myToast.show(msg);
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 环信消息注册
     */
    private void registerMsg() {
        // Success and error both continue to loginMsg, so a failed registration does not stop the
        // chat login.
        ChatClient.getInstance().register(phoneStr, "YOUR_CHAT_PASSWORD", new Callback() {
            @Override
            public void onSuccess() {
                loginMsg();
            }

            @Override
            public void onError(int i, String s) {
                loginMsg();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    private void loginMsg() {
        // Only a successful chat login closes the page. On error the dialog goes away but the page
        // stays, even though the access token has already been saved.
        ChatClient.getInstance().login(phoneStr, "YOUR_CHAT_PASSWORD", new Callback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(LoginActivity.this,UserActivity.class);
                // Result code 2 is the value every way of leaving this page reports back to the
                // caller.
                setResult(2);
                finish();
                dialog.dismiss();
            }

            @Override
            public void onError(int i, String s) {
                dialog.dismiss();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 按钮点击事件
     * @param view 按钮id
     */
    @OnClick({R.id.delete_phone,R.id.password_hide,R.id.login,R.id.register,R.id.forget_password})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.delete_phone: //清空手机号输入框
                phone.setText("");
                break;
            case R.id.password_hide: //密码是否以星号隐藏
                // A selected icon means the password is currently shown as plain text; each tap
                // switches to the opposite state.
                if (img_password_hide.isSelected()){ //切换为隐藏
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation method
                    // is swapped.
                    password.setSelection(password.getText().toString().length());
                    img_password_hide.setSelected(false);
                }else { //切换为显示
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password.setSelection(password.getText().toString().length());
                    img_password_hide.setSelected(true);
                }
                password_hide.setVisibility(View.VISIBLE);
                break;
            case R.id.login: //登录
                // The fields are read only at this tap. An empty phone number is checked before an
                // empty password, and no other validation is done before login.
                phoneStr = phone.getText().toString();
                passwordStr = password.getText().toString();
                if (phoneStr.equals("")){
                    myToast.show("请输入手机号");
                }else if (passwordStr.equals("")){
                    myToast.show("请输入密码");
                }else {
                    login();
                }
                break;
            case R.id.register: //注册
                // Register and forgot-password open the same RegisterActivity and differ only in
                // the isRegister extra.
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("isRegister",true);
                startActivity(intent);
                break;
            case R.id.forget_password: //忘记密码页面
                Intent intent1 = new Intent(this, RegisterActivity.class);
                intent1.putExtra("isRegister",false);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 返回
     * @param view 后退
     */
    public void back(View view){
        Intent intent = new Intent(this, UserActivity.class);
        setResult(2);
        finish();
    }

    /**
     * 后退键：设置返回结果并关闭页面
     * @param keyCode 后退键
     * @param event 拦截事件
     * @return 父类的处理结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key-down the page sets result 2 and finishes, then still passes the key on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            Intent intent = new Intent(this, UserActivity.class);
            setResult(2);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 手机号文本改变监听器
     */
    private class EditTextChangedListener implements TextWatcher {
        private int editStart, editEnd;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Visibility follows the cursor end position rather than the text length. After typing
            // "138" the cursor sits at 3 and the clear button shows; an empty field gives 0 and
            // hides it.
            editStart = phone.getSelectionStart();
            editEnd = phone.getSelectionEnd();
            if (editEnd > 0){
                deletePhone.setVisibility(View.VISIBLE);
            }else {
                deletePhone.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 密码框文本改变监听器
     */
    private class PasswordEditTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Follows the same rule as the phone watcher: the show-password toggle appears only
            // while the cursor end is past position 0.
            int editEnd = password.getSelectionEnd();
            if (editEnd >0){
                password_hide.setVisibility(View.VISIBLE);
            }else {
                password_hide.setVisibility(View.GONE);
            }
        }
    }
}
