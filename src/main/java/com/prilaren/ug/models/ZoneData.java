/*
 * Binds an int position to one MyZoneData value; both are set only by the constructor, as no
 * setters exist.
 */
package com.prilaren.ug.models;

public class ZoneData {
    private int position;
    private MyZoneData myZoneData;

    public ZoneData(int position, MyZoneData myZoneData) {
        this.position = position;
        this.myZoneData = myZoneData;
    }

    public int getPosition() {
        return position;
    }

    public MyZoneData getMyZoneData() {
        return myZoneData;
    }
}
