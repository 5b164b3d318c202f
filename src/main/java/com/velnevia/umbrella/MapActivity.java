/*
 * A bare map screen that reuses the shared map base class and only inflates the activity_map
 * layout.
 */
package com.velnevia.umbrella;

import android.os.Bundle;

public class MapActivity extends UmbrellaMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
    }


}
