package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BaiduMap, the map a MapView shows. With no tiles to draw on,
 * overlays and moves of the map leave nothing to see.
 */
public class BaiduMap {
    BaiduMap() {
    }

    public void clear() {
    }

    public void addOverlay(MarkerOptions options) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }
}
