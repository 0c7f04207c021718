/*
 * Serializable request carrying a worker's id and token together with address, address tag,
 * company, work start date and map coordinates.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.request;

import java.io.Serializable;

public class BaseAuthInfoRequest implements Serializable {
    public String userid;
    public String token;
    public String addr;//个人地址
    public String workStartDate;
    public String addrTag;// 见详情表格（地址标签）
    public String company;
    /**
     * Coordinates are doubles here, while the matching response bean holds them as strings.
     */
    public double jd;//经度
    public double wd;//纬度

    /**
     * Parameter order differs from field order: workStartDate comes before addr, so callers must
     * pass them in that order.
     */
    public BaseAuthInfoRequest(String userid, String token, String workStartDate,
                               String addr, String addrTag, String company, double jd, double wd) {
        this.userid = userid;
        this.token = token;
        this.workStartDate = workStartDate;
        this.addr = addr;
        this.addrTag = addrTag;
        this.company = company;
        this.jd = jd;
        this.wd = wd;
    }
}
