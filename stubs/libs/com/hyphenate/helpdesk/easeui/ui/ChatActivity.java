package com.hyphenate.helpdesk.easeui.ui;

// Plain stand-in for the Easemob helpdesk UI's chat screen: the chat service is not part of this app,
// so the screen only says so under the title it was given.

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {
    public static final String EXTRA_SERVICE_IM_NUMBER = "im_service_number";
    public static final String EXTRA_SHOW_NICK = "show_nick";
    public static final String EXTRA_TITLE_NAME = "title_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title extra is read here; the real screen also opens a chat with the given
        // service number.
        String titleName = getIntent().getStringExtra(EXTRA_TITLE_NAME);
        if (titleName != null) {
            setTitle(titleName);
        }
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("在线客服服务不在此应用中");
        setContentView(textView);
    }
}
