/*
 * Shows one order's details and the action buttons that the server offers for it. onCreate shows a
 * loading dialog and picks one of three detail endpoints from the "tag" extra. The JSON reply is
 * parsed into data, and initData then fills the views and dismisses the dialog. tag also decides
 * which sections appear, such as weight, expiry and region, invoice, packing fee and goods total.
 * Each server button gets an OnBtnClickListener keyed by its code, which either opens another
 * screen or confirms receipt and reloads the details through getOrderDetails.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.OrderDetailsResponse;
import com.dornerel.yunzhongjiu.shopcart.PayContentActivity;
import com.dornerel.yunzhongjiu.user.datapter.DetailsGoodsListViewAdapter;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.PriceUtils;
import com.dornerel.yunzhongjiu.utils.TimeUtils;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.dornerel.yunzhongjiu.view.SharePopWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends AppCompatActivity {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.order_status_name)
    TextView order_status_name;
    @BindView(R.id.weight_lay)
    RelativeLayout weight_lay;
    @BindView(R.id.invoice_lay)
    RelativeLayout invoice_lay;
    @BindView(R.id.goods_price_lay)
    RelativeLayout goods_price_lay;
    @BindView(R.id.integral_lay)
    RelativeLayout integral_lay;
    @BindView(R.id.add_time)
    TextView add_time;
    @BindView(R.id.order_sn_1)
    TextView order_sn_1;
    @BindView(R.id.name_address)
    TextView name_address;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.invite_type)
    TextView invite_type;
    @BindView(R.id.invoice_title)
    TextView invoice_title;
    @BindView(R.id.order_sn)
    TextView order_sn;
    @BindView(R.id.goods_price)
    TextView goods_price;
    @BindView(R.id.deliver_price)
    TextView deliver_price;
    @BindView(R.id.order_coupon)
    TextView order_coupon;
    @BindView(R.id.order_amount)
    TextView order_amount;
    @BindView(R.id.integral)
    TextView integral;
    @BindView(R.id.bottom_lay)
    RelativeLayout bottom_lay;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.btn_left)
    TextView btn_left;
    @BindView(R.id.over_time)
    TextView over_time;
    @BindView(R.id.weight)
    TextView weight;
    @BindView(R.id.regin)
    TextView regin;
    @BindView(R.id.invoice_num)
    TextView invoice_num;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.address_lay)
    LinearLayout address_lay;
    @BindView(R.id.baozhuang_lay)
    RelativeLayout baozhuangLay;
    @BindView(R.id.baozhuang)
    TextView baozhuangTv;
    @BindView(R.id.weight_tv)
    TextView weight_tv;
    @BindView(R.id.btn_share)
    RelativeLayout btn_share;

    /**
     * Read from the "order_id" extra, with 0 when the extra is absent. It is used only for the
     * detail request; later actions take the id from data instead.
     */
    private int order_id;
    private MyToast myToast;
    private Dialog dialog;
    /**
     * Order kind from the "tag" extra. Only 1, 2 and 3 select an endpoint, so any other value,
     * including the default 0, sends no detail request at all.
     */
    private int tag;
    private int user_id;
    /**
     * Null until the first accepted detail response, and replaced on each reload. initData, the
     * button listeners, confirmReceive and share all read it.
     */
    private OrderDetailsResponse.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        MyLoadingDialog myLoadingDialog = new MyLoadingDialog();
        // This field dialog is dismissed either in onError or as the last step of initData.
        dialog = myLoadingDialog.createDialog(OrderDetailsActivity.this,"加载中...");
        dialog.show();

        Intent intent = getIntent();

        user_id = UserUtils.getUserId(this);

        order_id = intent.getIntExtra("order_id",0);

        tag = intent.getIntExtra("tag",0);

        if (tag == 1 ) {//总店订单
            getOrderDetails("https://api.winestore.example/v1.user_order/storeInfo");
        }else if (tag == 2){//种酒
            getOrderDetails("https://api.winestore.example/v1.user_order/seedInfo");

        }else if (tag == 3){//取酒
            getOrderDetails("https://api.winestore.example/v1.user_order/takeInfo");

        }
    }

    /**
     * Sends a GET with user_id and order_id to the given endpoint. GsonUtils.toBaseBean must
     * return the string "true" for the body to be parsed. Any other result skips parsing and does
     * not dismiss the loading dialog.
     */
    private void getOrderDetails(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .addParams("user_id", user_id + "")
                .addParams("order_id", order_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dialog.dismiss();
                        myToast.show("订单详情加载失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        GsonUtils gsonUtils = new GsonUtils();
                        String result = gsonUtils.toBaseBean(s);
                        if ("true".equals(result)) {
                            Gson gson = new Gson();
                            // The whole body is parsed a second time into the full response type,
                            // and only its data part is kept.
                            OrderDetailsResponse orderDetailsResponse = gson.fromJson(s, OrderDetailsResponse.class);
                            data = orderDetailsResponse.getData();

                            initData();
                        }
                    }
                });
    }

    private void initData() {
        // A new adapter is built on every load, so a reload after confirming receipt replaces the
        // whole list rather than updating it.
        DetailsGoodsListViewAdapter adapter =  new DetailsGoodsListViewAdapter(this,data.getGoods_lists(),tag);
        listView.setAdapter(adapter);

        // The share button is shown for any status except 0. Nothing here hides it again, so it
        // stays visible across reloads.
        if (data.getOrder_status() != 0){
            btn_share.setVisibility(View.VISIBLE);
        }

        order_status_name.setText(data.getOrder_status_name());
        add_time.setText("下单时间："+ TimeUtils.timeToData(data.getAdd_time()));
        order_sn_1.setText("订单号："+data.getOrder_sn());
        order_sn.setText("订单编号："+data.getOrder_sn());

        // When is_seed is 5, the coupon line shows the integral consumed instead of a discount.
        // Otherwise, a null coupon_price leaves the line untouched.
        if (data.getIs_seed() == 5){
            order_coupon.setText("消耗积分：" + data.getIntegral());
        }else {
            if (data.getCoupon_price() != null){
                order_coupon.setText("已优惠：¥" + data.getCoupon_price()+"");
            }
        }

        // The weight row is hidden for tag 1. For other tags, mode 0 shows the seed weight and any
        // other mode shows take_weight_num.
        if (tag != 1){
            if (data.getMode() == 0){//代存酒
                weight_tv.setText("种酒斤数：");
                // Only the first goods item is read here, so the goods list must not be empty. Its
                // seed_weight and seed_away are passed as strings to PriceUtils.sub, and the
                // result is shown in kg.
                String seed_weight = PriceUtils.sub(data.getGoods_lists().get(0).getSeed_weight()+"",data.getGoods_lists().get(0).getSeed_away()+"");
                weight.setText(seed_weight+"kg");
            }else {
                weight_tv.setText("取酒斤数：");
                weight.setText(data.getTake_weight_num()+"kg");
            }

        }else {
            weight_lay.setVisibility(View.GONE);
        }

        // Mode 1 hides the whole address block; every other mode fills in the consignee, address
        // and mobile.
        if (data.getMode() == 1){//代存酒自配送
            address_lay.setVisibility(View.GONE);
        }else {
            //收货地址
            name_address.setText("收货人："+data.getConsignee());
            // When the province and city names are equal, the province is left out so the same
            // name is not shown twice. For example, province "A" and city "A" give "A" + district
            // + address.
            if (data.getProvince_name().equals(data.getCity_name())){
                tv_address.setText(data.getCity_name()+data.getDistrict_name()+data.getAddress());
            }else {
                tv_address.setText(data.getProvince_name()+data.getCity_name()+data.getDistrict_name()+data.getAddress());
            }
            tv_phone.setText(data.getMobile());
        }

        if (tag == 2){//种酒时有到期时间和存酒区域显示
            over_time.setVisibility(View.VISIBLE);
            regin.setVisibility(View.VISIBLE);
            over_time.setText("到期时间："+TimeUtils.timeToData(data.getOver_time()));
            regin.setText("种酒区域："+data.getRegin());
        }

        goods_price.setText("¥"+data.getGoods_price());
        deliver_price.setText("¥"+data.getShipping_price());
        order_amount.setText("¥"+data.getOrder_amount());

        // The points row appears only when integral is above 0, and it shows integral_money, not
        // the point count.
        if (data.getIntegral() > 0 ){
            integral_lay.setVisibility(View.VISIBLE);
            integral.setText("-¥"+ data.getIntegral_money());
        }

        //取酒无需发票和商品合计
        if (tag != 3){
            // Invoice types other than 0, 1 and 2 leave invoice_lay at its layout default. An own
            // value other than 0 or 1 leaves the title and tax number unchanged.
            int invoice_type = data.getInvoice_type();

            if (invoice_type == 0){//没有要发票，隐藏该布局
                invoice_lay.setVisibility(View.GONE);
            }else if (invoice_type == 1){//纸质发票
                invoice_lay.setVisibility(View.VISIBLE);
                invite_type.setText("纸质发票");

                if (data.getInvoice().getOwn() == 0){
                    invoice_title.setText("个人");
                }else if (data.getInvoice().getOwn() == 1){
                    invoice_title.setText("公司：" + data.getInvoice().getCompany_name());
                    invoice_num.setText("税号：" + data.getInvoice().getIdent_number());
                }
            }else if (invoice_type == 2){//电子发票
                invoice_lay.setVisibility(View.VISIBLE);

                invite_type.setText("电子发票");

                if (data.getInvoice().getOwn() == 0){
                    invoice_title.setText("个人");
                }else if (data.getInvoice().getOwn() == 1){
                    invoice_title.setText("公司：" + data.getInvoice().getCompany_name());
                    invoice_num.setText("税号：" + data.getInvoice().getIdent_number());
                }
            }
        }else {//取酒时隐藏发票布局
            invoice_lay.setVisibility(View.GONE);
            baozhuangLay.setVisibility(View.VISIBLE);//取酒时可能有打包费
            baozhuangTv.setText("¥"+data.getPack_money());
            goods_price_lay.setVisibility(View.GONE);//隐藏商品合计布局
        }

        // Only one or two server buttons are shown. With one button it goes on the right and the
        // left is hidden. Any other count, including zero or three, hides the whole bottom bar.
        int size = data.getBtn().size();
        if (size == 1){
            bottom_lay.setVisibility(View.VISIBLE);
            btn_left.setVisibility(View.GONE);
            btn_right.setText(data.getBtn().get(0).getName());
            // Each listener captures the button code and the data object current at this load.
            btn_right.setOnClickListener(new OnBtnClickListener(data.getBtn().get(0).getCode(),data));
        }else if (size == 2){
            bottom_lay.setVisibility(View.VISIBLE);
            btn_left.setText(data.getBtn().get(0).getName());
            btn_right.setText(data.getBtn().get(1).getName());
            btn_left.setOnClickListener(new OnBtnClickListener(data.getBtn().get(0).getCode(),data));
            btn_right.setOnClickListener(new OnBtnClickListener(data.getBtn().get(1).getCode(),data));
        }else {
            bottom_lay.setVisibility(View.GONE);
        }

        // Dismissed last, after every view has been set.
        dialog.dismiss();
    }

    /**
     * Holds one server button code and the data object it was built with. onClick maps the code to
     * an action and does nothing for codes not listed.
     */
    private class OnBtnClickListener implements View.OnClickListener{

        private String code;
        OrderDetailsResponse.DataBean data;

        public OnBtnClickListener(String code,OrderDetailsResponse.DataBean data) {
            this.code =code;
            this.data = data;
        }

        @Override
        public void onClick(View view) {
            switch (code){
                case "001"://立即支付
                    Intent intent1 = new Intent(OrderDetailsActivity.this,PayContentActivity.class);
                    intent1.putExtra("order_id",data.getOrder_id());
                    startActivity(intent1);
                    break;
                case "004"://续存
                    Intent intent = new Intent(OrderDetailsActivity.this,RenewActivity.class);
                    intent.putExtra("order_sn",data.getOrder_sn());
                    intent.putExtra("order_id",data.getOrder_id());
                    // Scans every button for the one whose code matches the clicked one. If
                    // several match, the money of the last match is the one sent.
                    for (OrderDetailsResponse.DataBean.BtnBean btn : data.getBtn()) {//点击的按钮的金额
                        if (code.equals(btn.getCode())) {
                            intent.putExtra("money",btn.getMoney());
                        }
                    }
                    startActivity(intent);
                    break;
                case "005"://确认收货
                    showCancelDialog();
                    break;
                case "006"://自助取酒
                    Intent intent2 = new Intent(OrderDetailsActivity.this,TakeGoodsActivity.class);
                    intent2.putExtra("order_id",data.getOrder_id());
                    startActivity(intent2);
                    break;
                case "007"://查看物流
                    Intent intent3 = new Intent(OrderDetailsActivity.this,LogisticsActivity.class);
                    intent3.putExtra("order_id",data.getOrder_id());
                    startActivity(intent3);
                    break;
                case "008"://酒品评价
                    Intent intent4 = new Intent(OrderDetailsActivity.this,AddEvaluateActivity.class);
                    intent4.putExtra("order_id",data.getOrder_id());
                    intent4.putExtra("type",1);
                    startActivity(intent4);
                    break;
                case "009"://公司评价
                    Intent intent5 = new Intent(OrderDetailsActivity.this,AddEvaluateActivity.class);
                    intent5.putExtra("order_id",data.getOrder_id());
                    intent5.putExtra("type",2);
                    startActivity(intent5);
                    break;
                // Opens the pay screen with type 4, plus the formatted add time, order_amount as
                // total_amount, and order_sn.
                case "011":
                    Intent intent6 = new Intent(OrderDetailsActivity.this,PayContentActivity.class);
                    intent6.putExtra("order_id",data.getOrder_id());
                    intent6.putExtra("type",4);
                    intent6.putExtra("add_time",TimeUtils.timeToData(data.getAdd_time()));
                    intent6.putExtra("total_amount",data.getOrder_amount());
                    intent6.putExtra("order_sn",data.getOrder_sn());
                    startActivity(intent6);
                    break;
            }
        }
    }

    /**
     * Only the "是" button goes on to confirmReceive; "否" just closes the dialog.
     */
    private void showCancelDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认收货");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmReceive();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Uses its own loading dialog, separate from the field. Tag 3 orders confirm through
     * updateTakeStatus and all others through confirmOrder.
     */
    private void confirmReceive() {
        MyLoadingDialog myLoadingDialog = new MyLoadingDialog();
        final Dialog dialog = myLoadingDialog.createDialog(OrderDetailsActivity.this,"加载中...");
        dialog.show();
        int order_id = data.getOrder_id();
        String url;
        if (tag == 3) {
            url = "https://api.winestore.example/v1.order_new/updateTakeStatus";
        }else{
            url = "https://api.winestore.example/v1.user_order/confirmOrder";
        }

        seedReceive(dialog, order_id, url);

    }

    /**
     * On a "200" reply, reloads the details with the same tag-to-endpoint mapping as onCreate so
     * the status and buttons refresh. That reload only dismisses the field dialog and never shows
     * it, so no spinner appears while it runs. A non-200 reply shows a failure toast, and either
     * way this local dialog is dismissed.
     */
    private void seedReceive(final Dialog dialog, final int order_id, String url) {
        OkHttpUtils
                .get()
                .url(url)
                .addParams("user_id", UserUtils.getUserId(this) + "")
                .addParams("order_id",order_id+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dialog.dismiss();
                        myToast.show("确认收货失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString("code").equals("200")){
                                if (tag == 1 ) {//总店订单
                                    getOrderDetails("https://api.winestore.example/v1.user_order/storeInfo");
                                }else if (tag == 2){//种酒
                                    getOrderDetails("https://api.winestore.example/v1.user_order/seedInfo");

                                }else if (tag == 3){//取酒
                                    getOrderDetails("https://api.winestore.example/v1.user_order/takeInfo");

                                }

                                dialog.dismiss();
                            }else {
                                myToast.show("确认收货失败");
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void back(View view){
        finish();
    }

    /**
     * Builds the share link from data's order id and the user_id read in onCreate, so data must
     * already be loaded. It then shows SharePopWindow at the bottom of main_view.
     */
    public void share(View view) {

        String mShareUrl = "http://manage.winestore.example/wap/coupon/index/order_id/"+data.getOrder_id()+"/user_id/"+user_id;
        SharePopWindow sharePopWindow = new SharePopWindow(this,mShareUrl,"云种酒红包");
        sharePopWindow.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM,0,0);
    }
}
