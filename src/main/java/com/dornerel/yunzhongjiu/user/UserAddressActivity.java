/*
 * Shows the signed-in user's saved delivery addresses from the server, or an empty-state layout
 * when none come back. onCreate shows a loading dialog, reads whether the screen was opened to
 * pick an address, and then initData stores the user id and requests the list. The response
 * callback hides the dialog, switches between the list and the empty layout, and builds a fresh
 * adapter. In selection mode, tapping a row returns that address to the caller and closes the
 * screen. The adapter calls back onAddressChanged, which reloads the whole list.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.UserAddressResponse;
import com.dornerel.yunzhongjiu.user.datapter.AddressListViewAdapter;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 类描述 :收货地址管理
 */
public class UserAddressActivity extends AppCompatActivity implements AddressListViewAdapter.OnDefaultAddressChanged {

    /**
     * The three view fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.list_view_address)
    ListView listView;
    @BindView(R.id.no_address_lay)
    LinearLayout noAddressLay;
    @BindView(R.id.add_address)
    RelativeLayout addAddress;

    private MyToast myToast;
    private int userId;//用户Id
    private Dialog dialog;
    /**
     * Read once in onCreate, and decides whether row taps return a result; it is also forwarded to
     * the add-address screen.
     */
    private boolean isFromSelect;//从选择地址进来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
        // Must follow setContentView so the bound ids already exist in the inflated layout.
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        // 进入页面显示加载对话框
        dialog = MyLoadingDialog.createDialog(this, "加载中...");
        // The callbacks in getAddressList dismiss this dialog: immediately on error and 500 ms
        // later on a response.
        dialog.show();//加载对话框
        // Defaults to false when the extra is absent, which makes list taps do nothing.
        isFromSelect = getIntent().getBooleanExtra("isFromSelect", false);
        initData();
    }

    private void initData() {
        // userId must be set before the request, because it is sent as user_id and also passed to
        // the adapter.
        userId = UserUtils.getUserId(this);
        getAddressList();
    }

    /**
     * Runs both on first load and from onAddressChanged, so every call re-fetches and replaces the
     * adapter.
     */
    private void getAddressList() {
        OkHttpUtils
                .get()//
                .url("https://api.shop.example/v1.user_address/lists")//
                .addParams("user_id", userId + "")//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.toString();
                        // On failure only the dialog and a toast change, and the list and empty
                        // layout keep their current visibility.
                        dialog.dismiss();
                        myToast.show("地址加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 500);
                        // toBaseBean reduces the response to a result string, and only "true"
                        // leads to parsing the address data.
                        String result = new GsonUtils().toBaseBean(response);
                        if ("true".equals(result)) {
                            noAddressLay.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            // The full response is parsed again by Gson, and getData supplies the
                            // rows for the adapter.
                            UserAddressResponse responseData = gson.fromJson(response, UserAddressResponse.class);
                            setAdapter(responseData.getData());
                        } else if ("false".equals(result)) {
                            myToast.show("登录失效，请重新登录");
                            noAddressLay.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            noAddressLay.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * data is final so the click listener can index it by position, and this activity is passed as
     * the OnDefaultAddressChanged listener.
     */
    private void setAdapter(final List<UserAddressResponse.DataBean> data) {

        AddressListViewAdapter adapter = new AddressListViewAdapter(this,
                data,userId,this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps only act when the screen was opened for selection.
                if(isFromSelect){
                    String address;
                    // When province and city names match, the province is left out so the name is
                    // not doubled. For example, province "X", city "X", district "D" and address
                    // "A" give "XDA" rather than "XXDA".
                    if(data.get(position).getProvince_name().equals(data.get(position).getCity_name())){
                        address=data.get(position).getCity_name()+data.get(position).getDistrict_name()+data.get(position).getAddress();
                    }else{
                        address=data.get(position).getProvince_name()+data.get(position).getCity_name()+data.get(position).getDistrict_name()+data.get(position).getAddress();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("address_name", data.get(position).getConsignee());
                    intent.putExtra("address", address);
                    intent.putExtra("address_id", data.get(position).getAddress_id());
                    intent.putExtra("phone", data.get(position).getMobile());
                    // Hands the consignee, the joined address, the address id and the phone back
                    // under result code 4, then closes.
                    setResult(4, intent);
                    finish();
                }
            }
        });
    }


    /**
     * Opens the add screen in create mode (isEdit false) with startActivity, so this screen
     * receives no result from it.
     */
    @OnClick(R.id.add_address)
    public void addAddress() {
        Intent intent = new Intent(this, AddAddressActivity.class);
        intent.putExtra("isEdit", false);
        intent.putExtra("isFromSelect", isFromSelect);
        startActivity(intent);
    }

    public void back(View view) {
        finish();
    }

    /**
     * Called by AddressListViewAdapter and reloads the full list from the server instead of
     * patching rows locally.
     */
    @Override
    public void onAddressChanged() {
        getAddressList();
    }
}
