/*
 * Holds one leader's details; Gson maps the JSON keys head, leaderName, leaderPhone and workerId
 * onto the renamed fields image, name, phone and id.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

public class InviteData extends BaseBean implements Serializable {

    @SerializedName(value = "head")
    public String image ;
    @SerializedName(value = "leaderName")
    public String name;
    @SerializedName(value = "leaderPhone")
    public String phone;
    @SerializedName(value = "workerId")
    public String id;

    /**
     * Sets all four fields in the given order; no argument is checked, so nulls are stored as they
     * are.
     */
    public InviteData(String image, String name, String phone, String id) {
        this.image = image;
        this.name = name;
        this.phone = phone;
        this.id = id;
    }
}
