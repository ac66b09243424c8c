/*
 * Shows cart items as list rows and lets the user tick items and change quantities, keeping the
 * shared data list in step with the screen. getView fills a recycled row from the item at its
 * position. It also wires click and quantity listeners that write back into that item, call the
 * item-selected listener, and refresh every row. The tag value switches between two modes: with
 * tag 1, quantity changes are also sent to the server and rows open the goods details screen;
 * otherwise only local state changes. A failed server update restores the old quantity through
 * numFailed.
 */
package com.dornerel.yunzhongjiu.shopcart;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.mall.GoodsDetailsActivity;
import com.dornerel.yunzhongjiu.network.response.ShopCartDataBean;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.AmountView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartAdapter extends BaseAdapter {

    private Context context;
    private List<ShopCartDataBean> data;
    /**
     * When true the quantity control is hidden, so rows can be ticked but not resized.
     */
    private boolean isDelete;
    /**
     * Called after every tick or quantity change with no null check, so setItemSelectedListener
     * has to run before the first row is touched.
     */
    private onItemSelectedListener mListener;
    private onNumChangedListener cListener;
    /**
     * 1 shows the goods number under sign, syncs quantities to the server and opens details on
     * tap; any other value shows the number under sign_order instead.
     */
    private int tag;
    private MyToast myToast;


    public ShopCartAdapter(Context context, List<ShopCartDataBean> data, boolean isDelete, int tag) {
        this.context = context;
        this.data = data;
        this.isDelete = isDelete;
        this.tag=tag;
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
        // The position doubles as the id, so ids follow list order rather than items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A row is inflated only when there is none to recycle; the holder rides on the view's tag
        // so later calls reuse the bound views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_shopcart, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each state is set on both branches because a recycled row still shows whatever the
        // previous item left on it.
        if (data.get(position).isChecked()) {
            viewHolder.img_select.setSelected(true);
        } else {
            viewHolder.img_select.setSelected(false);
        }

        if (tag==1){
            viewHolder.sign_lay.setVisibility(View.VISIBLE);
            viewHolder.sign.setText("编号:"+data.get(position).getGoods_sn());
        }else {
            viewHolder.sign_lay.setVisibility(View.GONE);
            viewHolder.sign_order.setText("编号:"+data.get(position).getGoods_sn());
        }



        Picasso.with(context).load(data.get(position).getOriginal_img()).into(viewHolder.img_goods);
        viewHolder.name_goods.setText(data.get(position).getGoods_name());
        viewHolder.guige_goods.setText(data.get(position).getKey_name());
        viewHolder.price.setText(data.get(position).getPrice());

        if (isDelete) {
            viewHolder.amountView.setVisibility(View.GONE);
        } else {
            viewHolder.amountView.setVisibility(View.VISIBLE);
            viewHolder.amountView.setGoodsNum(data.get(position).getGoods_num());
            viewHolder.amountView.setGoods_storage(50);
            // A new listener replaces the old one on every bind, so the captured position always
            // matches the item now shown.
            viewHolder.amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // In mode 1 the server call starts before goods_num is overwritten below, so
                    // changeNum still reads the old quantity to roll back to. For example, going
                    // from 2 to 3 saves oldNum 2, and the row shows 3 until the server answers.
                    if (tag==1){
                        data.get(position).setChecked(true);
                        changeNum(position,amount,viewHolder);
                    }
                    data.get(position).setGoods_num(amount);
                    mListener.onItemSelected();
                    ShopCartAdapter.this.notifyDataSetChanged();
                }
            });

        }

        viewHolder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).isChecked()) {
                    data.get(position).setChecked(false);
                } else {
                    data.get(position).setChecked(true);
                }
                mListener.onItemSelected();
                ShopCartAdapter.this.notifyDataSetChanged();
            }
        });

        if (tag==1){
            // Both halves of the row open the same details screen, passing the item's detail url
            // and goods id.
            viewHolder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("url", data.get(position).getDetail());
                    intent.putExtra("goods_id",data.get(position).getGoods_id());
                    context.startActivity(intent);

                }
            });

            viewHolder.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("url", data.get(position).getDetail());
                    intent.putExtra("goods_id",data.get(position).getGoods_id());
                    context.startActivity(intent);

                }
            });
        }

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.amount_view)
        AmountView amountView;
        @BindView(R.id.name_goods)
        TextView name_goods;
        @BindView(R.id.sign)
        TextView sign;
        @BindView(R.id.guige_goods)
        TextView guige_goods;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.img_goods)
        ImageView img_goods;
        @BindView(R.id.select)
        RelativeLayout select;
        @BindView(R.id.img_select)
        ImageView img_select;
        @BindView(R.id.layout1)
        RelativeLayout layout1;
        @BindView(R.id.layout2)
        RelativeLayout layout2;
        @BindView(R.id.sign_order)
        TextView sign_order;
        @BindView(R.id.sign_lay)
        RelativeLayout sign_lay;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sends the new quantity for one cart line as a GET request. The reply arrives asynchronously,
     * after the item already shows the new number.
     */
    private void changeNum(final int position, final int amount, final ViewHolder finalViewHolder) {
        // The quantity the server keeps until it takes the new one
        final ShopCartDataBean bean = data.get(position);
        final int oldNum = bean.getGoods_num();
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.cart/changeNum")
                .addParams("cart_id", "" + data.get(position).getId())
                .addParams("user_id", "" + UserUtils.getUserId(context))
                .addParams("num", "" + amount)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        numFailed(bean, oldNum, "修改数量失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Any code other than the string "200" rolls back and toasts the
                            // server's message; sending 3 over a saved 2 and getting another code
                            // puts 2 back. A reply that does not parse as JSON is only logged, and
                            // the new quantity stays.
                            if (!"200".equals(jsonObject.getString("code"))) {
                                numFailed(bean, oldNum, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Puts back the quantity the server kept, with the totals, and tells the user.
     */
    private void numFailed(ShopCartDataBean bean, int oldNum, String message) {
        // bean is the object captured when the request started, so the rollback reaches that item
        // even if rows have moved since.
        bean.setGoods_num(oldNum);
        mListener.onItemSelected();
        notifyDataSetChanged();
        myToast.show(message);
    }

    //对外开放接口
    public interface onItemSelectedListener {
        /**
         * Takes no arguments; listeners recompute whatever they need, such as totals, from the
         * shared list.
         */
        void onItemSelected();
    }

    public void setItemSelectedListener(onItemSelectedListener listener) {
        mListener = listener;
    }


    //对外开放接口
    public interface onNumChangedListener {
        void onNumChanged(int num);
    }

    public void setNumChangedListener(onNumChangedListener listener) {
        cListener = listener;
    }


}
