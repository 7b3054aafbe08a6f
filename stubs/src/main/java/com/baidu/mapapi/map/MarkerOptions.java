package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's MarkerOptions: where a marker goes and its picture. */
public class MarkerOptions {
    /**
     * Keeps nothing, while Baidu's MarkerOptions stores the point and the icon.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
