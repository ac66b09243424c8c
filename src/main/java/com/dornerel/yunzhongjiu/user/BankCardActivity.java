/*
 * Shows the user's bank cards loaded from a server and lets a swipe menu delete one after a
 * confirmation dialog. When opened with isFromCash, a tapped card is sent back to
 * CashToMoneyActivity. onCreate shows the loading dialog and starts getBankCardList, whose
 * callback fills data and calls setAdapter to install the adapter, tap handler and swipe menu.
 * data is shared by the adapter, the tap handler and deleteCard, which removes a row by position
 * and refreshes the adapter.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.BaseArrDataResponse;
import com.dornerel.yunzhongjiu.user.datapter.BankListViewAdapter;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardActivity extends AppCompatActivity {

    @BindView(R.id.add_bankcard)
    RelativeLayout addBankCard;
    @BindView(R.id.no_result_lay)
    LinearLayout no_result_lay;
    @BindView(R.id.result_lay)
    LinearLayout result_lay;
    @BindView(R.id.list_view_card)
    SwipeMenuListView listView;
    /**
     * Null until the first successful list response, so setAdapter and deleteCard only work on it
     * after that load.
     */
    private List<BaseArrDataResponse.DataBean> data;
    private Dialog mDialog;
    private MyToast myToast;
    private BankListViewAdapter adapter;
    private int user_id;

    /**
     * Five background drawables handed to BankListViewAdapter along with the card data.
     */
    int[] bgArray = new int[]{
            R.drawable.bg_bank_1,
            R.drawable.bg_bank_2,
            R.drawable.bg_bank_3,
            R.drawable.bg_bank_4,
            R.drawable.bg_bank_5,
    };
    /**
     * Read from the launching intent. When true, card taps return to the cash screen, and the
     * value is passed on to AddBankCardActivity.
     */
    private boolean isFromCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        ButterKnife.bind(this);
        // Created once and reused for both the list request and the delete request: shown before
        // each one and dismissed in their callbacks.
        mDialog = MyLoadingDialog.createDialog(this, "加载中...");
        mDialog.show();
        myToast = new MyToast(this);
        isFromCash = getIntent().getBooleanExtra("isFromCash", false);
        // Read once here; both requests send it as the user_id parameter.
        user_id = UserUtils.getUserId(this);
        getBankCardList();
    }

    private void getBankCardList() {
        OkHttpUtils.get()
                .url("https://api.shop.example/v1.user_card/lists")
                .addParams("user_id", user_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mDialog.dismiss();
                        myToast.show("银行卡加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissal is delayed by 500 ms, so the dialog stays up briefly even on a
                        // fast response, while the layouts below change at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.dismiss();
                            }
                        }, 500);
                        GsonUtils gsonUtils = new GsonUtils();
                        // toBaseBean reduces the response to a status string. "true" shows the
                        // list, "false" shows a re-login toast with the empty layout, and any
                        // other value shows the empty layout silently.
                        String result = gsonUtils.toBaseBean(response);
                        if ("true".equals(result)) {
                            no_result_lay.setVisibility(View.GONE);
                            result_lay.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            // Parses the whole response a second time, now into
                            // BaseArrDataResponse, to get the card list itself.
                            BaseArrDataResponse baseArrDataResponse = gson.fromJson(response, BaseArrDataResponse.class);
                            data = baseArrDataResponse.getData();
                            setAdapter();

                        } else if ("false".equals(result)) {
                            myToast.show("登录失效，请重新登录");
                            no_result_lay.setVisibility(View.VISIBLE);
                            result_lay.setVisibility(View.GONE);
                        } else {
                            no_result_lay.setVisibility(View.VISIBLE);
                            result_lay.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * Runs after every successful load, so it builds a new adapter and re-registers all listeners
     * each time instead of updating an existing adapter.
     */
    private void setAdapter() {
        adapter = new BankListViewAdapter(this, data, bgArray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Outside the cash flow a tap does nothing, so the list is view-only.
                if (isFromCash) {
                    Intent intent = new Intent(BankCardActivity.this, CashToMoneyActivity.class);
                    intent.putExtra("isFromCard", true);
                    intent.putExtra("card_id", data.get(position).getCard_id());
                    intent.putExtra("card_name", data.get(position).getCard_type());
                    intent.putExtra("card_num", data.get(position).getCard());
                    // FLAG_ACTIVITY_CLEAR_TOP returns to an existing CashToMoneyActivity in the
                    // back stack and finishes the activities above it, including this one, rather
                    // than stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu swipeMenu, int index) {
                // The creator below adds a single item, so index 0 is the delete button and no
                // other index occurs.
                switch (index) {
                    case 0:
                        showCancelDialog(position);
                        break;
                }
                // Returning true tells SwipeMenuListView the click was handled.
                return true;
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Every row gets the same single red delete item, 100 dp wide.
                SwipeMenuItem buyItem = new SwipeMenuItem(
                        getApplicationContext());
                buyItem.setBackground(new ColorDrawable(Color.rgb(255, 0, 104)));
                buyItem.setWidth(dp2px(100));
                buyItem.setTitle("删除");
                buyItem.setTitleSize(18);
                buyItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(buyItem);
            }
        };
        listView.setMenuCreator(creator);
    }

    /**
     * Converts density-independent pixels to screen pixels and truncates to int. For example, at a
     * density of 3.0, dp2px(100) gives 300.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * position is captured so the positive button deletes the swiped row, even though the click
     * comes later.
     */
    private void showCancelDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认删除该银行卡");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The loading dialog covers the delete request, and deleteCard's callbacks dismiss
                // it.
                mDialog.show();
                deleteCard(position);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void deleteCard(final int position) {
        // The card_id is taken from data at position when the request is built.
        OkHttpUtils.get()
                .url("https://api.shop.example/v1.user_card/delCard")
                .addParams("user_id", user_id + "")
                .addParams("card_id", data.get(position).getCard_id() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mDialog.dismiss();
                        myToast.show("删除失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Dismissed before parsing, so a JSONException below cannot leave the
                            // dialog on screen.
                            mDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code "200" counts as success. The row is then removed locally
                            // and the adapter redrawn, without reloading from the server.
                            if ("200".equals(jsonObject.getString("code"))) {
                                myToast.show("删除成功");
                                data.remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                myToast.show("删除失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * Called through the binding with the clicked view; add_bankcard is the only case handled.
     */
    @OnClick(R.id.add_bankcard)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.add_bankcard:
                Intent intent = new Intent(this, AddBankCardActivity.class);
                // Passes isFromCash on so the add-card screen knows whether the cash flow started
                // it.
                intent.putExtra("isFromCash", isFromCash);
                startActivity(intent);
                break;
        }
    }

    public void back(View view) {
        finish();
    }
}
