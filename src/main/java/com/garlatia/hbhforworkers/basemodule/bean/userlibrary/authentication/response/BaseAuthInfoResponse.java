/*
 * Response bean with a worker's base-info authentication status and address details, including
 * street, address tag, company and coordinates.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

public class BaseAuthInfoResponse extends BaseResponseBean {
    public String status;// 认证状态，pending=待初审，approved=审核通过，denied=初审未通过，
    // pending2=待终审，approved2=终审通过,denied2=终审未通过
    public String city;//所在市
    public String province;// 所在省份
    public String area;//所在区
    public String street;//所在街道
    public String addr;//详细地址
    public String workStartDate;//开始工作时间
    public String addrTag;//地址标签
    public String company;
    /**
     * Longitude and latitude arrive as strings, unlike the double fields of the request.
     */
    public String jd;//经度
    public String wd;//纬度
}
