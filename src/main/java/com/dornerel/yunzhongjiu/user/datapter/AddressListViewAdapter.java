/*
 * Lists the user's addresses for a ListView, one row per entry of data, and handles the two
 * actions a row offers. getView fills a row and binds its clicks to that row's bean. A click on
 * the default area of a non-default row calls setDefault, which asks the server and, on success,
 * tells the host through OnDefaultAddressChanged; the host must then reload data itself. The edit
 * button opens AddAddressActivity for that address_id and passes on the host's isFromSelect flag,
 * so context must be an Activity.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.UserAddressResponse;
import com.dornerel.yunzhongjiu.user.AddAddressActivity;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * The user's addresses. Each row can be made the default address, which the adapter sends to the
 * server itself and then tells the host to reload, and can be opened for editing.
 */
public class AddressListViewAdapter extends BaseAdapter {

    private Context context;
    private List<UserAddressResponse.DataBean> data;
    private int userId;
    private OnDefaultAddressChanged mListener;
    private MyToast myToast;

    public AddressListViewAdapter(Context context, List<UserAddressResponse.DataBean> data, int userId,
                                  OnDefaultAddressChanged listener) {
        this.context = context;
        // The list is kept by reference, so the host sees the same entries and must call
        // notifyDataSetChanged after changing them.
        this.data = data;
        this.userId = userId;
        this.mListener = listener;
        // Built once from the same context; it later shows the server's messages from setDefault.
        myToast = new MyToast(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever the rows move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a view is inflated and its holder stored in the tag only when none is
        // passed in; otherwise the holder in the tag is reused.
        if (convertView == null) {
            // Inflating with a null parent drops the layout params of the row's root view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.default_lay = (LinearLayout) convertView.findViewById(R.id.default_lay);
            viewHolder.img_default = (ImageView) convertView.findViewById(R.id.img_default);
            viewHolder.edit = (TextView) convertView.findViewById(R.id.edit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // bean is final so the click listeners, set anew on each bind, act on this row's entry
        // even after the view is reused for another position.
        final UserAddressResponse.DataBean bean = data.get(position);
        viewHolder.name.setText(bean.getConsignee());
        viewHolder.phone.setText(bean.getMobile());
        // Same rule as the list's pick: a municipality's province is not repeated.
        if (bean.getProvince_name().equals(bean.getCity_name())) {
            viewHolder.address.setText(bean.getCity_name() + bean.getDistrict_name() + bean.getAddress());
        } else {
            viewHolder.address.setText(bean.getProvince_name() + bean.getCity_name() + bean.getDistrict_name() + bean.getAddress());
        }
        // Only is_default 1 marks the default area as selected; every other value clears it, which
        // matters for recycled rows.
        viewHolder.default_lay.setSelected(bean.getIs_default() == 1);
        viewHolder.default_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already default sends nothing.
                if (bean.getIs_default() != 1) {
                    setDefault(bean.getAddress_id());
                }
            }
        });
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("address_id", bean.getAddress_id());
                // Passed on so the list comes back in pick mode after saving.
                intent.putExtra("isFromSelect", ((Activity) context).getIntent().getBooleanExtra("isFromSelect", false));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private void setDefault(int address_id) {
        // When the request fails, onError does nothing: no toast appears and the list is not
        // reloaded.
        OkHttpUtils.get().url("https://api.shop.example/v1.user_address/setDefault")
                .addParams("user_id", "" + userId)
                .addParams("address_id", "" + address_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                String result = new GsonUtils().toBaseBean(response);
                if ("true".equals(result)) {
                    // The adapter never changes is_default itself; the host reloads the list, and
                    // the new data marks the new default.
                    mListener.onAddressChanged();
                } else {
                    // Any answer other than "true" is shown as text, as the server's message.
                    myToast.show(result);
                }
            }
        });
    }

    class ViewHolder {
        TextView name, phone, address, edit;
        LinearLayout default_lay;
        ImageView img_default;
    }

    /**
     * Implemented by the host to reload the addresses once the default has changed on the server.
     */
    public interface OnDefaultAddressChanged {
        void onAddressChanged();
    }
}
