/*
 * Handles taps on terminal markers. It looks up the Terminal bound to the tapped marker, makes it
 * the activity's selected entry and shows it. When routes are enabled and both the route search
 * and the user's location marker exist, it also starts a walking route search from the user's
 * position to the terminal and shows a route info window at that terminal. All state it reads and
 * changes lives on the activity.
 */
package com.velnevia.umbrella;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.velnevia.umbrella.model.Terminal;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final UmbrellaMapActivity activity;

    MarkerClickListener(UmbrellaMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Terminal entry = this.activity.markerEntries.get(marker);
        // A marker with no Terminal, or a tap on the already selected terminal (same terminalNo),
        // changes nothing, though the tap is still consumed.
        if (entry != null && (this.activity.selectedEntry == null || this.activity.selectedEntry.terminalNo.compareTo(entry.terminalNo) != 0)) {
            this.activity.clearSelection();
            this.activity.selectedEntry = entry;
            this.activity.showEntry(entry);

            if (this.activity.showRoute && this.activity.routePlanSearch != null && this.activity.localMarker != null) {

                this.activity.navigating = true;
                LatLng position = new LatLng(entry.latitude, entry.longitude);
                PlanNode endNode = PlanNode.withLocation(position);
                PlanNode startNode = PlanNode.withLocation(this.activity.localMarker.getPosition());
                this.activity.routePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode).to(endNode));

                // The route layout is inflated once and reused on later taps.
                if (this.activity.routeInfoLayout == null) {
                    this.activity.routeInfoLayout = (LinearLayout) LayoutInflater.from(this.activity)
                            .inflate(R.layout.layout_maptoast, null);
                }
                this.activity.infoWindow = new InfoWindow(this.activity.routeInfoLayout, position, -255);
                this.activity.baiduMap.showInfoWindow(this.activity.infoWindow);
            }


        }

        // Returning true consumes every marker tap, including ignored ones.
        return true;
    }

}
