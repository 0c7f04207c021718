package com.garlatia.hbhforworkers.usermodule.recycler.model;

import com.amap.api.services.core.LatLonPoint;

/**
 * One row of the resident-address list: a POI found by the nearby or keyword search.
 */
public class SelectedPositionModel {
    public String titleName;
    public String cityName;
    /**
     * District (AMap's ad name).
     */
    public String ad;
    public String snippet;
    public LatLonPoint point;

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }
}
