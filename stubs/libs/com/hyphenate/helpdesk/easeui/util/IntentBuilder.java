package com.hyphenate.helpdesk.easeui.util;

// Plain stand-in for the Easemob helpdesk UI's IntentBuilder: an Intent for the chat screen, which
// here is ChatActivity saying the chat service is not part of this app.

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

public class IntentBuilder {
    private Context context;
    private String serviceIMNumber;
    private boolean showUserNick;
    private String titleName;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        return this;
    }

    public IntentBuilder setTitleName(String titleName) {
        this.titleName = titleName;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_SERVICE_IM_NUMBER, serviceIMNumber);
        intent.putExtra(ChatActivity.EXTRA_SHOW_NICK, showUserNick);
        intent.putExtra(ChatActivity.EXTRA_TITLE_NAME, titleName);
        return intent;
    }
}
