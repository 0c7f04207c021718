package com.garlatia.hbhforworkers.greendao.db.model;

/**
 * Entity mapped to table "service_area": one region of the base/area tree (its number, name,
 * parent number and level: 1 province, 2 city, 3 district, 4 street). A plain holder with no
 * validation; id is assigned on insert.
 */
public class ServiceArea {

    private Long id;
    private String area_no;
    private String area_name;
    private String p_area_no;
    private Integer area_type;

    public ServiceArea() {
    }

    /**
     * The order follows the columns that ServiceAreaDao.readEntity reads, 0 to 4.
     */
    public ServiceArea(Long id, String area_no, String area_name, String p_area_no, Integer area_type) {
        this.id = id;
        this.area_no = area_no;
        this.area_name = area_name;
        this.p_area_no = p_area_no;
        this.area_type = area_type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArea_no() {
        return area_no;
    }

    public void setArea_no(String area_no) {
        this.area_no = area_no;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getP_area_no() {
        return p_area_no;
    }

    public void setP_area_no(String p_area_no) {
        this.p_area_no = p_area_no;
    }

    public Integer getArea_type() {
        return area_type;
    }

    public void setArea_type(Integer area_type) {
        this.area_type = area_type;
    }

}
