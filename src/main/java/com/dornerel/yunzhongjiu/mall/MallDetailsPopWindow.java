/*
 * Bottom popup for choosing a goods item's spec options and quantity before a confirm or cancel
 * action. For goods with specs, the constructor fills the views and at once looks up the SKU built
 * from the first option in each spec group. Each later option tap rewrites one slot of spaceId and
 * looks the SKU up again. A successful lookup replaces goodsPrice, sku_id and key, and a quantity
 * change multiplies the current goodsPrice by the amount. Both buttons report the current key and
 * sku_id through OnPopClickListener.
 */
package com.dornerel.yunzhongjiu.mall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.mall.adapter.GoodsSkuListViewAdapter;
import com.dornerel.yunzhongjiu.network.response.GoodsListData;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.PriceUtils;
import com.dornerel.yunzhongjiu.view.AmountView;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MallDetailsPopWindow extends PopupWindow implements View.OnClickListener {

    private View view;
    private RelativeLayout cancel;
    private TextView confirm;
    private TextView price_goods_tv;
    private ImageView img_goods;
    private ListView listView;

    /**
     * Quantity last chosen in the AmountView; multiplied by the SKU price after each lookup.
     */
    private int num=1;
    /**
     * Current SKU id, server spec key and unit price string; sku_id and key are what the buttons
     * report, and key stays null for goods without specs.
     */
    private String sku_id;
    private String key;
    private String goodsPrice;

    private GoodsListData data;

    private MyToast myToast;

    private Dialog dialog;

    /**
     * data is stored before initView, which reads it, and the click listeners are attached only
     * after initView has found confirm and cancel.
     */
    public MallDetailsPopWindow(Context context,GoodsListData data){
        super(context);
        this.data = data;
        initView(context);
        setPopWindow();
        myToast = new MyToast(context);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initView(final Context context){
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_mall_details,null);
        cancel = (RelativeLayout) view.findViewById(R.id.cancel_pop);
        price_goods_tv = (TextView) view.findViewById(R.id.price_goods);
        TextView name_goods = (TextView) view.findViewById(R.id.name_goods);
        confirm = (TextView) view.findViewById(R.id.confirm_pop);
        img_goods = (ImageView) view.findViewById(R.id.img_goods);
        AmountView amountView = (AmountView) view.findViewById(R.id.amount_view);
        listView = (ListView) view.findViewById(R.id.list_view);

        goodsPrice = data.getShop_price();

        price_goods_tv.setText("¥"+goodsPrice);
        name_goods.setText(data.getGoods_name());

        if (data.getSpec() != 0){//有规格参数
            // spaceId gets one slot per spec group, each starting at the id of that group's first
            // option; with first ids 12 and 40 the initial key is "12_40". Every group needs at
            // least one option.
            spaceId = new int[data.getSku().size()];
            for (int i=0;i<data.getSku().size();i++){
                spaceId[i] = data.getSku().get(i).getSpec_item().get(0).getId();
            }
            String key = getSpacIdStr(spaceId);
            // isFirst true means no loading dialog was opened for this lookup.
            judgeSKu(key,true,context);

            listView.setVisibility(View.VISIBLE);
            final GoodsSkuListViewAdapter adapter = new GoodsSkuListViewAdapter(context,data.getSku());
            listView.setAdapter(adapter);
            adapter.setOnGridSelectedListener(new GoodsSkuListViewAdapter.OnGridSelected() {
                @Override
                public void setSelected(int i, int j) {
                    // A loading dialog covers each tap-driven lookup; judgeSKu closes it when the
                    // response or error arrives.
                    dialog = new MyLoadingDialog().createDialog(context,"加载中...");
                    dialog.show();

                    // Only group i changes, so the key combines the new choice with the current
                    // choices of the other groups.
                    spaceId[i] = data.getSku().get(i).getSpec_item().get(j).getId();
                    String key = getSpacIdStr(spaceId);
                    judgeSKu(key,false,context);
                }
            });
        }else {//无规格参数
            listView.setVisibility(View.GONE);
            // Without specs the first SKU entry is used directly and no lookup is made.
            sku_id = data.getSku().get(0).getSku_id()+"";
        }

        Picasso.with(context).load(data.getOriginal_img()).into(img_goods);

        //加减控制
        amountView.setGoods_storage(50);
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                num = amount;
                // Multiplies the amount by the current unit price, both passed to PriceUtils.mul
                // as strings.
                String price = PriceUtils.mul(amount+"",goodsPrice);
                price_goods_tv.setText("¥"+price);
                // mNumListener is called without a null check, so setNumSelected must be called
                // before the user can change the amount.
                mNumListener.onNumSelected(amount);
            }
        });



    }

    /**
     * 判断是否有此商品
     */
    private void judgeSKu(String key,final boolean isFirst,final Context context) {

        OkHttpUtils.get().url("https://api.shop.example/v1.goods/getGoodsSku").
                addParams("key",key).
                addParams("goods_id",data.getGoods_id()+"").
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (!isFirst && dialog != null){
                    dialog.dismiss();
                }
            }

            @Override
            public void onResponse(String string, int i) {
                try {
                    // The initial lookup opened no dialog, so only tap-driven lookups dismiss one.
                    if (!isFirst){
                        dialog.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                         // The SKU price replaces goodsPrice, so later quantity changes multiply
                         // this price rather than the shop price.
                         goodsPrice = jsonObject1.getString("price");
                        String price1 = PriceUtils.mul(num+"",goodsPrice);//价格*数量
                        price_goods_tv.setText("¥"+price1);
                        sku_id = jsonObject1.getString("sku_id");
                        // Qualified with the class because the key parameter shadows the field.
                        MallDetailsPopWindow.this.key = jsonObject1.getString("key");
                        String url = jsonObject1.getString("spec_img");
                        // An empty spec_img keeps the current picture; a failed load shows
                        // ic_no_img.
                        if (!"".equals(url)){
                            Picasso.with(context).load(url).error(R.drawable.ic_no_img).into(img_goods);
                        }

                    }else {
                        // On any other code, price, sku_id and key keep their previous values.
                        myToast.show("暂无库存");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private int [] spaceId;
    /**
     * Joins the ids with underscores in group order, so {12, 40, 7} gives "12_40_7"; an empty
     * array returns null.
     */
    private String getSpacIdStr(int [] spaceId){
           String  spacId = null;
            for (int i=0;i<spaceId.length;i++){
                if (spacId == null){
                    spacId = spaceId[i]+"";
                }else {
                    spacId = spacId + "_"+spaceId[i];
                }

            }
        return spacId;


    }

    public interface OnSpacListener{
        void onSpacSelected(int[] spaceId);
    }
    private OnSpacListener mSpacListener;
    public void setSpacSelected(OnSpacListener listener){
        mSpacListener = listener;
    }

    public interface OnNumSelectedListener{
        void onNumSelected(int num);
    }
    private OnNumSelectedListener mNumListener;
    public void setNumSelected(OnNumSelectedListener listener){
        mNumListener = listener;
    }

    @SuppressLint("InlinedApi")
    private void setPopWindow(){
        // Full-width, content-height window that takes focus, with a semi-transparent black
        // background of alpha 0xa0.
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xa0000000));
    }

    //设置按钮点击
    public interface OnPopClickListener{
        void setOnPopClick(View view,String key,String sku_id);
    }
    private OnPopClickListener mListener;
    public void setOnPopClickListener(OnPopClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm and cancel share this handler, and the listener tells them apart by the view;
        // without a listener, clicks are ignored.
        if (mListener != null) {
            mListener.setOnPopClick(v,key,sku_id);//key为规格参数 sku_id为商品id
        }
    }
}
