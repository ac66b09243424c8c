package cn.jpush.im.android.api;

// Plain stand-in for JPush's JMessageClient (no messaging service here): no conversations are held.

import java.util.ArrayList;
import java.util.List;

public class JMessageClient {

    public static List<Object> getConversationList() {
        return new ArrayList<>();
    }
}
