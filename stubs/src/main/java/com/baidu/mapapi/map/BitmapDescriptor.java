package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's BitmapDescriptor: a marker picture. */
public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
