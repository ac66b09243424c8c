/*
 * Drives a resend-code button. While counting down it disables the TextView, shows the remaining
 * seconds with the leading characters in red, and sets a gray background. When the count ends it
 * restores a clickable resend label and an active background. type picks between two background
 * sets, and other values keep the current background. Counting begins when the caller calls
 * start().
 */
package com.dornerel.yunzhongjiu.view;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private int type;//按钮背景样式类型

    public CountDownTimerUtils(TextView textView, int TYPE, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        type = TYPE;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Integer division truncates, so 59999 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重发");  //设置倒计时时间

        if (type == 1) {
            mTextView.setBackgroundResource(R.drawable.bg_gray_get_code);
        } else if (type == 2) {
            mTextView.setBackgroundResource(R.drawable.bg_gray_shape_25px);
        }

        //将文字开头部分设为红色
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        /**
         * public void setSpan(Object what,int start,int end,int flags) {
         * 主要是起到样式作用，what是样式，start是起始位置
         * end是结束位置 0是起始位置
         * Spannable.SPAN_INCLUSIVE_EXCLUSIVE
         * 在指定范围前端插入的字符会应用样式，后端插入的不会(前包含后不包含)
         * }
         */
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    //当计时结束的时候主动调用
    @Override
    public void onFinish() {
        //设置倒计时结束之后的按钮样式
        mTextView.setText("点击重发");
        // The view becomes clickable again here, so a new timer can be started from its click
        // handler.
        mTextView.setClickable(true);
        if (type == 1) {
            mTextView.setBackgroundResource(R.drawable.bg_code_shape_23px);
        } else if (type == 2) {
            mTextView.setBackgroundResource(R.drawable.bg_red_shape_25px);
        }
    }
}
