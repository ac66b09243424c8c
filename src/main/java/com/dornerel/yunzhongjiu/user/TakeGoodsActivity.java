/*
 * Shows one order's details, fetched by order_id, and lets the user submit a take request for it.
 * The user chooses pickup or delivery, one take amount from the radio group and one pack from a
 * list. onCreate reads the user and order ids and starts the details request, and its response
 * fills data, which initData uses to fill the views and the pack list. The click handlers and the
 * list listener then update the shared fields mode, isTake, take, pack_id and takeMoney. confirm
 * posts those fields with the note and, on code 200, opens PayContentActivity with the returned
 * order.
 */
package com.dornerel.yunzhongjiu.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.OrderDetailsResponse;
import com.dornerel.yunzhongjiu.shopcart.PayContentActivity;
import com.dornerel.yunzhongjiu.user.datapter.TakePackListAdapter;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.PriceUtils;
import com.dornerel.yunzhongjiu.utils.TimeUtils;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现取接口
 */

public class TakeGoodsActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.img_order)
    ImageView img_order;
    @BindView(R.id.name_goods)
    TextView name_goods;
    @BindView(R.id.describe_tv)
    TextView describe_tv;
    @BindView(R.id.order_sn)
    TextView order_sn;
    @BindView(R.id.name_address)
    TextView name_address;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.deliver)
    TextView deliver;
    @BindView(R.id.deliver_price)
    TextView deliver_price;
    @BindView(R.id.order_price)
    TextView order_price;
    @BindView(R.id.radio_button1)
    RadioButton radioButton1;
    @BindView(R.id.radio_button2)
    RadioButton radioButton2;
    @BindView(R.id.radio_button3)
    RadioButton radioButton3;
    @BindView(R.id.radio_button4)
    RadioButton radioButton4;
    @BindView(R.id.radio_button5)
    RadioButton radioButton5;
    @BindView(R.id.deliver_lay)
    LinearLayout deliver_lay;
    @BindView(R.id.button1)
    TextView button1;
    @BindView(R.id.button2)
    TextView button2;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.edit_note_order)
    EditText edit_note_order;//订单备注
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.deliver_fee)
    TextView deliver_fee;

    /**
     * order_id comes from the launching intent. user_id comes from UserUtils. rec_id is read from
     * the first goods entry once details arrive and stays 0 until then.
     */
    private int order_id,user_id,rec_id;
    /**
     * Amount chosen in the radio group and sent as the take parameter; -1 matches radio_button1,
     * which is marked selected on start.
     */
    private float take = -1;
    /**
     * True while delivery (button2) is chosen; the pack list listener uses it to decide whether
     * the shipping price goes into the shown total.
     */
    private boolean isTake;
    /**
     * Money of the currently checked pack, as text; null until initData runs.
     */
    private String takeMoney;
    private int mode = 1; //1是自提，2是配送
    /**
     * Id of the checked pack, sent by confirm; 0 until the details arrive.
     */
    private int pack_id;
    private MyToast myToast;
    /**
     * Order details from the last successful response; null before that.
     */
    private OrderDetailsResponse.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_goods);
        ButterKnife.bind(this);
        user_id = UserUtils.getUserId(this);
        // A missing extra yields 0, which is still sent as order_id in both requests.
        order_id = getIntent().getIntExtra("order_id",0);
        // setSelected drives each view's selected state, which onCheckedChanged and onClick keep
        // in step with the current choice; these two calls match the initial take = -1 and mode =
        // 1.
        radioButton1.setSelected(true);
        button1.setSelected(true); //自提选取
        myToast = new MyToast(this);
        radioGroup.setOnCheckedChangeListener(this);

        //拿数据
        getOrderDetails();

    }

    private void getOrderDetails() {
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.user_order/seedInfo")
                .addParams("user_id", user_id+"")
                .addParams("order_id", order_id+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String bean = new GsonUtils().toBaseBean(response);
                        // The full response is parsed into OrderDetailsResponse only when
                        // GsonUtils.toBaseBean yields the string "true"; any other result leaves
                        // data unchanged and the views unfilled.
                        if ("true".equals(bean)){
                            Gson gson = new Gson();
                            OrderDetailsResponse responses = gson.fromJson(response, OrderDetailsResponse.class);
                            data = responses.getData();
                            // initData must follow the assignment to data, since it reads every
                            // field from it.
                            initData();
                        }
                    }
                });
    }

    /**
     * Both cases read takeMoney, and button2 also reads data; these are set only after the order
     * details have been handled by initData, so button2 does nothing before that.
     */
    @OnClick({R.id.button1, R.id.button2})
    public void onClick(View v) {
        //进行切换自提和配送，并且判断金额
        switch (v.getId()) {
            case R.id.button1:
                isTake = false;
                mode = 1;
                // Pickup shows the pack money alone as the total.
                deliver_fee.setText("（不包含运费）");
                button1.setSelected(true);
                button2.setSelected(false);
                deliver_lay.setVisibility(View.GONE);
                order_price.setText("¥" + takeMoney);
                break;
            case R.id.button2:
                if (data == null) {
                    return;
                }
                isTake = true;
                mode = 2;
                deliver_fee.setText("（含运费" + data.getShipping().getShipping_price() + "）");
                button1.setSelected(false);
                button2.setSelected(true);
                deliver_lay.setVisibility(View.VISIBLE);
                // The shown total is the result of PriceUtils.add on the shipping price and the
                // current pack money, both passed as strings.
                String add = PriceUtils.add(data.getShipping().getShipping_price() + "", takeMoney);
                order_price.setText(add);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the views from data using only the first goods entry, and sets up the pack list. It
     * expects the goods list and take_pack to have at least one entry each, since it reads index 0
     * of both. The first pack starts checked, and its id and money become pack_id and takeMoney.
     */
    private void initData() {
        name_goods.setText(data.getGoods_lists().get(0).getGoods_name());
        Picasso.with(this).load(data.getGoods_lists().get(0).getOriginal_img()).into(img_order);   //图片
        // For example, seed weight 10 and seed time 12 give "规格：10kg/12个月".
        describe_tv.setText("规格：" + data.getGoods_lists().get(0).getSeed_weight() + "kg/" + data.getGoods_lists().get(0).getSeed_time() + "个月");
        order_sn.setText("编号：" + data.getOrder_sn());
        name_address.setText("收货人：" + data.getConsignee());
        // When the province and city names are equal, the province is left out so the name is not
        // shown twice. For example, province A, city A and district B give A + B + address.
        if (data.getProvince_name().equals(data.getCity_name())){
            tv_address.setText(data.getCity_name() + data.getDistrict_name() + data.getAddress());
        }else {
            tv_address.setText(data.getProvince_name() + data.getCity_name() + data.getDistrict_name() + data.getAddress());
        }
        deliver.setText(data.getShipping().getShipping_name());
        deliver_price.setText("¥" + data.getShipping().getShipping_price());
        rec_id = data.getGoods_lists().get(0).getRec_id();
        tv_phone.setText(data.getMobile());
        takeMoney = data.getTake_pack().get(0).getMoney();
        order_price.setText("¥" + takeMoney);
        // mode is still 1 here, since button2 does nothing before the response has arrived.
        if (mode == 2){
            deliver_fee.setText("（含运费" + data.getShipping().getShipping_price() + "元）");
        }
        // take_pack is final so the listener below can reach it. The adapter is built on this same
        // list, so setCheck changes show once notifyDataSetChanged is called.
        final List<OrderDetailsResponse.DataBean.TakePackBean> take_pack = data.getTake_pack();
        take_pack.get(0).setCheck(true);
        pack_id = take_pack.get(0).getId();
        final TakePackListAdapter adapter = new TakePackListAdapter(this,take_pack);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every check before setting the tapped one, so exactly one pack is checked
                // after each tap.
                for (int i = 0; i < take_pack.size(); i++){
                    take_pack.get(i).setCheck(false);
                }
                take_pack.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                // pack_id and takeMoney follow the tapped position; confirm sends this pack_id,
                // and the total below is rebuilt from this takeMoney.
                pack_id = data.getTake_pack().get(position).getId();
                takeMoney = data.getTake_pack().get(position).getMoney();
                // With delivery on, the shipping price is combined with the new pack money through
                // PriceUtils.add, the same way the button2 handler builds its total.
                if (isTake){
                    String add = PriceUtils.add(data.getShipping().getShipping_price() + "", takeMoney);
                    order_price.setText(add);
                }else {
                    order_price.setText(takeMoney);
                }
            }
        });

    }


    /**
     * Maps the checked radio button to the take amount and mirrors the check in each button's
     * selected state. For example, checking radio_button3 sets take to 2.5f, which confirm sends
     * as "2.5"; radio_button1 resets take to -1, which is sent as "-1.0". An id not listed leaves
     * take unchanged, with every button unselected.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        unselectAll();    //设置按钮全部为未选中状态
        switch (checkedId) {
            case R.id.radio_button1:
                radioButton1.setSelected(true);
                take = -1;
                break;
            case R.id.radio_button2:
                radioButton2.setSelected(true);
                take = 0.5f;
                break;
            case R.id.radio_button3:
                radioButton3.setSelected(true);
                take = 2.5f;
                break;
            case R.id.radio_button4:
                take = 5f;
                radioButton4.setSelected(true);
                break;
            case R.id.radio_button5:
                radioButton5.setSelected(true);
                take = 25f;
                break;
        }
    }

    /**
     * Clears the selected state of all five buttons, so only the one set afterwards stays
     * selected.
     */
    private void unselectAll() {
        radioButton1.setSelected(false);
        radioButton2.setSelected(false);
        radioButton3.setSelected(false);
        radioButton4.setSelected(false);
        radioButton5.setSelected(false);
    }

    /**
     * 确认现取接口
     */
    public void confirm(View view) {
        // Posts the current choices: take and mode as chosen, rec_id and pack_id from the details
        // (0 if they have not arrived), and the note text.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/v1.order_new/takeWine")
                .addParams("user_id",user_id+"")
                .addParams("order_id",order_id+"")
                .addParams("rec_id",rec_id+"")
                .addParams("take", take+"")
                .addParams("mode", mode+"")
                .addParams("pack_id",pack_id+"")
                .addParams("user_note",edit_note_order.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 200 opens PayContentActivity, passing type 4 with the
                            // returned order_id, order_sn, total_amount and add_time, which
                            // TimeUtils.timeToData turns into text. Any other code shows the
                            // server's message.
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                Intent intent = new Intent(TakeGoodsActivity.this, PayContentActivity.class);
                                intent.putExtra("order_id",data.getString("order_id"));
                                intent.putExtra("type", 4);
                                intent.putExtra("add_time", TimeUtils.timeToData(data.getInt("add_time")));
                                intent.putExtra("total_amount", data.getString("total_amount"));
                                intent.putExtra("order_sn",data.getString("order_sn"));
                                startActivity(intent);
                                myToast.show("申请成功");
                            } else {
                                myToast.show(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing key is only logged, so no message is
                            // shown to the user.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Closes this screen, returning to the previous one on the back stack.
     */
    public void back(View view) {
        finish();
    }
}
