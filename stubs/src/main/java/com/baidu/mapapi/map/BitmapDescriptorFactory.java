package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's BitmapDescriptorFactory. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        // Ignores resourceId, while Baidu's factory loads that drawable as the marker picture.
        return new BitmapDescriptor();
    }
}
