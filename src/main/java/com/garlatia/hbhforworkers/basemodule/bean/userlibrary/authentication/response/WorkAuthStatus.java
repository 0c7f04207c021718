/*
 * Response bean with per-step authentication statuses for real name, base info, work type and
 * address, plus a bank update value and two flags on whether address and type may be modified.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

public class WorkAuthStatus extends BaseResponseBean {
    public String autonymStatus;//实名认证状态
    public String baseInfoStatus;//基本信息认证状态
    public String typeStatus;//工作类型认证状态
    public String addrStatus;//常住地址认证状态
    public String bankHadUpdate;
    public boolean canModifyAddr;
    public boolean canModifyType;

    // 认证状态，not=未认证，pending=待初审，approved=审核通过，denied=初审未通过，
    // pending2=待终审，approved2=终审通过,denied2=终审未通过

    @Override
    public String toString() {
        // Prints only the first three status fields; addrStatus, bankHadUpdate and both booleans
        // are left out.
        return "WorkAuthStatus{" +
                "autonymStatus='" + autonymStatus + '\'' +
                ", baseInfoStatus='" + baseInfoStatus + '\'' +
                ", typeStatus='" + typeStatus + '\'' +
                '}';
    }
}
