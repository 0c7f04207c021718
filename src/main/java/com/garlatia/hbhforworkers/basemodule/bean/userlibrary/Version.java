/*
 * Holds the result of an update check. Gson fills UpdateContent from udpateContent or desc,
 * FileUrl from updateUrl or androidurl, VersionCode from lastestVer, and UpdateType from
 * updateType.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

public class Version extends BaseBean implements Serializable {

    @SerializedName(value = "udpateContent", alternate = "desc")
    public String UpdateContent;

    @SerializedName(value = "updateUrl", alternate = "androidurl")
    public String FileUrl;

    @SerializedName(value = "lastestVer")
    public String VersionCode;
    public String lastestDate;
    /**
     * Transient, so the response never fills it; it stays 0 until code sets it.
     */
    public transient int IsNeedUpdate; //0 -- 代表没有新版本 ; 1 -- 代表需要升级
    public int code;
    @SerializedName(value = "updateType")
    public int UpdateType; // 是否强制更新 0不强制 1强制更新
}
