/*
 * Serves two flows on one screen, chosen by the isRegister extra: creating a new account, or
 * resetting a password (titled as a change or a recovery by isChangePsw). Both flows need an SMS
 * code first. getCode posts the phone number together with codeUsed, and only a reply carrying the
 * expected success message sets canRegister, which gates the submit button. Submit then checks the
 * phone with PhoneUtils and the password with judgePassword, and calls toRegister or
 * toFindPassword. Registration saves the returned token and user id in the "data" preferences and
 * opens MainActivity. A reset sends the user to LoginActivity.
 */
package com.dornerel.yunzhongjiu.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.network.response.LoginResponse;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.PhoneUtils;
import com.dornerel.yunzhongjiu.view.CountDownTimerUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class RegisterActivity extends AppCompatActivity {
    @BindView(R.id.password_edi)
    EditText passwordEdt;
    @BindView(R.id.code)
    EditText codeEdit;
    @BindView(R.id.phone_edi)
    EditText phoneEdt;
    @BindView(R.id.register)
    TextView registerBtn;
    @BindView(R.id.invite_code)
    EditText inviteCode;
    @BindView(R.id.get_code)
    TextView btnGetCode;

    /**
     * False until getCode gets a success reply. Nothing in this class sets it back, so one sent
     * code keeps submit unlocked even if the phone number is edited afterwards.
     */
    private boolean canRegister;

    private MyToast myToast;

    /**
     * Set in initData. It decides the layout, the value of codeUsed and which request submit
     * sends.
     */
    private boolean isRegister;

    /**
     * Read only when not registering. When true, a successful reset also logs the user out.
     */
    private boolean isChangePsw;

    /**
     * register 是注册  edit_pwd 是找回密码
     */
    private String codeUsed;

    @BindView(R.id.ic_logo)
    LinearLayout ic_logo;
    @BindView(R.id.top_line)
    View top_line;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.invite_cede_lay)
    LinearLayout inviteCodeLay;
    @BindView(R.id.register_to_login_lay)
    RelativeLayout toLoginLay;
    @BindView(R.id.img_password_hide)
    ImageView img_password_hide;
    @BindView(R.id.password_hide)
    RelativeLayout password_hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        myToast = new MyToast(this);

        // An unselected image means the password is masked. The password_hide branch of OnClick
        // flips this flag.
        img_password_hide.setSelected(false);
        passwordEdt.addTextChangedListener(new PasswordEditTextChangedListener());

        initData();
    }

    private void initData() {
        // A missing extra defaults to false, so the screen falls back to reset mode.
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        if (isRegister) {
            ic_logo.setVisibility(View.VISIBLE);
            top_line.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            codeUsed = "register";
            title.setText("注册");
            registerBtn.setText("注册");
            inviteCodeLay.setVisibility(View.VISIBLE);
            toLoginLay.setVisibility(View.VISIBLE);
        } else {
            isChangePsw = getIntent().getBooleanExtra("isChangePsw", false);
            ic_logo.setVisibility(View.GONE);
            top_line.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            codeUsed = "edit_pwd";
            if (isChangePsw) {
                title.setText("更改密码");
            } else {
                title.setText("找回密码");
            }
            registerBtn.setText("确定");
            inviteCodeLay.setVisibility(View.GONE);
            toLoginLay.setVisibility(View.GONE);
        }

        // Forces the invite code to upper case as it is typed.
        inviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is removed before setText because setText would otherwise call
                // onTextChanged again and loop. It is added back afterwards.
                inviteCode.removeTextChangedListener(this);
                inviteCode.setText(s.toString().toUpperCase());
                // Moves the cursor to the end, because replacing the text with setText would
                // otherwise move it.
                inviteCode.setSelection(s.toString().length());
                inviteCode.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One handler serves four views and branches on the id of the view that was clicked.
     */
    @OnClick({R.id.register, R.id.get_code, R.id.btn_to_login, R.id.password_hide})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.password_hide:
                // Selected means the text is currently shown, so it is masked again. Otherwise it
                // is shown as plain text. In both branches the cursor is put back at the end,
                // since changing the transformation method can move it.
                if (img_password_hide.isSelected()) {
                    passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdt.setSelection(passwordEdt.getText().toString().length());
                    img_password_hide.setSelected(false);
                } else {
                    passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdt.setSelection(passwordEdt.getText().toString().length());
                    img_password_hide.setSelected(true);
                }
                password_hide.setVisibility(View.VISIBLE);
                break;
            case R.id.register:
                // Both modes run the same checks in the same order: a code was sent, the phone
                // number is valid, and the password mixes digits and letters. Only the register
                // branch passes phone and password along; toFindPassword reads the fields again
                // itself.
                if (isRegister) {
                    if (canRegister) {
                        if (PhoneUtils.isMobileNo(phoneEdt.getText().toString())) {
                            String phone = phoneEdt.getText().toString();
                            String password = passwordEdt.getText().toString();
                            if (judgePassword(password)) {
                                toRegister(phone, password);
                            } else {
                                myToast.show("密码应为数字与字母的组合");
                            }
                        } else {
                            myToast.show("手机号输入有误");
                        }
                    } else {
                        myToast.show("请先获取验证码");
                    }
                } else {
                    if (canRegister) {
                        if (PhoneUtils.isMobileNo(phoneEdt.getText().toString())) {
                            String password = passwordEdt.getText().toString();
                            if (judgePassword(password)) {
                                toFindPassword();
                            } else {
                                myToast.show("密码应为数字与字母的组合");
                            }
                        } else {
                            myToast.show("手机号输入有误");
                        }
                    } else {
                        myToast.show("请先获取验证码");
                    }
                }
                break;
            case R.id.get_code:
                if (isRegister) {
                    if (PhoneUtils.isMobileNo(phoneEdt.getText().toString())) {
                        // The countdown starts as soon as the phone number passes the check,
                        // before the request runs, and whatever the request's result is. The
                        // register branch and the reset branch here do the same thing.
                        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(btnGetCode, 1, 60000, 1000);
                        countDownTimerUtils.start();
                        getCode();
                    } else {
                        myToast.show("手机号输入有误");
                    }
                } else {
                    if (PhoneUtils.isMobileNo(phoneEdt.getText().toString())) {
                        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(btnGetCode, 1, 60000, 1000);
                        countDownTimerUtils.start();
                        getCode();
                    } else {
                        myToast.show("手机号输入有误");
                    }
                }
                break;
            case R.id.btn_to_login:
                finish();
                break;
        }
    }
    /**
     * 密码必须为字母与数字的组合
     */
    private boolean judgePassword(String password) {
        // Returns true unless the whole password is made only of digits or only of letters. For
        // example, "abc123" gives true and "123456" gives false. "" gives false, because it
        // matches both patterns. "abc!" gives true, because neither pattern matches the whole
        // string.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(password);
        return !m.matches() && !Pattern.compile("[a-zA-Z]*").matcher(password).matches();
    }
    /**
     * 发送找回密码
     */
    private void toFindPassword() {
        OkHttpUtils.post()
                .url("https://api.shop.example/v1/backpwd")
                .addParams("phone", phoneEdt.getText().toString())
                .addParams("password", passwordEdt.getText().toString())
                .addParams("code", codeEdit.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        GsonUtils gsonUtils = new GsonUtils();
                        String result = gsonUtils.toBaseBean(response);
                        // Success is the literal "true" from toBaseBean. Any other result is shown
                        // to the user as the message.
                        if ("true".equals(result)) {
                            if (isChangePsw) {
                                //重新登陆
                                SharedPreferences sp = RegisterActivity.this.getSharedPreferences("data", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("access_token", "");
                                edit.putInt("user_id", 0);
                                edit.commit();
                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                startActivity(intent);
                                // Finishes both the activity held in SetUpActivity's static field
                                // and this one.
                                SetUpActivity.setUpActivity.finish();
                                finish();
                            } else {
                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                // With CLEAR_TOP, if a LoginActivity already exists in the task,
                                // the activities above it are removed. This activity is not
                                // finished explicitly on this path.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                myToast.show("密码设置成功");
                            }
                        } else {
                            myToast.show(result);
                        }
                    }
                });
    }
    /**
     * 注册
     */
    private void toRegister(final String phone, final String password) {
        OkHttpUtils.post()
                .url("https://api.shop.example/v1/register")
                .addParams("phone", phone)
                .addParams("password", password)
                .addParams("recode", inviteCode.getText().toString())
                .addParams("code", codeEdit.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        GsonUtils gsonUtils = new GsonUtils();
                        String result =  gsonUtils.toBaseBean(response);
                        if ("true".equals(result)) {
                            //注册环信
                            registerMsg(phone);
                            myToast.show("注册成功");
                            Gson gson = new Gson();
                            // The same response is parsed a second time, as a LoginResponse, to
                            // get the token and user id.
                            LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);

                            SharedPreferences sp = RegisterActivity.this.getSharedPreferences("data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("access_token", loginResponse.getData().getAccess_token());
                            edit.putInt("user_id", loginResponse.getData().getUser_id());
                            edit.commit();
                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                            // setFlags replaces any earlier flags on the intent, leaving only
                            // CLEAR_TOP.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            myToast.show(result);
                        }
                    }
                });

    }
    /**
     * 注册环信
     */
    private void registerMsg(String phone) {
        // Uses the phone number as the chat user name with a fixed password. All three callbacks
        // are empty, so the result is never observed.
        ChatClient.getInstance().register(phone, "YOUR_CHAT_PASSWORD", new Callback() {
            @Override
            public void onSuccess() {

            }
            @Override
            public void onError(int code, String error) {

            }
            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }
    /**
     * 获取验证码
     */
    private void getCode() {
        OkHttpUtils.post()
                .url("https://api.shop.example/v1.identify/sms")
                .addParams("phone", phoneEdt.getText().toString())
                .addParams("used", codeUsed )
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The string is discarded. A failed request leaves canRegister unchanged,
                        // so submit stays locked.
                        e.toString();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        GsonUtils gsonUtils = new GsonUtils();
                        String result = gsonUtils.toBaseBean(response);
                        if ("true".equals(result)) {
                            Gson gson = new Gson();
                            LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);
                            // Unlocking needs both a "true" result and this exact message. Any
                            // other message is shown as given, and a result other than "true"
                            // always shows the too-frequent prompt.
                            if (loginResponse.getMessage().equals("发送成功")) {
                                myToast.show("验证码发送成功");
                                canRegister = true;
                            } else {
                                //提示错误信息
                                myToast.show(loginResponse.getMessage());
                            }
                        } else {
                            myToast.show("操作频繁，请稍后再试");
                        }
                    }
                });
    }
    public void back(View view) {
        finish();
    }

    /**
     * Shows the show/hide toggle only while the cursor sits past the start of the password field.
     */
    private class PasswordEditTextChangedListener implements TextWatcher  {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Uses the selection end rather than the text length. For example, with "ab" typed and
            // the cursor moved to position 0, the toggle is hidden even though the field has text.
            int selcetion = passwordEdt.getSelectionEnd();
            if (selcetion > 0) {
                password_hide.setVisibility(View.VISIBLE);
            } else {
                password_hide.setVisibility(View.GONE);
            }
        }
    }
}
