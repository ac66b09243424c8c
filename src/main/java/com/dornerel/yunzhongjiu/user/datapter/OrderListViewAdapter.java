/*
 * Lists a user's orders. Each row shows the order number, status, a price or points amount, a
 * nested list of its goods, and up to three action buttons taken from the order's button list. A
 * click on a button runs an OnBtnClickListener keyed by that button's code. Most codes open
 * another screen with the order id, while one asks for confirmation and then sends a
 * confirm-receipt request. On a "200" reply the listener given to setReceived is notified, so the
 * host can react, and the adapter's tag is passed on to the goods adapter and to some screens.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.databean.OrderListDataBean;
import com.dornerel.yunzhongjiu.shopcart.PayContentActivity;
import com.dornerel.yunzhongjiu.user.AddEvaluateActivity;
import com.dornerel.yunzhongjiu.user.LogisticsActivity;
import com.dornerel.yunzhongjiu.user.OrderDetailsActivity;
import com.dornerel.yunzhongjiu.user.RenewActivity;
import com.dornerel.yunzhongjiu.user.TakeGoodsActivity;
import com.dornerel.yunzhongjiu.utils.TimeUtils;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListViewAdapter extends BaseAdapter {

    private Context context;
    private List<OrderListDataBean> data;
    /**
     * Passed to each nested OrderGoodsListViewAdapter as its description mode, and as the type or
     * tag extra of the pay and details screens.
     */
    private int tag;

    /**
     * Called by seedReceive on a "200" reply; it must be set through setReceived before a receipt
     * is confirmed.
     */
    private OnReceiveListener mListener;

    public OrderListViewAdapter(Context context, List<OrderListDataBean> data, int tag) {
        this.context = context;
        this.data = data;
        this.tag = tag;
    }

    /**
     * 确认收货监听
     */
    public interface OnReceiveListener {
        /**
         * Runs on the success path of the confirm request, before the loading dialog is dismissed.
         */
        void onReceive();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setReceived(OnReceiveListener listener) {
        this.mListener = listener;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_order, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is stored in the row's tag so a recycled convertView skips the
            // ButterKnife lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any is_seed other than 5 shows total_amount behind a ¥ sign.
        if (data.get(position).getIs_seed() == 5) {
            // 积分订单
            viewHolder.price_order.setText("消耗积分" + data.get(position).getIntegral());
        } else {
            viewHolder.price_order.setText("¥" + data.get(position).getTotal_amount());
        }

        viewHolder.orderId.setText("订单号：" + data.get(position).getOrder_sn());
        List<OrderListDataBean.GoodsListsBean> goods_lists = data.get(position).getGoods_lists();
        // A new goods adapter is built on every bind, so a recycled row never shows the previous
        // order's goods. tag sets the goods adapter's description mode.
        viewHolder.list_view_goods.setAdapter(new OrderGoodsListViewAdapter(context, goods_lists, tag));
        viewHolder.goods_num.setText("共 " + data.get(position).getGoods_lists().size() + " 件商品");
        // The nested ListView is made unfocusable so it does not take focus away from the outer
        // row.
        viewHolder.list_view_goods.setFocusable(false);

        viewHolder.orderStatus.setText(data.get(position).getOrder_status_name());

        // 待付：实付：
        if (data.get(position).getOrder_status() == 0) {
            // Only order_status 0 labels the amount as still due; every other status labels it as
            // paid.
            viewHolder.text.setText("待付：");
        } else {
            viewHolder.text.setText("实付：");
        }

        // Recycled rows may have hidden buttons from a previous order
        viewHolder.btn_left.setVisibility(View.VISIBLE);
        viewHolder.btn_right.setVisibility(View.VISIBLE);
        viewHolder.btn_1.setVisibility(View.VISIBLE);

        // The button list drives the footer. Entry 0 goes to btn_right, entry 1 to btn_left and
        // entry 2 to btn_1, and unused buttons are hidden. For example, two entries show btn_right
        // and btn_left and hide btn_1, while zero entries or more than three hide all three
        // buttons.
        int size = data.get(position).getBtn().size();
        if (size == 1) {
            viewHolder.btn_left.setVisibility(View.GONE);
            viewHolder.btn_1.setVisibility(View.GONE);
            viewHolder.btn_right.setText(data.get(position).getBtn().get(0).getName());
            // Listeners are replaced on each bind, so a recycled button acts for this row's
            // position and code.
            viewHolder.btn_right.setOnClickListener(new OnBtnClickListener(
                    data.get(position).getBtn().get(0).getCode(), position));

        } else if (size == 2) {
            viewHolder.btn_1.setVisibility(View.GONE);
            viewHolder.btn_right.setText(data.get(position).getBtn().get(0).getName());
            viewHolder.btn_left.setText(data.get(position).getBtn().get(1).getName());
            viewHolder.btn_right.setOnClickListener(new OnBtnClickListener(
                    data.get(position).getBtn().get(0).getCode(), position));
            viewHolder.btn_left.setOnClickListener(new OnBtnClickListener(
                    data.get(position).getBtn().get(1).getCode(), position));

        } else if (size == 3) {
            viewHolder.btn_right.setText(data.get(position).getBtn().get(0).getName());
            viewHolder.btn_left.setText(data.get(position).getBtn().get(1).getName());
            viewHolder.btn_1.setText(data.get(position).getBtn().get(2).getName());
            viewHolder.btn_right.setOnClickListener(new OnBtnClickListener(
                    data.get(position).getBtn().get(0).getCode(), position));
            viewHolder.btn_left.setOnClickListener(new OnBtnClickListener(
                    data.get(position).getBtn().get(1).getCode(), position));
            viewHolder.btn_1.setOnClickListener(new OnBtnClickListener(
                    data.get(position).getBtn().get(2).getCode(), position));

        } else {
            viewHolder.btn_left.setVisibility(View.GONE);
            viewHolder.btn_right.setVisibility(View.GONE);
            viewHolder.btn_1.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Captures one button's code and the row position at bind time, then reads the order from data
     * at that position when clicked. The list should therefore not change order between binding
     * and a click without the rows being redrawn.
     */
    private class OnBtnClickListener implements View.OnClickListener {

        private String code;
        private int position;

        public OnBtnClickListener(String code, int position) {
            this.code = code;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            // Codes are compared as exact strings; an unknown code falls to default and does
            // nothing.
            switch (code) {
                case "001":
                    // 付款
                    intent = new Intent(context, PayContentActivity.class);
                    intent.putExtra("order_id", data.get(position).getOrder_id());
                    intent.putExtra("type", tag);
                    context.startActivity(intent);
                    break;

                case "002":
                    // 订单详情
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_id", data.get(position).getOrder_id());
                    // is_take 1 replaces the adapter's tag with 3 for the details screen. The same
                    // flag picks the request endpoint in confirmReceive.
                    if (data.get(position).getIs_take() == 1) {
                        intent.putExtra("tag", 3);
                    } else {
                        intent.putExtra("tag", tag);
                    }
                    context.startActivity(intent);
                    break;

                case "004":
                    // 续期
                    intent = new Intent(context, RenewActivity.class);
                    intent.putExtra("order_sn", data.get(position).getOrder_sn());
                    intent.putExtra("order_id", data.get(position).getOrder_id());
                    // The renewal amount is read from the clicked button's entry.
                    for (OrderListDataBean.BtnBean btn : data.get(position).getBtn()) {
                        if (code.equals(btn.getCode())) {
                            intent.putExtra("money", btn.getMoney());
                        }
                    }
                    context.startActivity(intent);
                    break;

                case "005":
                    // 确认收货
                    showCancelDialog(position);
                    break;

                case "006":
                    // 提货
                    intent = new Intent(context, TakeGoodsActivity.class);
                    intent.putExtra("order_id", data.get(position).getOrder_id());
                    context.startActivity(intent);
                    break;

                case "007":
                    // 物流信息
                    intent = new Intent(context, LogisticsActivity.class);
                    intent.putExtra("order_id", data.get(position).getOrder_id());
                    context.startActivity(intent);
                    break;

                case "008":
                    // 评价
                    intent = new Intent(context, AddEvaluateActivity.class);
                    intent.putExtra("order_id", data.get(position).getOrder_id());
                    // Codes "008" and "009" open the same screen and differ only in this type
                    // value, 1 or 2.
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                    break;

                case "009":
                    // 评价
                    intent = new Intent(context, AddEvaluateActivity.class);
                    intent.putExtra("order_id", data.get(position).getOrder_id());
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                    break;

                // Unlike "001", this sends a fixed type of 4 to the pay screen. It also passes the
                // converted add time, the total amount and the order number.
                case "011":
                    intent = new Intent(context, PayContentActivity.class);
                    intent.putExtra("order_id", data.get(position).getOrder_id());
                    intent.putExtra("type", 4);
                    intent.putExtra("add_time", TimeUtils.timeToData(data.get(position).getAdd_time()));
                    intent.putExtra("total_amount", data.get(position).getTotal_amount());
                    intent.putExtra("order_sn", data.get(position).getOrder_sn());
                    context.startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows a yes/no dialog. Only the positive button goes on to confirmReceive; the negative one
     * just dismisses the dialog.
     */
    private void showCancelDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
                confirmReceive(position);
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens a loading dialog that seedReceive closes when the request ends. It then picks the
     * endpoint from is_take: 1 goes to the take-status update and any other value goes to order
     * confirmation.
     */
    private void confirmReceive(final int position) {
        MyLoadingDialog myLoadingDialog = new MyLoadingDialog();
        final Dialog dialog = myLoadingDialog.createDialog(context, "加载中...");
        dialog.show();

        int order_id = data.get(position).getOrder_id();
        String url;
        if (data.get(position).getIs_take() == 1) {
            url = "https://api.shop.example/v1.order_new/updateTakeStatus";
        } else {
            url = "https://api.shop.example/v1.user_order/confirmOrder";
        }

        seedReceive(dialog, order_id, url);
    }

    /**
     * Sends a GET with user_id and order_id as string parameters. code is compared as a string, so
     * only "200" counts as success; any other value, or a failed request, closes the loading dialog
     * and shows a failure toast.
     */
    private void seedReceive(final Dialog dialog, int order_id, String url) {
        // User id and order id are sent as strings, so order 57 goes out as "57". The callback
        // runs once the request completes.
        OkHttpUtils.get().url(url)
                .addParams("user_id", UserUtils.getUserId(context) + "")
                .addParams("order_id", order_id + "")
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when the reply is not JSON or has no
                            // code field; the catch below only prints the stack trace.
                            if (jsonObject.getString("code").equals("200")) {
                                // The listener runs before dismiss, so the host is told of the
                                // change while the loading dialog is still showing.
                                mListener.onReceive();
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                                Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Holds the twelve views of an order row, filled through
     * OrderListViewAdapter$ViewHolder_ViewBinding by ButterKnife.bind. The fields stay
     * package-private so that binding class can assign them.
     */
    public class ViewHolder {

        @BindView(R.id.name_goods)
        TextView name_goods;

        @BindView(R.id.price_order)
        TextView price_order;

        @BindView(R.id.img_order)
        ImageView img_order;

        @BindView(R.id.describe_tv)
        TextView describe_tv;

        @BindView(R.id.list_view_goods)
        ListView list_view_goods;

        @BindView(R.id.goods_num)
        TextView goods_num;

        @BindView(R.id.btn_left)
        TextView btn_left;

        @BindView(R.id.btn_right)
        TextView btn_right;

        @BindView(R.id.btn_1)
        TextView btn_1;

        @BindView(R.id.order_status)
        TextView orderStatus;

        @BindView(R.id.order_id)
        TextView orderId;

        @BindView(R.id.text)
        TextView text;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
