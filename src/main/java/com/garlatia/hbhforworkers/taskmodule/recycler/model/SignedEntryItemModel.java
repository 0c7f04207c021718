/*
 * Wraps one option of a signature form together with the form's type and a checked flag. The name,
 * id and price getters read from the wrapped bean on every call, so they follow later changes to
 * that bean.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.OptionListBean;

/**
 * 面签单上可勾选的一个条目。type 取自所属面签单（1 中面单，2 额外收费单，后者显示价格）；
 * 名称、条目 id 和价格都来自 OptionListBean，须先 setOptionListBean。
 */
public class SignedEntryItemModel {

    private int type;
    private OptionListBean optionListBean;
    /**
     * Starts false and is kept apart from the bean, so checking a row never changes the
     * OptionListBean.
     */
    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OptionListBean getOptionListBean() {
        return optionListBean;
    }

    public void setOptionListBean(OptionListBean optionListBean) {
        this.optionListBean = optionListBean;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 条目名称
     */
    public String getSignedEntry() {
        return optionListBean.getName();
    }

    /**
     * 条目 id，提交时以逗号连起
     */
    public String getSignedEntryId() {
        return optionListBean.getValue();
    }

    /**
     * 额外收费条目的价格
     */
    public String getPrice() {
        return optionListBean.getPrice();
    }
}
