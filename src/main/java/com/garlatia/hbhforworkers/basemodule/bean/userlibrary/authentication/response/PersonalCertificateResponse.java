/*
 * Serializable holder of a worker's certificate data: ID number, name, birthday, address, region,
 * work start date, message and two product class lists.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import java.io.Serializable;
import java.util.List;

public class PersonalCertificateResponse implements Serializable {
    public String idenNo;
    public String workerName;
    public String birthday;
    public String addr;
    /**
     * Typed as ProductThreeResponse, while the list below uses ProductResponse.
     */
    public List<ProductThreeResponse> productClassNoList;
    public List<ProductResponse> newProductClassNoList;
    public String workStartDate;
    public String msg;
    public String province;// 所在省份
    public String city;//所在市
    public String area;//所在区
}
