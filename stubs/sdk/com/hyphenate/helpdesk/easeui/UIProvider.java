// Stand-in for the Hyphenate helpdesk UI provider: nothing to set up for the plain chat fragment.
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

public class UIProvider {
    private static final UIProvider instance = new UIProvider();

    public static UIProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
