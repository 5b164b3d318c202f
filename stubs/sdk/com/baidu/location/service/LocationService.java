// Stand-in for the Baidu location service class the app constructs: it only holds a location client.
package com.baidu.location.service;

import android.content.Context;

import com.baidu.location.LocationClient;

public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }
}
