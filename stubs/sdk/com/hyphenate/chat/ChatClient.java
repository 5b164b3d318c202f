// Stand-in for the Hyphenate helpdesk chat client: no chat server; a login with a non-empty user and password signs in.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    public static class Options {
        String appkey;
        String tenantId;

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }
    }

    private static final ChatClient instance = new ChatClient();
    private Options options;
    private boolean debugMode;
    private boolean loggedIn;

    public static ChatClient getInstance() {
        return instance;
    }

    public boolean init(Context context, Options options) {
        this.options = options;
        // Reports success whatever the options, and the context is not read.
        return true;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isLoggedInBefore() {
        return loggedIn;
    }

    public void login(String user, String password, Callback callback) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            // The callback runs before login returns, on the caller's thread, and no server is
            // asked.
            callback.onError(1, "empty user name or password");
            return;
        }
        loggedIn = true;
        callback.onSuccess();
    }
}
