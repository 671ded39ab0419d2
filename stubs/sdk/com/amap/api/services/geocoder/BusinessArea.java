// Stand-in for the AMap services SDK's BusinessArea.
package com.amap.api.services.geocoder;

public class BusinessArea {
    private final String name;

    public BusinessArea(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
