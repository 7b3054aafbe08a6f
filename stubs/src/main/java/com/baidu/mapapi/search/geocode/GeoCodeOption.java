package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu map SDK's GeoCodeOption: the city and address to look up. */
public class GeoCodeOption {
    /**
     * Keeps nothing, while Baidu's option holds the city and address to look up.
     */
    public GeoCodeOption city(String city) {
        return this;
    }

    public GeoCodeOption address(String address) {
        return this;
    }
}
