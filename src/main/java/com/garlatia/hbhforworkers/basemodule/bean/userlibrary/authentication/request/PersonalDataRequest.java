/*
 * Serializable request submitting a worker's personal data: id, token, birthday, province, city
 * and area, detailed address, a raw list of product class numbers and a work start date.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.request;

import java.io.Serializable;
import java.util.List;

public class PersonalDataRequest implements Serializable {
    //用户id
    public String userid;
    //token
    public String token;
    //出生日期
    public String birthday;
    //所在省份
    public String province;//（北京/上海）
    /**
     * Province, city and area are sent as three separate strings, not one combined location.
     */
    public String city;//（北京）
    public String area;//（通州区）
    //详细地址
    public String addr;
    //擅长类目
    public List productClassNoList;
    //开始工作时间
    public String workStartDate;

    /**
     * Stores each value as passed; the raw List reference is kept, so its element type is whatever
     * the caller put in.
     */
    public PersonalDataRequest(String userid, String token, String birthday, String province,
                               String city, String area, String addr, List productClassNoList, String workStartDate) {
        this.userid = userid;
        this.token = token;
        this.birthday = birthday;
        this.province = province;
        this.city = city;
        this.area = area;
        this.addr = addr;
        this.productClassNoList = productClassNoList;
        this.workStartDate = workStartDate;
    }
}
