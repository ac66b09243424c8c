/*
 * Lets the user turn the whole-unit part of their account balance into a cash withdrawal by
 * picking fixed amount tiles. onCreate shows a loading dialog and calls getUserMoney. Its config
 * response sets the balance, coin balance, per-tile coin cost and bank card, and only then calls
 * initData, because the tiles are built from cash_consumed. Grid clicks pass the balance and
 * three-pick checks in initData before setSelected adds a pick and recomputes the totals on
 * screen. Confirming checks canCash and the coin balance, asks in a dialog and posts the
 * withdrawal in confirmCash. On success it calls getUserMoney again, which rebuilds the tiles from
 * scratch.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.home.WebActivity;
import com.dornerel.yunzhongjiu.mall.MallListActivity;
import com.dornerel.yunzhongjiu.network.response.UserMoneyResponse;
import com.dornerel.yunzhongjiu.user.datapter.MoneyGridViewAdapter;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CashToMoneyActivity extends AppCompatActivity {


    /**
     * Read from the launching intent, defaulting to false. When true, a bound card's id, name and
     * number are taken from the intent extras instead of the server's card info.
     */
    private boolean isFromCard;
    @BindView(R.id.can_to_cash_money)
    TextView can_to_cash_money;
    @BindView(R.id.grid_view_money)
    GridView gridView;
    @BindView(R.id.card_name)
    TextView card_name;
    @BindView(R.id.card_num)
    TextView card_num;
    @BindView(R.id.add_card)
    RelativeLayout add_card;
    @BindView(R.id.bank_card_lay)
    RelativeLayout bank_card_lay;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.reset)
    TextView reset;
    @BindView(R.id.cash_money)
    TextView cash_money;
    @BindView(R.id.tv_can)
    TextView tv_can;
    @BindView(R.id.user_jiu_value)
    TextView user_jiu_value;
    @BindView(R.id.need_jiu_value)
    TextView need_jiu_value;
    @BindView(R.id.confirm_cash)
     TextView confirm_cash;

     /**
      * Becomes true once setSelected records a pick and is cleared by reset or a successful
      * withdrawal; the confirm button does nothing while it is false.
      */
     private boolean canCash=false;
    private MoneyGridViewAdapter adapter;
    private Dialog myDialog;
    /**
     * Coin cost of one 100-unit tile, from the config; setData scales it by 10 and 100 for the
     * larger tiles.
     */
    private int cash_consumed;
    private int userId;
    private MyToast myToast;
    /**
     * The user's coin balance from the config, compared with need_value before the confirm dialog
     * opens.
     */
    private int wine_value;
    /**
     * When 1, picks add coin cost to need_value; otherwise need_value stays 0 and the coin check
     * always passes.
     */
    private int is_service;
    /**
     * Coin cost of the current picks, rebuilt by setSelected on every pick.
     */
    private int need_value;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_to_money);
        //加载框
        myDialog = MyLoadingDialog.createDialog(this, "加载中...");
        // Closed by getUserMoney's error paths or by the delayed runnable in initData.
        myDialog.show();
        ButterKnife.bind(this);
        userId = UserUtils.getUserId(this);
        myToast = new MyToast(this);
        isFromCard = getIntent().getBooleanExtra("isFromCard",false);
        getUserMoney();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A fresh list on every call, so each successful load, including the one after a
        // withdrawal, drops earlier picks; setData then fills it and attaches a new adapter.
        moneyList = new ArrayList<>();
        setData();
        // The loading dialog closes one second after the tiles are built rather than at once.
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                //结束加载动画
                myDialog.dismiss();
            }
        }, 1000);

        // Each click first totals the picks so far: x counts picks across all tiles and money sums
        // amount times picks. Once x reaches 3 nothing more is added, so at most three picks are
        // allowed in total.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //判断当前余额是否充足
                int money=0;
                int x=0;
                for (int i = 0; i < moneyList.size(); i++) {
                     x+=moneyList.get(i).getX();
                    if (moneyList.get(i).getX()!=0) {
                        int oneMoney = moneyList.get(i).getMoney();
                        int sum = oneMoney * moneyList.get(i).getX();
                        money+=sum;
                    }
                }
                if (x>=3||x<0){
                    if (x >= 3) {
                        myToast.show("最多选三次，请重置选项卡");
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Balance left before this pick. Positions 0, 1 and 2 are the 100, 1000 and 10000
                // tiles in moneyList order, and each tier lets through only tiles whose amount
                // fits. Example: can = 1500 with one 1000 already picked leaves 500, which falls
                // in the 100 to 999 tier, so only position 0 is added.
                int canSelectMoney=can-money;

                if (canSelectMoney>=10000){
                    if (position==3){
                        myToast.show("可提现余额不足");
                    }  else {
                        setSelected(position);
                    }
                }else if (canSelectMoney>=1000 && canSelectMoney<10000){
                    if (position>=2){
                        myToast.show("可提现余额不足");
                    }  else {
                        setSelected(position);
                    }
                }else if (canSelectMoney>=100 && canSelectMoney<1000){
                    if (position>=1){
                        myToast.show("可提现余额不足");
                    }  else {
                        setSelected(position);
                    }
                }else {
                    // With under 100 left no tile fits, so every click is refused.
                    myToast.show("可提现余额不足");
                    adapter.notifyDataSetChanged();
                    return;
                }
                   // Redraws the grid from moneyList after a pick so the new counts show.
                   adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置选中
     * @param position
     */
    private void setSelected(int position) {
        // isSelected is set on a tile's first pick and never cleared here; only reset or a reload
        // rebuilds the tiles unselected.
        if (!moneyList.get(position).isSelected()) {
            moneyList.get(position).setSelected(true);
        }
        // The same tile may be picked again and again, up to the three-pick limit the caller
        // checks.
        int x = moneyList.get(position).getX();
        moneyList.get(position).setX(++x);
        // Totals are rebuilt from every tile rather than adjusted. Example with cash_consumed 5
        // and is_service 1: two 100 picks and one 1000 pick give money 100×2 + 1000 = 1200 and
        // need_value 5×2 + 50 = 60.
        int money =0;
        need_value=0;
        for (int i = 0; i < moneyList.size(); i++) {
            if (moneyList.get(i).getX()!=0) {
                int oneMoney = moneyList.get(i).getMoney();
                int sum = oneMoney * moneyList.get(i).getX();
                money+=sum;
                if (is_service==1){
                    int need_v = moneyList.get(i).getValue() * moneyList.get(i).getX();
                    need_value=need_v+need_value;
                }
            }
        }
        // Any pick turns the confirm button red and sets canCash. Nothing here turns them back;
        // reset and a successful withdrawal do.
        int getX=0;
        for (int i = 0; i < moneyList.size(); i++) {
            getX+= moneyList.get(i).getX();
        }
        if (getX>0){
            confirm_cash.setBackgroundResource(R.drawable.bg_red_shape);
            canCash=true;
        }
         need_jiu_value.setText(""+need_value);
        // confirm_cash later sends this text as the withdrawal amount.
        cash_money.setText(""+money);
    }

    /**
     * Tiles for the grid, created in initData; grid position i indexes item i here.
     */
    private List<Money> moneyList;
    private void setData() {
        // Coin cost grows with the amount, so every tile costs the same per unit: the 100 tile
        // costs cash_consumed and the 10000 tile costs 100 × cash_consumed.
        int[] money={100,1000,10000};
        int[] value={cash_consumed,cash_consumed*10,cash_consumed*100};
        for (int i = 0; i < 3; i++) {
            Money moneyBean=new Money();
            moneyBean.setX(0);
            moneyBean.setMoney(money[i]);
            moneyBean.setValue(value[i]);
            moneyBean.setSelected(false);
            moneyList.add(moneyBean);
        }
        gridView.setVisibility(View.VISIBLE);
          // A new adapter is made each time the list is filled, including after reset.
          adapter=new MoneyGridViewAdapter(moneyList,this);
        gridView.setAdapter(adapter);

    }

    @OnClick({R.id.btn_cash_list,R.id.reset,R.id.btn_get_value,R.id.confirm_cash,R.id.cash_record})
    public void OnClick(View v){
        // The clicked view's id picks the action; the binding class routes five views here.
        switch (v.getId()) {
            case R.id.btn_cash_list:
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("url", "https://api.shop.example/v1.article/info_h5?code=tixianguiz");
                intent.putExtra("title", "提现说明");
                startActivity(intent);
                break;
            case R.id.cash_record:
                startActivity(new Intent(this,CashListActivity.class));
                break;
            case R.id.reset:
                // Reset empties the list and refills it with unpicked tiles at the current
                // cash_consumed.
                moneyList.clear();
                cash_money.setText("0.00");
                canCash=false;
                confirm_cash.setBackgroundResource(R.drawable.bg_gray_bf_shape);
                setData();
                break;
            case R.id.btn_get_value:
                // Opens the mall list, passing type 4 and a list title.
                Intent intent1 = new Intent(this,MallListActivity.class);
                intent1.putExtra("type", 4);
                intent1.putExtra("keywords", "商品列表");
                startActivity(intent1);
                break;
            case R.id.confirm_cash:
               // The amount sent is the text shown in cash_money, as written by setSelected.
               final  String cashMoney = cash_money.getText().toString();
                // With nothing picked the click is ignored without a message; the coin check runs
                // only after that.
                if (canCash){
                    if (wine_value>=need_value) {
                        showCashDialog(cashMoney);
                    }else {
                        myToast.show("当前种酒币不足");
                    }
                }
                break;
        }
    }

    //确认提现dialog
    public void showCashDialog(final String cashMoney){
        // Nothing is sent until the user taps the positive button; the negative button only closes
        // the dialog.
        final  AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("确认提现"+cashMoney+"元");
        //取消按钮
        alertDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 确定按钮
        alertDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmCash(cashMoney);
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    private void confirmCash(String cashMoney) {
        // The loading dialog stays up until onError runs or the response has been parsed.
        myDialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/v1.user_integral/moneyCash")
                .addParams("user_id", "" + userId)
                .addParams("money", cashMoney)
                .addParams("card_id", "" + card_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myDialog.dismiss();
                        myToast.show("提现失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            myDialog.dismiss();
                            String code = jsonObject.getString("code");
                            // Success is the string code "200". On success the amount, canCash and
                            // button colour are cleared, and getUserMoney reloads the balance,
                            // which also rebuilds the tiles. Any other code shows the server's
                            // message.
                            if ("200".equals(code)){
                                myToast.show("提现成功");
                                cash_money.setText("0.00");
                                canCash=false;
                                confirm_cash.setBackgroundResource(R.drawable.bg_gray_bf_shape);
                             getUserMoney();

                            }else {
                                myToast.show(jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @OnClick({R.id.add_card,R.id.bank_card_lay})
    public void bankSelect(){

        // Both the add-card row and the card row open the card screen with isFromCash set.
        Intent intent = new Intent(this,BankCardActivity.class);
        intent.putExtra("isFromCash",true);
        startActivity(intent);
    }
    /**
     * can is the whole-unit part of the balance and bounds the tile picks; card_id is sent with
     * the withdrawal.
     */
    private int can,card_id;
    private String canToCash;

    private void getUserMoney() {
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.user_integral/getConfig")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.toString();
                        myDialog.dismiss();
                        myToast.show("余额加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The result string decides the branch: "true" parses the body, "false"
                        // shows the re-login message, and any other text is shown as the toast.
                        GsonUtils gsonUtils = new GsonUtils();
                        String result = gsonUtils.toBaseBean(response);
                        if ("true".equals(result)) {
                            Gson gson = new Gson();
                            UserMoneyResponse userMoneyResponse = gson.fromJson(response, UserMoneyResponse.class);
                            final UserMoneyResponse.DataBean.CardInfoBean card_info = userMoneyResponse.getData().getCard_info();
                            final UserMoneyResponse.DataBean data = userMoneyResponse.getData();
                           String user_money = data.getUser_money();

                            is_service =data.getIS_SERVICE();
                            wine_value = data.getWine_value();
                            cash_consumed = data.getCASH_CONSUMED();
                            // Only the part before the decimal point counts toward can. Example:
                            // "1234.56" gives 1234 and "80" gives 80.
                            if (user_money.contains(".")){
                                String[] split = user_money.split("\\.");
                                can = Integer.parseInt(split[0]);
                            }else {
                                can = Integer.parseInt(user_money);
                            }

                            money.setText("余额"+user_money);
                            user_jiu_value.setText(""+wine_value);
                            tv_can.setText(user_money);

                            // With no card, only the add-card row is shown. Otherwise the card row
                            // shows either the card passed in the intent or the bound card.
                            if (card_info.getCard() == null) {
                                add_card.setVisibility(View.VISIBLE);
                            } else {
                                add_card.setVisibility(View.GONE);
                                bank_card_lay.setVisibility(View.VISIBLE);
                                if (isFromCard){
                                    Intent intent = getIntent();
                                    // card_id falls back to 0 when the intent has no such extra.
                                    card_id = intent.getIntExtra("card_id", 0);
                                    card_name.setText(intent.getStringExtra("card_name"));
                                    card_num.setText(intent.getStringExtra("card_num"));

                                }else {
                                    card_id = card_info.getCard_id();
                                    card_name.setText(card_info.getCard_type());
                                    card_num.setText(card_info.getCard());
                                }

                            }
                            // Tiles are built here, after cash_consumed and can are set, so their
                            // coin costs use the values just loaded.
                            initData();
                        } else {
                            myDialog.dismiss();
                            myToast.show("false".equals(result) ? "登录失效，请重新登录" : result);
                        }
                    }
                });
    }

    private void setUiData() {



    }

    /**
     * One amount tile: money is its amount, value its coin cost per pick, x how many times it has
     * been picked, and isSelected whether it has been picked at all.
     */
    public class Money{
        private boolean isSelected;
        private int x;
        private int money;
        private int value;


        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }



        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }
    }

    public void back(View view) {
        finish();
    }
}
