/*
 * Quantity stepper built on a three-view layout. Both buttons share one click handler, which moves
 * the count by one within 1..goods_storage, redraws the number and reports the new count to the
 * listener. setGoods_storage only sets the upper bound for later clicks. setGoodsNum writes the
 * count directly.
 */
package com.dornerel.yunzhongjiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;

/**
 * 数量加减控件：数量保持在 1 到库存之间，点击加减后回调新数量。
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

    private int amount = 1; //购买数量
    /**
     * With the default of 1, the increase button does nothing until setGoods_storage raises the
     * limit.
     */
    private int goods_storage = 1; //商品库存

    private OnAmountChangeListener mListener;

    private TextView tvAmount;
    private TextView btnDecrease;
    private TextView btnIncrease;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        tvAmount = (TextView) findViewById(R.id.amount_num);
        btnDecrease = (TextView) findViewById(R.id.amount_decrease);
        btnIncrease = (TextView) findViewById(R.id.amount_increase);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        tvAmount.setText(amount + "");
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    /**
     * 设置显示的数量，不回调监听
     */
    public void setGoodsNum(int num) {
        // The value is not clamped to 1..goods_storage; later clicks step from whatever is stored
        // here.
        amount = num;
        tvAmount.setText(amount + "");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.amount_decrease) {
            // At a bound the click returns before redrawing, so the listener is not called. With
            // storage 3 and amount 3, increase leaves 3 and reports nothing.
            if (amount <= 1) {
                return;
            }
            amount--;
        } else if (i == R.id.amount_increase) {
            if (amount >= goods_storage) {
                return;
            }
            amount++;
        }
        tvAmount.setText(amount + "");
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
