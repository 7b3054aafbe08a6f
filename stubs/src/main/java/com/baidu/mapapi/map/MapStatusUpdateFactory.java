package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's MapStatusUpdateFactory. */
public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        // Ignores latLng, while Baidu's update centres the map on that point.
        return new MapStatusUpdate();
    }
}
