/*
 * Shows a popup for choosing a weight and a month for one item from ZhongjiuDetailsData, with the
 * item's name, first picture and a price. The constructor fills the views from data, configures
 * the window, and then hooks the confirm and cancel buttons, whose clicks are forwarded to an
 * OnItemClickListener set by the caller. A tap in the weight grid, when the item is not free, or
 * in the month grid marks the choice in that grid's adapter and reports the value through
 * OnWeightSelectedListener. Weight taps also recompute the shown price.
 */
package com.dornerel.yunzhongjiu.zhongjiu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.databean.ZhongjiuDetailsData;
import com.dornerel.yunzhongjiu.utils.PriceUtils;
import com.dornerel.yunzhongjiu.zhongjiu.adapter.SeedPopWindowGridViewAdapter;

public class ZhongjiuDetailsPopWindow
        extends PopupWindow implements View.OnClickListener {

    private View view;
    private TextView confirm;
    private RelativeLayout cancel;
    private OnItemClickListener mListener;
    private SeedPopWindowGridViewAdapter gridViewAdapter1;
    private SeedPopWindowGridViewAdapter gridViewAdapter2;
    private OnWeightSelectedListener mWeightListener;
    private ZhongjiuDetailsData data;
    private TextView price_goods;

    public ZhongjiuDetailsPopWindow(Context context, ZhongjiuDetailsData data) {
        super(context);
        this.data = data;
        // initView has to run first: setPopWindow uses view as content, and the two listener calls
        // below use confirm and cancel, which initView assigns.
        initView(context);
        setPopWindow();
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initView(final Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_zhongjiu_details, null);
        confirm = (TextView) view.findViewById(R.id.confirm_pop);
        cancel = (RelativeLayout) view.findViewById(R.id.cancel_pop);
        price_goods = (TextView) view.findViewById(R.id.price_goods);
        // Items with is_free 1 show shop_price as it is. Others show the first weight times
        // shop_price as a double; a weight of 2 and a price of "50" display ¥100.0.
        if (data.getIs_free() == 1) {
            price_goods.setText("¥" + data.getShop_price());
        } else {
            double price = Double.parseDouble(""+data.getWeight().get(0)) * Double.parseDouble(data.getShop_price());
            price_goods.setText("¥" + price);
        }

        TextView name_goods = (TextView) view.findViewById(R.id.name_goods);
        name_goods.setText(data.getGoods_name());

        ImageView img_goods = (ImageView) view.findViewById(R.id.img_goods);
        Picasso.with(context).load(data.getPic().get(0)).into(img_goods);

        GridView grid_view_weight = (GridView) view.findViewById(R.id.grid_view_weight);
        GridView grid_view_time = (GridView) view.findViewById(R.id.grid_view_time);

        // The adapters receive grid types 1 and 2, while the click listeners use 0 for weight and
        // 1 for month; these are separate values.
        gridViewAdapter1 = new SeedPopWindowGridViewAdapter(context, data.getWeight(), 1, data.getIs_free());
        grid_view_weight.setAdapter(gridViewAdapter1);
        gridViewAdapter2 = new SeedPopWindowGridViewAdapter(context, data.getMonth(), 2, data.getIs_free());
        grid_view_time.setAdapter(gridViewAdapter2);

        grid_view_weight.setOnItemClickListener(new OnGridViewClickListener(0));
        grid_view_time.setOnItemClickListener(new OnGridViewClickListener(1));
    }

    @SuppressLint("InlinedApi")
    private void setPopWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xa0000000));
    }

    /**
     * The weight and month handlers call this listener without a null check, so it has to be set
     * before the user taps either grid.
     */
    public void setWeightSelected(OnWeightSelectedListener listener) {
        mWeightListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Confirm and cancel both arrive here, and the popup does not dismiss itself; the caller tells
     * them apart by the view's id.
     */
    @Override
    public void onClick(View view) {
        if (mListener != null)
            mListener.setOnItemClick(view);
    }


    /**
     * PopupWindow内部条目的点击事件回调
     */
    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }

    /**
     * 重量选择监听
     */
    public interface OnWeightSelectedListener {
        /**
         * gridType is 0 for a weight choice and 1 for a month choice, the same value
         * OnGridViewClickListener was built with.
         */
        void onWeightSelected(float weight, int gridType);
    }


    private class OnGridViewClickListener implements AdapterView.OnItemClickListener {

        private int gridType;

        public OnGridViewClickListener(int gridType) {
            this.gridType = gridType;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (gridType == 0) {
                // Weight taps on free items are ignored, leaving the selection and the shown price
                // unchanged.
                if (data.getIs_free()!=1){
                gridViewAdapter1.setCheckedPosition(position);
                gridViewAdapter1.notifyDataSetChanged();
                mWeightListener.onWeightSelected(data.getWeight().get(position), gridType);
                    // The price is recomputed from the tapped weight through PriceUtils.mul on
                    // string values, so picking weight 3 with price "50" shows the product of 3
                    // and 50.
                    String price = PriceUtils.mul(String.valueOf(data.getWeight().get(position)), data.getShop_price());
                    price_goods.setText("¥" + price);
                }

            } else if (1 == gridType) {
                gridViewAdapter2.setCheckedPosition(position);
                gridViewAdapter2.notifyDataSetChanged();
                // A month tap only moves the check mark and reports the month value; the price is
                // left as it is.
                mWeightListener.onWeightSelected(data.getMonth().get(position), gridType);

            }
        }

    }

}
