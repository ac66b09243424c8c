/*
 * Form screen for adding or editing a delivery address. The province, city and county tree is read
 * from a bundled JSON asset into three parallel name lists. Those lists drive a three-level linked
 * picker, whose selection sets the numeric area codes. In edit mode the address id from the intent
 * is used to fetch the saved address from the server, which fills the fields and the codes. Saving
 * checks the fields in a fixed order, then posts them with address_id. A successful save or delete
 * returns to UserAddressActivity with CLEAR_TOP. isSelectedArea is shared state, set either by the
 * picker or by a loaded address, and saving requires it.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.Area;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.PhoneUtils;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增地址
 */

public class AddAddressActivity extends AppCompatActivity {

    /**
     * Built in initPickerView, which runs only after getJsonData has filled the option lists.
     */
    private OptionsPickerView pickerView;
    // 城市选项列表
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) holds the city names of province i, and options3Items.get(i).get(j)
     * holds the county names of city j in that province; the outer indexes line up with
     * provinceList so picker indexes can be mapped back to codes.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    //省，市,区县的代号
    private int provinceCode;
    private int cityCode;
    private int countyCode;
    private boolean isEdit;
    private boolean isFromSelect;//是不是从选择收货地址的地方过来的
    private boolean isSelectedArea = false;//是否已经选择好区域
    private int user_id;
    /**
     * Zero when adding; goSave then sends "0", and the delete handler ignores clicks while it is
     * zero.
     */
    private int address_id;
    private MyToast myToast;
    /**
     * Parsed area tree, in the same order as options1Items, so a picker index also indexes this
     * list.
     */
    private ArrayList<Area.AreaBean> provinceList;
    @BindView(R.id.delete)
    TextView deleteAddress;
    @BindView(R.id.keep)
    TextView keepAddress;
    @BindView(R.id.select_address)
    TextView select_address;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.name_address)
    EditText name_address_edit;
    @BindView(R.id.phone_edit)
    EditText phone_edit;
    @BindView(R.id.address_edit)
    EditText address_edit;
    @BindView(R.id.tv_actionbar)
    TextView actionBarTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        initData();
    }

    /**
     * getJsonData runs before initPickerView so the picker is handed lists that are already
     * filled.
     */
    private void initData() {
        getJsonData();
        initPickerView();
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        isFromSelect = intent.getBooleanExtra("isFromSelect",false);
        user_id = UserUtils.getUserId(AddAddressActivity.this);
        // Edit mode shows keep and delete and hides confirm, and add mode does the opposite; keep
        // and confirm both end in saveAddress.
        if (isEdit) {
            actionBarTv.setText("编辑地址");
            keepAddress.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);
            deleteAddress.setVisibility(View.VISIBLE);
            // Defaults to 0 when the extra is absent, which leaves delete inactive.
            address_id = intent.getIntExtra("address_id", 0);
            getAddressDetails(address_id);
        } else {
            actionBarTv.setText("添加地址");
            keepAddress.setVisibility(View.GONE);
            confirm.setVisibility(View.VISIBLE);
            deleteAddress.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑地址，获取详细地址
     *
     * @param address_id
     */
    private void getAddressDetails(int address_id) {
        // Sends a GET with the user and address ids, and on code "200" copies consignee, mobile,
        // area names, detail address and area codes into the form.
        OkHttpUtils.get()
                .url("https://api.shop.example/v1.user_address/info")
                .addParams("user_id", user_id + "")
                .addParams("address_id", address_id + "")
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, so the form stays empty and isSelectedArea stays
                    // false.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // Android's JSONObject.getString coerces numbers to strings, so a
                            // numeric code 200 also matches.
                            if ("200".equals(jsonObject.getString("code"))) {
                                // Marks the area as chosen so that an edited address can be saved
                                // without opening the picker again.
                                isSelectedArea = true;
                                JSONObject data = jsonObject.getJSONObject("data");
                                data.getString("address");
                                name_address_edit.setText(data.getString("consignee"));
                                phone_edit.setText(data.getString("mobile"));
                                select_address.setText(data.getString("province_name") + " " + data.getString("city_name") +
                                                " " + data.getString("district_name"));
                                address_edit.setText(data.getString("address"));
                                // Keeping the stored codes means a save without re-picking sends
                                // the same area back to the server.
                                provinceCode = data.getInt("province");
                                cityCode = data.getInt("city");
                                countyCode = data.getInt("district");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @OnClick({R.id.keep, R.id.select_address, R.id.delete,R.id.confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            //选择所在区域
            case R.id.select_address:
                InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the picker opens so it does not sit over the
                // wheels.
                imm.hideSoftInputFromWindow(v.getWindowToken(),0); //强制隐藏键盘
                pickerView.show();
                break;
            //删除该地址
            case R.id.delete:
                if (address_id != 0) {

                    showDeleteDialog();//必须满足已经有id才弹出对话框
                }
                break;
            //保存地址
            case R.id.keep:
                saveAddress();
                break;
            case R.id.confirm:
                saveAddress();
                break;
        }
    }

    /**
     * 弹出删除该地址的对话框
     */
    private void showDeleteDialog() {
        // Only the positive button deletes; the negative one just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认删除该地址");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the address_id field loaded from the intent in edit mode.
                deleteAddress(address_id);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Checks run in this order and only the first failure is toasted: name not empty, phone not
     * empty, phone accepted by PhoneUtils.isMobileNo, area chosen, detail address not empty. Only
     * the exact empty string is rejected, so text made only of spaces passes.
     */
    private void saveAddress() {
        if (!"".equals(name_address_edit.getText().toString())) {
            if (!"".equals(phone_edit.getText().toString())) {
                if (PhoneUtils.isMobileNo(phone_edit.getText().toString())) {
                    if (isSelectedArea) {
                        if (!"".equals(address_edit.getText().toString())) {
                            //满足上面所有条件，开始保存
                            goSave();
                        } else {
                            myToast.show("请输入详细地址信息");
                        }
                    } else {
                        myToast.show("请选择所在地区");
                    }
                } else {
                    myToast.show("手机号输入有误");
                }
            } else {
                myToast.show("请输入联系人电话");
            }
        } else {
            myToast.show("请输入联系人姓名");
        }
    }

    /**
     * 删除该地址
     * @param address_id
     */
    private void deleteAddress(int address_id) {
        // Sends a GET with the user and address ids; the string "true" from GsonUtils.toBaseBean
        // counts as success, and any other result is shown to the user as it is.
        OkHttpUtils.get()
                .url("https://api.shop.example/v1.user_address/userAddressDel")
                .addParams("user_id", "" + user_id)
                .addParams("address_id", "" + address_id)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = new GsonUtils().toBaseBean(response);
                        if ("true".equals(result)) {
                            myToast.show("删除成功");
                            Intent intent = new Intent(AddAddressActivity.this, UserAddressActivity.class);
                            // With CLEAR_TOP, an existing UserAddressActivity in the back stack is
                            // brought forward and the activities above it, including this one, are
                            // finished.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        } else {
                            myToast.show(result);
                        }
                    }
                });
    }


    /**
     * 保存地址
     */
    private void goSave() {
        // Posts every field as a string; isSelectedArea ensures the three area codes were set
        // together by the picker or by the loaded address.
        OkHttpUtils.post()
                .url("https://api.shop.example/v1.user_address/saveAddress")
                .addParams("user_id", user_id+"")
                .addParams("consignee", name_address_edit.getText().toString())
                .addParams("province", provinceCode+"")
                .addParams("city", cityCode+"")
                .addParams("district", countyCode+"")
                .addParams("address", address_edit.getText().toString())
                .addParams("mobile",phone_edit.getText().toString())
                .addParams("address_id",address_id+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // "200" returns to the address list, "300" means the address count
                            // limit was reached, and any other code shows the server's message.
                            if ("200".equals(jsonObject.getString("code"))) {
                                Intent intent = new Intent(AddAddressActivity.this,UserAddressActivity.class);
                                //判断是不是从选择收货地址的页面过来的
                                intent.putExtra("isFromSelect",isFromSelect);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }else if ("300".equals(jsonObject.getString("code"))) {
                                // The limit shown is the constant 10, so the message reads
                                // "超过最大条数（10条）".
                                myToast.show("超过最大条数（"+10+"条）");
                            }else{
                                myToast.show(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * 初始化地区选择控件
     */
    private void initPickerView() {
        // The listener maps the three wheel indexes back to names and codes and marks the area as
        // chosen.
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                isSelectedArea = true;
                // For example, indexes (2, 0, 3) give the name of province 2, then city 0 of that
                // province, then county 3 of that city, separated by single spaces.
                String address = options1Items.get(options1)
                        + " " +
                        options2Items.get(options1).get(options2)
                        + " " +
                        options3Items.get(options1).get(options2)
                        .get(options3);
                // Codes are read from provinceList with the same indexes, which works because the
                // name lists were built in the same order as this tree.
                provinceCode = provinceList.get(options1).getCode();
                cityCode = provinceList.get(options1).getSub().get(options2).getCode();
                countyCode = provinceList.get(options1).getSub().get(options2).getSub().get(options3).getCode();
                select_address.setText(address);
            }
        }).build();
        //设置三级联动效果
        pickerView.setPicker(options1Items, options2Items, options3Items);
    }


    /**
     * 拿到Json文件中的地名数据（省市县）
     */
    private void getJsonData() {

        Gson gson = new Gson();
        try {
            // Reads the whole asset into one buffer sized by available() and decodes it as UTF-8;
            // the text must be a JSON array of province objects.
            InputStream in = getResources().getAssets().open("region.js");
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            String jsonData = new String(buffer, "UTF-8");
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(jsonData).getAsJsonArray();
            provinceList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each array element is serialised back to a string and bound to Area.AreaBean by
                // Gson.
                Area.AreaBean areaBean = gson.fromJson(jsonArray.get(i).toString(), Area.AreaBean.class);
                provinceList.add(areaBean);
            }

            //将实体类转换

            for (Area.AreaBean areaBean : provinceList) {
                //城市区域
                List<Area.AreaBean.cities> citiesList = areaBean.getSub();
                // Province names are appended in provinceList order, which keeps the picker
                // indexes aligned with the tree.
                options1Items.add(areaBean.getName());
                //创建市级名称列表
                ArrayList<String> options2Items_01 = new ArrayList<>();
                //创建区县列表
                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
                // A province with no cities gets a single empty city name so its second column is
                // never empty.
                if (citiesList == null) {
                    options2Items_01.add("");
                } else {
                    for (Area.AreaBean.cities citiesBean : citiesList) {
                        options2Items_01.add(citiesBean.getName());
                        List<Area.AreaBean.cities.counties> countiesList = citiesBean.getSub();
                        ArrayList<String> options3Items_01_01 = new ArrayList<>();
                        // A city with no counties gets a single empty county name in the same way.
                        if (countiesList == null) {
                            options3Items_01_01.add("");
                            options3Items_01.add(options3Items_01_01);
                        } else {
                            for (Area.AreaBean.cities.counties countiesBeanChild : countiesList) {
                                options3Items_01_01.add(countiesBeanChild.getName());
                            }
                            options3Items_01.add(options3Items_01_01);
                        }
                    }
                }
                options2Items.add(options2Items_01);
                options3Items.add(options3Items_01);
                // options3Items_01 was already added by reference, so this extra [""] also ends up
                // in the province's county lists. A province with two cities ends up with three
                // county lists, the last holding one empty name. For a province with no cities it
                // is the only list, and it lines up with the [""] city.
                ArrayList<String> options3Items_01_01 = new ArrayList<>();
                options3Items_01_01.add("");
                options3Items_01.add(options3Items_01_01);
            }
        } catch (IOException e) {
            // On a read failure the lists stay empty or partly filled, and the picker shows
            // whatever was built.
            e.printStackTrace();
        }
    }

    /**
     * 返回键响应事件
     * @param view
     */
    public void back(View view) {
        finish();
    }
}
