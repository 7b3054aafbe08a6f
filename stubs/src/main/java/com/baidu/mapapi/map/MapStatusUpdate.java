package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MapStatusUpdate: a move of the map. */
public class MapStatusUpdate {
    MapStatusUpdate() {
    }
}
