/*
 * Response bean holding the ID card authentication status, the URLs of the front, back, hand-held
 * and authorization photos, and the rejection reason.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

public class IdCardInfoResponse extends BaseResponseBean {
    public String status;//认证状态，pending=待初审，approved=审核通过，denied=初审未通过，
    // pending2=待终审，approved2=终审通过,denied2=终审未通过
    public String data1Url;//正面照片地址
    public String data2Url;//反面照片地址
    public String data4Url;//手持身份证照片地址
    public String data5Url;//授权书照片地址
    public String rejectReason;//拒绝理由
}
