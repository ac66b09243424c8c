/*
 * Confirms an order before it is submitted: the default shipping address is loaded, then the
 * integer "tag" extra picks the order kind. Tag 2 builds a single seed-wine item view from intent
 * extras; tags 1, 3 and 4 fetch the order lines from the server and show them in a list. Money is
 * kept as decimal strings in goodsPrice and totalPrice, and setTotal, setCoupon and the points
 * toggle recompute it through the shared fields useScore, mul and content. Address, invoice and
 * coupon choices come back through onActivityResult under request codes 4, 1 and 5, and the
 * confirm button then submits one of three order requests chosen by tag.
 */
package com.dornerel.yunzhongjiu.shopcart;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.DefaultAddressResponse;
import com.dornerel.yunzhongjiu.network.response.ObjDataResponse;
import com.dornerel.yunzhongjiu.network.response.ShopCartDataBean;
import com.dornerel.yunzhongjiu.user.UserAddressActivity;
import com.dornerel.yunzhongjiu.user.UserCouponActivity;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.PriceUtils;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */

public class DeterminOrderActivity extends AppCompatActivity {

    @BindView(R.id.default_address_lay)
    RelativeLayout default_address_lay;

    @BindView(R.id.address_lay)
    LinearLayout address_lay;

    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.edit_note_order)
    EditText edit_note_order;

    @BindView(R.id.invoice_lay)
    RelativeLayout invoiceLay;

    @BindView(R.id.tv_invoice)
    TextView tv_invoice;

    @BindView(R.id.confirm_order)
    TextView confirm_order;

    @BindView(R.id.name_address)
    TextView name_address;

    @BindView(R.id.list_view)
    ListView list_view;

    @BindView(R.id.goods_id)
    TextView goods_sn_tv;

    @BindView(R.id.name_goods)
    TextView name_goods_tv;

    @BindView(R.id.price_goods)
    TextView price_goods_tv;

    @BindView(R.id.confirm_price)
    TextView confirm_price;

    @BindView(R.id.tv_weight)
    TextView tv_weight;

    @BindView(R.id.tv_mouth)
    TextView tv_mouth;

    @BindView(R.id.img_goods)
    ImageView img_goods;

    @BindView(R.id.layout)
    LinearLayout layout;

    @BindView(R.id.goods_zhongjiu)
    LinearLayout goods_zhongjiu;

    @BindView(R.id.mall_order_num)
    TextView mall_order_num;

    @BindView(R.id.mall_order_price)
    TextView mall_order_price;

    @BindView(R.id.coupon_lay)
    RelativeLayout coupon_lay;

    @BindView(R.id.price_lay)
    RelativeLayout price_lay;

    @BindView(R.id.coupon_tv)
    TextView coupon_tv;

    @BindView(R.id.score_tv)
    TextView score_tv;

    @BindView(R.id.my_score)
    TextView my_score;

    @BindView(R.id.select_score)
    ImageView select_score;

    @BindView(R.id.value_price)
    TextView value_price;

    @BindView(R.id.score_lay)
    LinearLayout score_lay;

    @BindView(R.id.text1)
    TextView textView;

    @BindView(R.id.value_lay)
    RelativeLayout value_lay;

    //发票类型
    private int invoice_type = 0;

    /**
     * Read once in onCreate and sent as user_id on every request.
     */
    private int user_id;

    //发票抬头
    private int own = 0;

    //收货地址id
    private int address_id = 0;

    private MyToast myToast;

    /**
     * For tag 2 this comes from the intent; for list-based tags setAdapter overwrites it with the
     * first line's goods id.
     */
    private int goods_id;

    /**
     * Stays 0 until a coupon is returned under request code 5; sent by all three order requests.
     */
    private int coupon_id;

    /**
     * These invoice details stay empty until InvoiceActivity returns, then take whatever extras it
     * sends back.
     */
    private String company_name = "";
    private String ident_number = "";
    private String mobile = "";
    private String email = "";
    private String user_note = "";

    /**
     * Coupon value returned by the coupon screen; when non-empty, setTotal reapplies the coupon
     * through setCoupon on every recount.
     */
    private String content = "";

    /**
     * Comma-joined quantities built by setTotal in the same order as sku_id, for example "2,1".
     */
    private String numStr = "";
    //sku_id
    private String sku_id = "";

    /**
     * Discount amount computed by setCoupon and sent with the mall order; it stays empty when no
     * coupon was chosen.
     */
    private String coupon_price = "";

    /**
     * True while the points row is selected; setTotal and setCoupon then subtract mul from the
     * price they compute.
     */
    private boolean useScore;

    /**
     * Value 4 makes setCoupon treat content as a rate out of 10; any other value treats it as a
     * fixed amount.
     */
    private int coupon_type;

    private Dialog dialog;

    /**
     * Order lines appended from the server response, in server order; the adapter, setTotal and
     * the coupon goods_ids all read this one list.
     */
    List<ShopCartDataBean> dataBeen = new ArrayList<>();
    /**
     * Sum of price times quantity over all lines, before coupon and points.
     */
    private String goodsPrice;

    /**
     * Amount payable after coupon and points; it is shown in confirm_price and sent as
     * total_price.
     */
    private String totalPrice;

    /**
     * Points sent with the mall order: usedScore while the points row is selected, otherwise 0.
     */
    private int integral = 0;

    /**
     * Order kind from the intent: 1 and 3 are list-based mall orders (3 without coupon or points),
     * 2 is the seed-wine order, and 4 is a points exchange.
     */
    private int tag;

    /**
     * Points price of a tag 4 exchange; it is compared against the user's points before
     * submitting.
     */
    private int score;

    // 订单信息返回的用户积分，UserActivity 还没写入 "points" 时用它
    private int points;

    /**
     * Cash value of usedScore, set in setAdapter as usedScore times integral_conver_money; it is
     * subtracted from totalPrice when points are used.
     */
    private String mul = "";
    /**
     * The smaller of the user's points and total_inter, as chosen in setAdapter.
     */
    private int usedScore;

    /**
     * Passed to ShopCartAdapter; it becomes true for tags 3 and 4.
     */
    private boolean isAamount_view = false;

    /**
     * When 1, shop_price is already the whole price; otherwise shop_price is multiplied by weight.
     */
    private int is_free;
    private Float weight;
    private int mouth;
    private int is_seed;
    /**
     * Set to 1 for tag 1 when no goods_num extra is given; otherwise it stays 0. It is forwarded
     * to both the order-info and create requests.
     */
    private int is_cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_determin_order);
        // Binding must run after setContentView and before initData, which writes to the bound
        // views.
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        // Read before initData because every request started there sends user_id.
        user_id = UserUtils.getUserId(this);

        initData();
    }

    private void initData() {

        Intent intent = getIntent();
        intent.getBooleanExtra("isFromSelect", false);

        // Runs asynchronously for every tag, so address_id stays 0 until the response arrives or
        // the user picks an address.
        getDefaultAddress();

        tag = intent.getIntExtra("tag", 0);

        if (1 == tag) {

            goods_zhongjiu.setVisibility(View.GONE);

            price_lay.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            String skuArr = intent.getStringExtra("skuArr");
            int goods_num = intent.getIntExtra("goods_num", 0);
            is_cart = 0;
            // A goods_num of 0 is treated as a cart checkout (is_cart 1); a non-zero count is sent
            // as a direct purchase quantity.
            if (goods_num == 0) {
                is_cart = 1;
            }
            getOrderMessage(skuArr, goods_num,is_cart);

        } else if (2 == tag) {

            goods_zhongjiu.setVisibility(View.VISIBLE);

            price_lay.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);

            is_free = intent.getIntExtra("is_free",0);

            weight = intent.getFloatExtra("weight", 0);

            // Month arrives as a float extra and is truncated, so 6.9 becomes 6.
            mouth = (int) intent.getFloatExtra("month", 0);

            goods_id = intent.getIntExtra("goods_id",0);

            is_seed = intent.getIntExtra("is_seed", 0);

            String shop_price = intent.getStringExtra("shop_price");
            String name_goods = intent.getStringExtra("name_goods");
            String goods_sn = intent.getStringExtra("goods_sn");
            String path_goods = intent.getStringExtra("goods_img");
            Picasso.with(this).load(path_goods).into(img_goods);

            String price;
            // Only the label is rounded: with weight 2.5 the text shows Math.round(2.5f) = 3 kg,
            // but the price uses the unrounded weight of 2.5 times shop_price.
            if (is_free == 1) {
                tv_weight.setText("种酒数量：" + weight + "kg");
                price = shop_price;
            } else {
                tv_weight.setText("种酒数量：" + Math.round(weight) + "kg");
                price = PriceUtils.mul(weight + "", shop_price);
            }
            // Both start from the same value so that a later coupon calculation has a base to work
            // from.
            goodsPrice = price;
            totalPrice = price;
            tv_mouth.setText("种酒时间：" + mouth + "个月");

            name_goods_tv.setText(name_goods);
            price_goods_tv.setText("¥" + price);

            confirm_price.setText("¥" + price);
            goods_sn_tv.setText("编号：" + goods_sn);

            tv_invoice.setText("不需要发票");

        } else if (tag == 3) {

            String skuArr = intent.getStringExtra("skuArr");
            int goods_num = intent.getIntExtra("goods_num", 0);
            goods_zhongjiu.setVisibility(View.GONE);
            coupon_lay.setVisibility(View.GONE);

            getOrderMessage(skuArr, goods_num,is_cart);

        } else if (tag == 4) {

            String skuArr = intent.getStringExtra("skuArr");
            int goods_num = intent.getIntExtra("goods_num", 0);
            // For tag 4 the bottom total shows points instead of money; setAdapter writes score
            // again after setTotal has overwritten it.
            score = intent.getIntExtra("score", 0);

            goods_zhongjiu.setVisibility(View.GONE);
            coupon_lay.setVisibility(View.GONE);

            textView.setText("使用积分：");
            confirm_price.setText("" + score);

            getOrderMessage(skuArr, goods_num,is_cart);
        }

    }

    @OnClick({R.id.default_address_lay, R.id.address_lay, R.id.coupon_lay, R.id.invoice_lay, R.id.confirm_order})
    public void OnClick(View view) {

        switch (view.getId()) {

            //默认地址组件点击
            case R.id.default_address_lay:
                // Both address rows open the same picker under request code 4, which
                // onActivityResult handles.
                Intent intent2 = new Intent(this, UserAddressActivity.class);
                intent2.putExtra("isFromSelect", true);
                startActivityForResult(intent2, 4);
                break;

            //点击使用其他地址
            case R.id.address_lay:
                Intent intent1 = new Intent(this, UserAddressActivity.class);
                intent1.putExtra("isFromSelect", true);
                startActivityForResult(intent1, 4);
                break;

            case R.id.coupon_lay:
                // Joins the goods ids of every line, for example "12,15", so the coupon screen can
                // filter coupons by goods.
                String goods_ids = "";
                for (int i = 0; i < dataBeen.size(); i++) {
                    if (goods_ids.equals("")) {
                        goods_ids += dataBeen.get(i).getGoods_id();
                    } else {
                        goods_ids += ("," + dataBeen.get(i).getGoods_id());
                    }
                }

                Intent intent3 = new Intent(this, UserCouponActivity.class);
                // totalPrice is sent as it stands now, so it already includes any points
                // deduction.
                intent3.putExtra("goods_price", totalPrice);
                intent3.putExtra("goods_ids", goods_ids);
                intent3.putExtra("type", 1);
                startActivityForResult(intent3, 5);
                break;

            //选择发票
            case R.id.invoice_lay:

                Intent intent = new Intent(DeterminOrderActivity.this, InvoiceActivity.class);
                // The current invoice choices are passed so the invoice screen can show them
                // again.
                intent.putExtra("invoice_type", invoice_type);
                intent.putExtra("own", own);
                intent.putExtra("mobile", mobile);
                intent.putExtra("email", email);
                intent.putExtra("company_name", company_name);
                intent.putExtra("ident_number", ident_number);

                startActivityForResult(intent, 1);

                break;

            case R.id.confirm_order:

                // address_id is 0 until either the default address loads or an address is picked.
                if (address_id == 0) {
                    myToast.show("请添加收货地址");
                } else {
                    if (tag == 1) {
                        createMallOrder();
                    } else if (tag == 2) {
                        createOrder();
                    } else if (tag == 3)
                    {
                        createMallOrder();
                    }else if (tag==4)
                    {

                        SharedPreferences preferences = this.getSharedPreferences("data", MODE_PRIVATE);
                        // The stored "points" string from the "data" preferences wins; the points
                        // value from the order info is only the fallback. For example, with 500
                        // points and score 300 the order is sent, while with 200 points a toast is
                        // shown instead.
                        int points = Integer.parseInt(preferences.getString("points", this.points + ""));
                        if (points >= score)
                        {
                            createIntegralOrder();

                        }else
                        {
                            myToast.show("当前积分不足");
                        }

                    }
                }

                break;
        }

    }

    /**
     * 创建积分订单
     */
    private void createIntegralOrder() {

        // The exchange is sent with total_price fixed at "0", and the cost is carried in integral
        // as score; goods_id is the first line's id.
        OkHttpUtils.post().url("https://api.shop.example/v1.order_new/exchange")
                .addParams("user_id", user_id + "")
                .addParams("address_id", address_id + "")
                .addParams("goods_id",goods_id+"")
                .addParams("total_price","0")
                .addParams("invoice_type", invoice_type + "")
                .addParams("own", own + "")
                .addParams("company_name", company_name)
                .addParams("coupon_id",coupon_id+"")
                .addParams("ident_number", ident_number)
                .addParams("mobile", mobile)
                .addParams("email", email)
                .addParams("user_note", edit_note_order.getText().toString())
                .addParams("integral", score + "")

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // code is read as an int here, while createMallOrder compares it as a string.
                    int code = jsonObject.getInt("code");
                    if (code == 200)
                    {
                        myToast.show("兑换成功");
                        finish();
                    }else
                    {
                        myToast.show("订单提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 创建商城订单
     */
    private void createMallOrder() {

        // Sent as query parameters; num and sku_id are parallel comma lists built by setTotal, and
        // integral is 0 unless points are selected.
        OkHttpUtils.get().url("https://api.shop.example/v1.Shoporder/create")
                .addParams("user_id", user_id + "")
                .addParams("address_id", address_id + "")
                .addParams("num", numStr)
                .addParams("sku_id", sku_id)
                .addParams("coupon_price", coupon_price)
                .addParams("total_price", totalPrice)
                .addParams("goods_price", goodsPrice)
                .addParams("is_cart", is_cart+"")
                .addParams("invoice_type", invoice_type + "")
                .addParams("own", own + "")
                .addParams("company_name", company_name)
                .addParams("coupon_id",coupon_id+"")
                .addParams("ident_number", ident_number)
                .addParams("mobile", mobile)
                .addParams("email", email)
                .addParams("user_note", edit_note_order.getText().toString())
                .addParams("integral", integral+"")

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // order_id arrives as a string and is parsed to an int for
                        // PayContentActivity, which gets type 1 here and type 2 from createOrder.
                        String order_id = data.getString("order_id");
                        myToast.show("提交成功");
                        Intent intent = new Intent(DeterminOrderActivity.this, PayContentActivity.class);
                        intent.putExtra("order_id", Integer.parseInt(order_id));
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        myToast.show("订单提交失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A null result keeps every earlier choice; resultCode itself is not checked.
        if (null != data) {
            if (requestCode == 1) {
                invoice_type = data.getIntExtra("invoice_type", 0);
                own = data.getIntExtra("own", 0);

                tv_invoice.setText(data.getStringExtra("invoiceStr"));

                company_name = data.getStringExtra("company_name");
                ident_number = data.getStringExtra("ident_number");
                mobile = data.getStringExtra("mobile");
                email = data.getStringExtra("email");
            } else if (requestCode == 4) {
                // Switches rows the same way a successful default-address load does, and sets the
                // address_id that confirm needs.
                default_address_lay.setVisibility(View.VISIBLE);
                address_lay.setVisibility(View.GONE);

                address_id = data.getIntExtra("address_id", 0);

                name_address.setText("收货人：" + data.getStringExtra("address_name"));
                tv_phone.setText(data.getStringExtra("phone"));
                tv_address.setText(data.getStringExtra("address"));
            } else if (requestCode == 5) {

                coupon_id = data.getIntExtra("id", 0);
                content = data.getStringExtra("content");
                coupon_type = data.getIntExtra("coupon_type", 0);

                // setCoupon recomputes totalPrice right away with the new coupon.
                coupon_tv.setTextColor(getResources().getColor(R.color.main_red));

                setCoupon(content,coupon_type);
            }

        }
    }

    /**
     * 请求订单信息
     */
    private void getOrderMessage(String skuArr, int goods_num,int is_cart) {
        MyLoadingDialog myLoadingDialog = new MyLoadingDialog();
        // Kept in a field so that both callbacks can dismiss it.
        dialog = myLoadingDialog.createDialog(DeterminOrderActivity.this, "加载中...");
        dialog.show();

        OkHttpUtils.get().url("https://api.shop.example/v1.Shoporder/index")
                .addParams("sku_id", skuArr)
                .addParams("user_id", user_id + "")
                .addParams("is_cart", is_cart + "")
                .addParams("goods_num", goods_num + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                myToast.show("订单加载失败");
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();

                        JSONArray list = data.getJSONArray("list");
                        // Each element is re-serialized and parsed with Gson, then appended;
                        // dataBeen is not cleared first, and this runs once from initData.
                        for (int i = 0; i < list.length(); i++) {
                            ShopCartDataBean shopCartDataBean = gson.fromJson(list.get(i).toString(), ShopCartDataBean.class);
                            dataBeen.add(shopCartDataBean);
                        }

                        // Stored in the field so that the tag 4 balance check has a fallback
                        // value.
                        points = data.getInt("points");
                        int total_inter = data.getInt("total_inter");
                        int integral_conver_money = data.getInt("integral_conver_money");

                        setAdapter(dataBeen,points,total_inter,integral_conver_money);
                    } else {
                        // A non-200 response shows the server's message instead of filling the
                        // list.
                        myToast.show(jsonObject.getString("message"));
                    }
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * The points parameter shadows the field of the same name inside this method.
     */
    private void setAdapter(final List<ShopCartDataBean> dataBeen, int points, int total_inter, int integral_conver_money) {

        if (tag == 3 || tag ==4)
        {
            isAamount_view = true;
        }

        final ShopCartAdapter adapter = new ShopCartAdapter(this, dataBeen, isAamount_view,2);
        list_view.setAdapter(adapter);

        // Reads the first line, so an empty list throws IndexOutOfBoundsException here.
        goods_id = dataBeen.get(0).getGoods_id();

        select_score.setSelected(false);

        if (tag == 3)
        {
            score_lay.setVisibility(View.GONE);
        }else
        {
            if (points > 0) {
                if (total_inter > 0) {

                    score_lay.setVisibility(View.VISIBLE);

                    my_score.setText("积分：" + points);
                    // Example: with 300 points, total_inter 500 and integral_conver_money 2,
                    // usedScore becomes 300 and mul becomes 300 × 2.
                    if (points >= total_inter) {
                        usedScore = total_inter;
                        mul = PriceUtils.mul(total_inter + "", integral_conver_money + "");
                        score_tv.setText("可使用" + total_inter + "积分抵用现金 ¥" + mul + "元");
                    } else {
                        usedScore = points;
                        mul = PriceUtils.mul(points + "", integral_conver_money + "");
                        score_tv.setText("可使用" + points + "积分抵用现金 ¥" + mul + "元");
                    }
                } else {
                    score_lay.setVisibility(View.GONE);
                    usedScore = 0;
                }
            } else {
                score_lay.setVisibility(View.GONE);
            }

        }

        // Selecting subtracts mul and deselecting adds it back, so a toggle pair leaves totalPrice
        // where it was; value_price shows only the integer part, so "88.50" appears as "88".
        select_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select_score.isSelected()) {
                    select_score.setSelected(false);
                    integral = 0;

                    totalPrice = PriceUtils.add(totalPrice, mul);

                    useScore = false;
                } else {
                    integral = usedScore;
                    select_score.setSelected(true);
                    totalPrice = PriceUtils.sub(totalPrice, mul);
                    useScore = true;
                }

                confirm_price.setText("¥" + totalPrice);

                if (totalPrice.contains(".")) {
                    String[] split = totalPrice.split("\\.");
                    value_price.setText(split[0]);
                } else {
                    value_price.setText(totalPrice);
                }

            }
        });

        // The adapter calls back when a line changes, and the totals are rebuilt from the full
        // list.
        adapter.setItemSelectedListener(new ShopCartAdapter.onItemSelectedListener() {
            @Override
            public void onItemSelected() {
                setTotal(dataBeen);

            }
        });

        // Sets the first totals once the list is shown; tag 4 then puts score back into
        // confirm_price.
        setTotal(dataBeen);

        if (tag == 4)
        {

            confirm_price.setText(""+score);
        }
    }

    /**
     * 设置商品数量和价格在适配器选中的情况下
     */
    private void setTotal(final List<ShopCartDataBean> dataBeen) {
        // Rebuilds every derived value from scratch each call. Example: lines with price 10 and
        // quantity 2, then price 5.5 and quantity 1, give goodsPrice 0.0+20+5.5, numStr "2,1", a
        // sku_id list of two ids, and a count of 3.
        int num = 0;
        goodsPrice = "0.0";

        numStr = "";
        sku_id = "";

        for (int i = 0; i < dataBeen.size(); i++) {
            String price = dataBeen.get(i).getPrice();
            int goods_num = dataBeen.get(i).getGoods_num();
            num += goods_num;

            String mul = PriceUtils.mul(price, goods_num + "");
            goodsPrice = PriceUtils.add(goodsPrice, mul);

            if ("".equals(numStr)) {
                numStr = goods_num + "";
            } else {
                numStr += ("," + goods_num);
            }

            if ("".equals(sku_id)) {
                sku_id = "" + dataBeen.get(i).getSku_id();
            } else {
                sku_id += ("," + dataBeen.get(i).getSku_id());
            }
        }

        mall_order_price.setText(goodsPrice);
        mall_order_num.setText("共" + num + "件商品");

        // With a coupon, setCoupon derives totalPrice from goodsPrice; without one, only the
        // points deduction applies.
        if (!"".equals(content)) {
            setCoupon(content, coupon_type);
        } else {

            if (useScore) {
                totalPrice = PriceUtils.sub(goodsPrice, mul);
            } else {
                totalPrice = goodsPrice;
            }

        }

        confirm_price.setText("¥" + totalPrice);

        if (totalPrice.contains(".")) {
            String[] split = totalPrice.split("\\.");
            value_price.setText(split[0]);
        } else {
            value_price.setText(totalPrice);
        }

    }

    private void setCoupon(String content, int coupon_type) {
        // Rate coupon: content is divided by 10. For example, "8" gives 0.8; with goodsPrice 100
        // the rounded price is 80.00 and coupon_price is 100 - 80.
        if (4 == coupon_type) {
            try {
                // PriceUtils.div takes two decimal places here, and the product is rounded to two
                // places again before use.
                Double div = PriceUtils.div(Double.parseDouble(content), 10, 2);

                String mul = PriceUtils.mul(goodsPrice, div + "");
                double round = PriceUtils.round(Double.parseDouble(mul), 2);

                coupon_price = PriceUtils.sub(goodsPrice, round+"");

                coupon_tv.setText("已优惠" + coupon_price+"元") ;

                if (useScore) {
                    // subtract the points discount, not the local discounted price
                    totalPrice = PriceUtils.sub(round + "", this.mul);
                }else
                {
                    totalPrice = round+"";
                }

                confirm_price.setText("¥" + totalPrice);
                if (totalPrice.contains(".")) {
                    String[] split = totalPrice.split("\\.");
                    value_price.setText(split[0]);
                } else {
                    value_price.setText(totalPrice);
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } else {
            // Fixed-amount coupon. A result that is negative or exactly "0.00" becomes "0.01"; for
            // example, goods 30 with coupon 50 gives -20, then 0.01, so coupon_price is 29.99.
            totalPrice = PriceUtils.sub(goodsPrice, content);

            if (totalPrice.startsWith("-"))
            {
                totalPrice = "0.01";

            }else if (totalPrice.equals("0.00"))
            {
                totalPrice = "0.01";
            }

            // The discount is recomputed after clamping, so it never exceeds goodsPrice minus
            // 0.01.
            coupon_price = PriceUtils.sub(goodsPrice, totalPrice);

            coupon_tv.setText("已优惠" + coupon_price+"元");

            if (useScore)
            {

                // The points deduction is applied after the clamp.
                totalPrice = PriceUtils.sub(totalPrice, mul);

            }

            confirm_price.setText("¥" + totalPrice);
            if (totalPrice.contains(".")) {
                String[] split = totalPrice.split("\\.");
                value_price.setText(split[0]);
            } else {
                value_price.setText(totalPrice);
            }

        }
    }

    /***
     * 获取默认收货地址
     */
    private void getDefaultAddress() {

        OkHttpUtils.get().url("https://api.shop.example/v1.user_address/defaultAddress")
                .addParams("user_id", user_id + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // GsonUtils.toBaseBean returns "true" for a success response; anything else shows
                // the add-address row instead.
                String s = new GsonUtils().toBaseBean(response);

                if ("true".equals(s)) {
                    default_address_lay.setVisibility(View.VISIBLE);
                    address_lay.setVisibility(View.GONE);

                    Gson gson = new Gson();
                    DefaultAddressResponse defaultAddressResponse = gson.fromJson(response, DefaultAddressResponse.class);
                    DefaultAddressResponse.DataBean data = defaultAddressResponse.getData();

                    setDefaultAddress(data);
                } else {
                    address_lay.setVisibility(View.VISIBLE);
                    default_address_lay.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 显示默认收货地址
     */
    private void setDefaultAddress(DefaultAddressResponse.DataBean data) {

        // When province and city names match, the province is left out so the name is not printed
        // twice.
        if (data.getProvince_name().equals(data.getCity_name())) {
            tv_address.setText(data.getCity_name() + data.getDistrict_name() + data.getAddress());
        } else {
            tv_address.setText(data.getProvince_name() + data.getCity_name() + data.getDistrict_name() + data.getAddress());
        }

        // Setting this id is what lets the confirm button submit.
        address_id = data.getAddress_id();
        name_address.setText("收货人：" + data.getConsignee());

        tv_phone.setText(data.getMobile());

    }

    /**
     * 创建订单
     */
    private void createOrder() {

        // The seed-wine order always has a quantity of "1"; it sends the unrounded weight and the
        // truncated month, and a success opens payment with type 2.
        OkHttpUtils.post().url("https://api.shop.example/v1.order/create")
                .addParams("user_id", user_id + "")
                .addParams("address_id", address_id + "")
                .addParams("is_seed", is_seed + "")
                .addParams("num", "1")
                .addParams("weight", weight + "")
                .addParams("month", mouth + "")
                .addParams("goods_id", goods_id + "")
                .addParams("invoice_type", invoice_type + "")
                .addParams("own", own + "")
                .addParams("company_name", company_name)
                .addParams("ident_number", ident_number)
                .addParams("mobile", mobile)
                .addParams("coupon_id",coupon_id+"")
                .addParams("email", email)
                .addParams("user_note", edit_note_order.getText().toString())

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                String s = new GsonUtils().toBaseBean(response);

                if ("true".equals(s)) {


                    Gson gson = new Gson();
                    ObjDataResponse objDataResponse = gson.fromJson(response, ObjDataResponse.class);
                    int order_id = objDataResponse.getData().getOrder_id();
                    Intent intent = new Intent(DeterminOrderActivity.this, PayContentActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("type",2);
                    startActivity(intent);

                }

            }
        });

    }

    public void back(View view) {
        finish();
    }

}
