// Stand-in for the AMap services SDK's RegeocodeAddress: the parts of a reverse-geocoded address.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String neighborhood;
    private final String township;
    private final String district;
    private final List<BusinessArea> businessAreas = new ArrayList<>();

    RegeocodeAddress(String neighborhood, String township, String district) {
        this.neighborhood = neighborhood;
        this.township = township;
        this.district = district;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    /**
     * Always empty here; AMap fills it with business areas near the point.
     */
    public List<BusinessArea> getBusinessAreas() {
        return businessAreas;
    }

    public String getTownship() {
        return township;
    }

    public String getDistrict() {
        return district;
    }
}
