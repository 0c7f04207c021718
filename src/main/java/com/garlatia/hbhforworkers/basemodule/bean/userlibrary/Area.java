/*
 * A mutable place built up field by field through setters. Province, city and street can be
 * written but not read back through this class, while district, address and the coordinates also
 * have getters.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

/**
 * 一个定位到的地点：省、市、区、街道、详细地址与经纬度（定位、选点与核销安装时使用）。
 */
public class Area {

    private String province;
    private String city;
    private String district;
    private String street;
    private String address;
    /**
     * lat and lng both default to 0.0, which is a real point on the map, so an unset location
     * cannot be told apart from those coordinates by value.
     */
    private double lat;
    private double lng;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
