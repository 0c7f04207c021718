/*
 * Serializable request submitting a worker's service categories as a raw list of product class
 * numbers, together with the user id and token.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.request;

import java.io.Serializable;
import java.util.List;

public class ServeCategorySubmitRequest implements Serializable {
    public String userid;
    public String token;
    public List productClassNoList;

    public ServeCategorySubmitRequest(String userid, String token, List productClassNoList) {
        this.userid = userid;
        this.token = token;
        this.productClassNoList = productClassNoList;
    }
}
