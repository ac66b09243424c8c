/*
 * Shows a user's messages in one swipe-to-delete list that is reloaded whenever one of three tab
 * layouts is clicked. A tab click sets msg_type, and getMessageList then requests that type from
 * the server. On success, setAdapter rebuilds the adapter and every list listener around the
 * returned list. Deleting a row calls the server first and removes the row from that same list
 * only after a code of 200. The interact tab makes no request: it clears the list and consults the
 * JMessage conversation list only to decide whether to show the empty view.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Dialog;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.MessageDataResponse;
import com.dornerel.yunzhongjiu.user.datapter.MessageFirstListViewAdapter;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.list_view_message)
    SwipeMenuListView listView;
    @BindView(R.id.logistics_message)
    LinearLayout logisticsMessage;
    @BindView(R.id.system_message)
    LinearLayout systemMessage;
    @BindView(R.id.interact_message)
    LinearLayout interactMessage;
    @BindView(R.id.no_result_lay)
    LinearLayout no_result_lay;


    private Dialog dialog;
    private MyToast myToast;
    private int user_id;
    /**
     * Message type sent to the server and passed to the adapter: "0" is the default and is set by
     * the logistics tab, "1" by the system tab, "2" by the interact tab. Only "0" gets a divider
     * and opens order details on click.
     */
    private String msg_type = "0";
    /**
     * Always sent as page 1; nothing here changes it, so only the first page of each type is
     * loaded.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        ButterKnife.bind(this);
        // The dialog is shown only here, on the first load, but the callbacks dismiss it after
        // every later request as well.
        dialog = MyLoadingDialog.createDialog(UserMessageActivity.this, "加载中...");
        dialog.show();
        myToast = new MyToast(UserMessageActivity.this);

        Intent intent = getIntent();
        // Falls back to 0 when the caller put no user_id extra, and that 0 is then sent to both
        // endpoints.
        user_id = intent.getIntExtra("user_id", 0);

        getMessageList();

    }

    /**
     * 获取消息列表
     */
    private void getMessageList() {
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.user_msg/lists")
                .addParams("user_id", user_id + "")
                .addParams("msg_type", msg_type)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.show("消息加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissal is posted 500 ms later, while the parsing and adapter setup
                        // below run at once.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //关闭等待弹出框
                                dialog.dismiss();
                            }
                        }, 500);
                        String result = new GsonUtils().toBaseBean(response);
                        // GsonUtils.toBaseBean is expected to return the string "true" for a
                        // successful response; anything else shows the empty layout and leaves the
                        // previous adapter in place.
                        if ("true".equals(result)) {
                            no_result_lay.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            MessageDataResponse resData = gson.
                                    fromJson(response, MessageDataResponse.class);
                            setAdapter(resData.getData());
                        } else {
                            no_result_lay.setVisibility(View.VISIBLE);
                        }


                    }
                });
    }

    /**
     * Replaced on every successful load; deleteMessage uses it to redraw after removing a row from
     * the list this adapter was built over.
     */
    private MessageFirstListViewAdapter adapter;

    //设置适配器
    private void setAdapter(final List<MessageDataResponse.DataBean> data) {
        adapter = new MessageFirstListViewAdapter(UserMessageActivity.this, data, msg_type);
        if ("0".equals(msg_type)) {
            //设置分割线的高度
            listView.setDividerHeight((int) getResources().getDimension(R.dimen.x24));
        } else {
            listView.setDivider(null);
        }
        listView.setAdapter(adapter);
        //item监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("0".equals(msg_type)) {
                    Intent intent = new Intent(UserMessageActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("order_id", data.get(position).getOrder_id());
                    // 物流消息来自商城订单（tag 1）或取酒订单（tag 3）
                    intent.putExtra("tag", data.get(position).getIs_take() == 1 ? 3 : 1);
                    startActivity(intent);
                }

            }
        });
        //删除item点击监听事件
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The creator below adds a single item, so index 0 is the only one; the method
                // returns true in every case.
                switch (index) {
                    case 0:
                        deleteMessage(data, position);
                        break;
                }
                return true;
            }

        });
        //item滑动的菜单创建者
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem buyItem = new SwipeMenuItem(
                        getApplicationContext());
                buyItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x00, 0x68)));
                // 100 dp converted at the device density, e.g. 200 px on a screen with density
                // 2.0.
                buyItem.setWidth(dp2px(100));
                buyItem.setTitle("删除");
                buyItem.setTitleSize(18);
                buyItem.setTitleColor(Color.WHITE);
                // 将创建的菜单条目添加到父类菜单
                menu.addMenuItem(buyItem);
            }
        };
        // 开启创建者
        listView.setMenuCreator(creator);

    }

    /**
     * 删除消息
     */
    private void deleteMessage(final List<MessageDataResponse.DataBean> data, final int position) {
        // Sends the row's id with user_id; the row stays in the list until the server answers with
        // code 200, and network errors are ignored without any message.
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.user_msg/delMsg")
                .addParams("user_id", user_id + "")
                .addParams("id", data.get(position).getId() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            if ("200".equals(code)) {
                                myToast.show("删除成功");
                                // Removing by position shifts later rows up, and
                                // notifyDataSetChanged makes the list redraw from the shortened
                                // data.
                                data.remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                myToast.show("删除失败");
                            }
                        } catch (JSONException e) {
                            // A response that is not JSON or has no code field ends here, with
                            // nothing shown to the user.
                            e.printStackTrace();
                        }

                    }
                });

    }

    //    dp转为px
    private int dp2px(int dp) {
        // applyDimension multiplies dp by the display density and the cast drops the fraction,
        // e.g. 100 dp at density 1.5 gives 150.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @OnClick({R.id.logistics_message,
            R.id.system_message, R.id.interact_message})
    @Override
    public void onClick(View view) {
        // The logistics and system tabs reload from the server with their type; the interact tab
        // only resets the type and the list.
        switch (view.getId()) {

            case R.id.logistics_message:
                msg_type = "0";
                //获取消息列表
                getMessageList();
                break;
            case R.id.system_message:
                msg_type = "1";
                //获取消息列表
                getMessageList();
                break;

            case R.id.interact_message:
                msg_type = "2";
                // The other tabs' messages are not this tab's, whether or not there are conversations.
                listView.setAdapter(null);
                // The empty layout is only made visible here; when conversations exist it keeps
                // whatever visibility the last load gave it.
                if (JMessageClient.getConversationList().isEmpty()) {
                    no_result_lay.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }

    }

    public void back(View view) {
        finish();
    }
}
