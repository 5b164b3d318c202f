// Stand-in for the Baidu location SDK's client: start() posts one fix at "latitude,longitude" from system property umbrella.location.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        // Takes one fix from a system property, not from positioning, and posts it once; the scan
        // span in the stored option is never read.
        String[] parts = System.getProperty("umbrella.location", "31.2304,121.4737").split(",");
        final BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()), 0f);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    // A fix not yet delivered is dropped.
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
