/*
 * Describes one sign form and passes between pages as Serializable. OptionListBean must stay
 * Serializable as well, or writing an instance with a non-null optionList fails.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder;

import java.io.Serializable;
import java.util.List;

/**
 * 一种面签单：type 1 中面单，2 额外收费单；status 1 已签，0 待签；
 * picPath 为已签单的图片；optionList 为可勾选的条目。作为 Serializable 在签单各页之间传递。
 */
public class TypeListBean implements Serializable {

    private int type;
    private String name;
    /**
     * When status is absent it reads as 0, which means not yet signed.
     */
    private int status;
    private String picPath;
    private List<OptionListBean> optionList;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getPicPath() {
        return picPath;
    }

    public List<OptionListBean> getOptionList() {
        return optionList;
    }
}
