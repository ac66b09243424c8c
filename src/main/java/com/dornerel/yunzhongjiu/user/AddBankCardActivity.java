/*
 * Collects the cardholder name, card number and phone for a new bank card, looking up the bank
 * name from the first six digits whenever they change. On "next" it passes the details to
 * MessageConfirmActivity. The asynchronous lookup sets cardName and cardTrue. The next-button
 * check reads those two values together with the agreement toggle isAgree.
 */
package com.dornerel.yunzhongjiu.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.PhoneUtils;
import com.dornerel.yunzhongjiu.utils.ServicePhoneUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡
 */

public class AddBankCardActivity extends AppCompatActivity {

    @BindView(R.id.name_card)
    EditText name_card_edit;
    @BindView(R.id.num_card)
    EditText num_card_edit;
    @BindView(R.id.phone_card)
    EditText phone_card_edit;
    @BindView(R.id.img_bank)
    ImageView img_bank;
    @BindView(R.id.name_bank)
    TextView name_bank;
    @BindView(R.id.server_phone)
    TextView server_phone;
    @BindView(R.id.ic_tips_pay_agreement)
    ImageView tipsPayAgreementBtn;//钱包支付协议是否同意按钮
    @BindView(R.id.btn_tips_pay_agreement)
    RelativeLayout tipsPayAgreementImg;
    @BindView(R.id.btn_next)
    TextView nextBtn;
    private MyToast myToast;
    /**
     * Flipped by the agreement button and mirrored in that view's selected state.
     */
    private boolean isAgree = false;//是否同意
    private String cardName;
    /**
     * Cleared when a new prefix lookup starts and set true only by a successful lookup response.
     */
    private boolean cardTrue = false;
    //是否从提现页面跳转过来
    private boolean isFromCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        //判断是否从提现页面过来
        isFromCash = getIntent().getBooleanExtra("isFromCash",false);
        //设置客服电话
        server_phone.setText("010-0000-0000");
        initData();
    }

    private void initData() {
        // Starts unselected, which matches isAgree being false.
        tipsPayAgreementImg.setSelected(false);
        //给银行卡号设置监听事件，根据输入内容查询银行卡名称
        num_card_edit.addTextChangedListener(new EditTextChangedListener());
    }


    @OnClick({R.id.btn_next, R.id.server_phone, R.id.btn_tips_pay_agreement})
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in order and only the first failure is toasted: all three fields
            // filled, card at least 16 characters, valid phone, bank matched, agreement accepted.
            case R.id.btn_next:
                //检验各项输入项是否完整，完整进入下一页，否则提示
                if (!"".equals(name_card_edit.getText().toString()) && !"".equals(num_card_edit.getText().toString()) &&
                        !"".equals(phone_card_edit.getText().toString()) ) {
                    // For example, a 15-digit number is rejected here; there is no upper limit on
                    // length.
                    if (num_card_edit.getText().toString().length() < 16) {
                        myToast.show("银行卡位数不正确");
                    }else{
                        if (PhoneUtils.isMobileNo(phone_card_edit.getText().toString())) {
                            if (cardTrue) {// 通过编辑框的监听事件判断银行卡号是否匹配，匹配时跳到下一步
                                if (isAgree) {
                                    // The extras are keyed phone, realName, card, card_type (the
                                    // looked-up bank name) and isFromCash.
                                    Intent intent = new Intent(this, MessageConfirmActivity.class);
                                    intent.putExtra("phone",phone_card_edit.getText().toString());
                                    intent.putExtra("realName", name_card_edit.getText().toString());
                                    intent.putExtra("card", num_card_edit.getText().toString());
                                    intent.putExtra("card_type", cardName);
                                    intent.putExtra("isFromCash",isFromCash);
                                    startActivity(intent);
                                } else {
                                    myToast.show("请同意接受钱包支付协议");

                                }
                            }else{
                                myToast.show("卡号输入有误");
                            }
                        }else{
                            myToast.show("手机号输入有误");
                        }
                    }
                } else {
                    myToast.show("请填写完整银行卡信息");
                }
                break;
            case R.id.server_phone:
                //客服电话
                ServicePhoneUtils.callPhone(this, 1);
                break;
            case R.id.btn_tips_pay_agreement:
                //同意或取消同意钱包支付协议
                isAgree = !isAgree;
                tipsPayAgreementImg.setSelected(isAgree);
                break;
        }
    }

    /**
     * 获取 银行卡名称 , 并进行异常处理
     *
     * @param card
     * @return
     */
    public String getCardName(int card) {
        // Fires an asynchronous GET and always returns null; the result arrives later in the
        // callback, which updates name_bank, img_bank, cardName and cardTrue.
        OkHttpUtils.get()
                .url("https://api.shop.example/v1.user_card/getCardName")
                .addParams("card", card + "")
                .build()
                .execute(new StringCallback() {
                    // On a network error cardTrue stays false, as set by the text watcher, so next
                    // is refused.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = new GsonUtils().toBaseBean(response);
                        if ("true".equals(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // On success the "data" field holds the bank name, which is later
                                // sent on as card_type.
                                cardName = jsonObject.getString("data");
                                name_bank.setText(cardName);
                                img_bank.setVisibility(View.VISIBLE);
                                cardTrue = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            cardTrue = false;
                            name_bank.setText("银行卡号暂无匹配");
                        }
                    }
                });
        return null;
    }

    /**
     * 对EditText监听
     */
    private class EditTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //前六位决定银行：前六位有变动（逐位输入、粘贴或修改）时重新查询
            if (start < 6 && s.length() >= 6) {
                cardTrue = false;
                String cardPrefix = num_card_edit.getText().toString().substring(0, 6);
                int card;
                try {
                    // Parsing to int drops leading zeros, so "012345" is sent as 12345; a prefix
                    // that is not numeric throws, gets logged, and no lookup is made.
                    card = Integer.parseInt(cardPrefix);
                    getCardName(card);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a fully cleared field resets the label and hides the icon; a shorter but
            // non-empty number keeps the last bank shown.
            if ("".equals(s.toString())) {
                name_bank.setText("请添加银行卡号");
                img_bank.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 返回键响应事件
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }

}
