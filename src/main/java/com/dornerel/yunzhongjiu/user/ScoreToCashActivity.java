/*
 * Shows the activity_score_to_cash layout and adds no other logic; back closes the screen and,
 * because it takes a View, fits a layout click handler.
 */
package com.dornerel.yunzhongjiu.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dornerel.yunzhongjiu.R;

public class ScoreToCashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_to_cash);
    }

    public void back(View view) {
        finish();
    }
}
