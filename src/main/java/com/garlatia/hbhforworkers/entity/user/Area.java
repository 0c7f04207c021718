/*
 * Carries one address as a serializable bean: the four administrative levels with their codes, a
 * free-text address, two coordinate pairs and, for area pickers, a list of sub-areas and a
 * selection flag. Fields are filled through setters, getTotalAddress joins the text parts for
 * display, and getTestArea builds a filled sample.
 */
package com.garlatia.hbhforworkers.entity.user;

import java.io.Serializable;
import java.util.List;

/**
 * 地区：省、市、区、街道（名称与编号）、详细地址与经纬度。用于工人的常驻地址（随 User 序列化存入
 * 本地数据库）、订单的上门地址，以及服务区域选择（areaList 为下级街道，isSelected 为选中状态）。
 * addressLat/addressLng 是工人修改常驻地址时选定的坐标（提交为 wd/jd）。
 * 未定位时坐标为默认值：纬度 30、经度 120，各页面据此判断是否需要提示打开定位权限。
 */
public class Area implements Serializable {
    private String province;
    private String provinceNo;
    private String city;
    private String cityNo;
    private String district;
    private String districtNo;
    private String street;
    private String streetNo;
    private String address;
    private double lat = 30;
    private double lng = 120;
    /**
     * Unlike lat/lng these have no field default, so they read 0 until a point is chosen.
     */
    private double addressLat;
    private double addressLng;
    /**
     * Nothing in this class assigns it, so getAreaList can return null; when a list is present the
     * getter returns that same list object, not a copy.
     */
    private List<Area> areaList;
    private boolean isSelected;

    /**
     * Sample address for previewing screens.
     */
    public static Area getTestArea() {
        // The sample sets its own lat/lng, replacing the 30/120 defaults, but leaves
        // addressLat/addressLng at 0 and areaList null.
        Area area = new Area();
        area.setProvince("浙江省");
        area.setProvinceNo("330000");
        area.setCity("杭州市");
        area.setCityNo("330100");
        area.setDistrict("西湖区");
        area.setDistrictNo("330106");
        area.setStreet("文新街道");
        area.setStreetNo("330106011");
        area.setAddress("文一西路100号");
        area.setLat(30.2894);
        area.setLng(120.1000);
        return area;
    }

    /**
     * 省市区街道与详细地址依次相连，空的部分跳过（订单列表只有详细地址时就是详细地址本身）。
     */
    public String getTotalAddress() {
        // Parts are joined with no separator: with province "A", city null, district "", street
        // "B" and address "C" the result is "ABC"; when every part is null or empty it is ""
        // rather than null.
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, district, street, address}) {
            // Checking both null and length keeps the text "null" out of the result and treats
            // empty parts the same as missing ones.
            if (part != null && part.length() > 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceNo(String provinceNo) {
        this.provinceNo = provinceNo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrictNo(String districtNo) {
        this.districtNo = districtNo;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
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

    public double getAddressLat() {
        return addressLat;
    }

    public void setAddressLat(double addressLat) {
        this.addressLat = addressLat;
    }

    public double getAddressLng() {
        return addressLng;
    }

    public void setAddressLng(double addressLng) {
        this.addressLng = addressLng;
    }

    public List<Area> getAreaList() {
        return areaList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
