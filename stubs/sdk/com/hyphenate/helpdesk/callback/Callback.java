// Stand-in for the Hyphenate helpdesk's result callback.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
