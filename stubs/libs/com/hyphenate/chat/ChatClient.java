package com.hyphenate.chat;

// Plain stand-in for the Easemob helpdesk SDK's ChatClient (no chat service here): accounts and the
// logged-in user are kept in memory, and each request is answered on the main thread as the
// service answers it.

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class ChatClient {
    // The service's error codes for these cases.
    private static final int USER_AUTHENTICATION_FAILED = 202;
    private static final int USER_ALREADY_EXIST = 203;
    private static final int USER_NOT_FOUND = 204;
    private static ChatClient instance;
    private final Map<String, String> accounts = new HashMap<>();
    private String currentUser;

    public static synchronized ChatClient getInstance() {
        if (instance == null) {
            instance = new ChatClient();
        }
        return instance;
    }

    public void register(String username, String password, Callback callback) {
        if (accounts.containsKey(username)) {
            answer(callback, USER_ALREADY_EXIST, "user already exist");
        } else {
            accounts.put(username, password);
            answer(callback, 0, null);
        }
    }

    public void login(String username, String password, Callback callback) {
        if (!accounts.containsKey(username)) {
            answer(callback, USER_NOT_FOUND, "user not found");
        } else if (!accounts.get(username).equals(password)) {
            answer(callback, USER_AUTHENTICATION_FAILED, "invalid password");
        } else {
            currentUser = username;
            answer(callback, 0, null);
        }
    }

    /**
     * unbindToken is ignored here; the SDK uses it to unbind this device's push token on logout.
     */
    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        answer(callback, 0, null);
    }

    /**
     * Cleared when the process ends, whereas the SDK keeps a login across app restarts until
     * logout.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    private void answer(final Callback callback, final int code, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, error);
                }
            }
        });
    }
}
