/*
 * A street entry whose code and name come from the server. The checked flag is transient, so Java
 * serialization drops it and a copy read back is unchecked. Gson also skips transient fields by
 * default.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import java.io.Serializable;

/**
 * 服务区域里的一个街道（AreaBean.workerStreetList 的元素）：街道编码与名称。
 * 是否选中只是界面状态，与 AreaBean 一样不参与序列化。
 */
public class StreetBean implements Serializable {

    private String streetNo;    //街道编码
    private String street;      //街道名称
    private transient boolean isChecked;

    public String getStreetNo() {
        return streetNo;
    }

    public String getStreet() {
        return street;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
