/*
 * Response bean splitting a worker's service categories into authenticated and pending lists, each
 * at second and third level, plus a status string.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

// 用户已认证服务类目列表（一级/二级，三级）
// 用户认证中服务类目列表（一级/二级，三级）
public class ServeCategoryAuthInfo extends BaseResponseBean {
    public List<ProductResponse> okSecondProductClassNoList;
    public List<ProductThreeResponse> okThirdProductClassNoList;
    public List<ProductResponse> noAuthSecondProductClassNoList;
    public List<ProductThreeResponse> noAuthThirdProductClassNoList;
    public String status;
}
