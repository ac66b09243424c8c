/*
 * Collects the SMS verification code needed to add a bank card, then submits the card to the
 * server. The previous screen passes the phone number, real name, card number and card type as
 * intent extras. onCreate reads those extras once, along with the user id from UserUtils. Tapping
 * send_code starts a countdown on that button and asks the SMS endpoint for a code. Tapping
 * btn_next posts the stored card details with the typed code, and a "200" reply returns to
 * BankCardActivity.
 */
package com.dornerel.yunzhongjiu.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.CountDownTimerUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageConfirmActivity extends AppCompatActivity {

    @BindView(R.id.phone_tv)
    TextView phone_tv;
    @BindView(R.id.send_code)
    TextView send_code;
    @BindView(R.id.code_edit)
    EditText code_edit;
    @BindView(R.id.btn_next)
    TextView btn_next;
    private MyToast myToast;

    private String phone;
    private String user_id;
    private String code;
    private String realName;
    private String card;
    private String card_type;
    private boolean isFromCash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_confirm);
        ButterKnife.bind(this);
        myToast = new MyToast(this);

        Intent intent = getIntent();

        phone = intent.getStringExtra("phone");
        phone_tv.setText(phone + "收到的短信验证码");

        realName = intent.getStringExtra("realName");
        card = intent.getStringExtra("card");
        card_type = intent.getStringExtra("card_type");
        isFromCash = intent.getBooleanExtra("isFromCash",false);
        // The user_id parameter is sent as a string, so the numeric id from UserUtils is turned
        // into text by appending an empty string.
        user_id = UserUtils.getUserId(this)+"";
    }

    @OnClick({R.id.send_code, R.id.btn_next})
    public void OnClick(View view){

        switch (view.getId()){
            case R.id.send_code:

                // The countdown starts before the SMS request is made, so the button begins
                // counting down whether or not the request later succeeds.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(send_code,2, 60000, 1000);
                countDownTimerUtils.start();
                getCode();

                break;
            case R.id.btn_next:

                // Only an empty field is rejected here. Any non-empty text, whatever its length,
                // is sent to the server, and a non-200 reply's message is shown in a toast.
                if (!"".equals(code_edit.getText().toString())){
                    addBank();
                }else {
                    myToast.show("请输入验证码");
                }

                break;
        }
    }

    /**
     * Posts the card fields captured in onCreate, with type fixed at "0" and code taken from
     * whatever is in the edit box at the moment of the tap.
     */
    private void addBank() {
        OkHttpUtils.post()
                .url("https://api.winestore.example/v1.user_card/saveCard")
                .addParams("user_id", user_id)
                .addParams("realname", realName)
                .addParams("phone", phone)
                .addParams("card", card)
                .addParams("card_type", card_type)
                .addParams("type", "0")
                .addParams("code", code_edit.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    // The body must be JSON with a string "code" key. If the body is not JSON or
                    // lacks the keys, the JSONException is only printed and the user sees no
                    // feedback.
                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            if ("200".equals(jsonObject.getString("code"))){
                                myToast.show("添加成功");

                                Intent intent = new Intent(MessageConfirmActivity.this,BankCardActivity.class);
                                // isFromCash is always sent as true here, whatever value this
                                // screen itself received.
                                intent.putExtra("isFromCash",true);
                                // With FLAG_ACTIVITY_CLEAR_TOP, if BankCardActivity is already in
                                // the task, every activity above it, including this one, is
                                // finished instead of a new copy being stacked.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }else {
                                myToast.show(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks the server to text a code to phone, with used set to "common". On a "200" reply the
     * code under data.code is kept in the code field; any other code asks the user to request
     * again.
     */
    private void getCode() {
        OkHttpUtils
                .post()
                .url("https://api.winestore.example/v1.identify/sms")
                .addParams("phone", phone)
                .addParams("used", "common")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            if ("200".equals(jsonObject.getString("code"))){
                                code = jsonObject.getJSONObject("data").getString("code");
                                myToast.show("验证码发送成功");
                            }else {
                                myToast.show("请重新获取");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Closes this screen without submitting anything.
     */
    public void back(View view){
        finish();
    }
}
