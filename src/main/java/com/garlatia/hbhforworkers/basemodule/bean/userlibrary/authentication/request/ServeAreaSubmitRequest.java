/*
 * Serializable request submitting a worker's service area as a raw list of street numbers,
 * together with the user id and token.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.request;

import java.io.Serializable;
import java.util.List;

public class ServeAreaSubmitRequest implements Serializable {
    public String userid;
    public String token;
    public List streetNoList;

    public ServeAreaSubmitRequest(String userid, String token, List streetNoList) {
        this.userid = userid;
        this.token = token;
        this.streetNoList = streetNoList;
    }
}
