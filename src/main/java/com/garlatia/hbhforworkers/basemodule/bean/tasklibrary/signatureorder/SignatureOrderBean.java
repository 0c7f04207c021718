/*
 * Holds one electronic signature or sign-in form as plain strings: its type, the operation, the
 * task id, the display name and title, the custom, company and declaration text, the customer's
 * and worker's signature image addresses, and the signing time. It implements Serializable, and
 * every field is a String, so Java serialization can write an entire instance. The members are
 * only getter and setter pairs with no checks, so any field that was never set stays null.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder;

import java.io.Serializable;

/**
 * 电签单、签到单的实体类
 */
public class SignatureOrderBean implements Serializable {

    // 电签单类型
    private String type;
    // 操作类型
    private String option;
    // 电签单ID
    private String taskId;
    //电签单类型名称
    private String signatureOrderName;
    //电签单顶部显示
    private String signatureOrderTitle;
    // 自定义的信息
    private String customInfoStr;
    // 定制的企业信息
    private String signedEntryInfoStr;
    // 声明信息
    private String declareStr;
    // 顾客的签名图片地址
    private String imgCustomSignUrl;
    // 工人的签名图片地址
    private String imgWorkerSignUrl;
    // 签名时间
    private String signTime;

    /**
     * Neither type nor option is checked against a set of allowed values. Whatever string is set
     * comes back unchanged.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    /**
     * taskId is a string, so compare two ids with equals, not with ==.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSignatureOrderName() {
        return signatureOrderName;
    }

    public void setSignatureOrderName(String signatureOrderName) {
        this.signatureOrderName = signatureOrderName;
    }

    public String getSignatureOrderTitle() {
        return signatureOrderTitle;
    }

    public void setSignatureOrderTitle(String signatureOrderTitle) {
        this.signatureOrderTitle = signatureOrderTitle;
    }

    public String getCustomInfoStr() {
        return customInfoStr;
    }

    public void setCustomInfoStr(String customInfoStr) {
        this.customInfoStr = customInfoStr;
    }

    public String getSignedEntryInfoStr() {
        return signedEntryInfoStr;
    }

    public void setSignedEntryInfoStr(String signedEntryInfoStr) {
        this.signedEntryInfoStr = signedEntryInfoStr;
    }

    public String getDeclareStr() {
        return declareStr;
    }

    public void setDeclareStr(String declareStr) {
        this.declareStr = declareStr;
    }

    /**
     * Both signature image fields hold their addresses as strings. Nothing in this bean loads,
     * parses or checks them.
     */
    public String getImgCustomSignUrl() {
        return imgCustomSignUrl;
    }

    public void setImgCustomSignUrl(String imgCustomSignUrl) {
        this.imgCustomSignUrl = imgCustomSignUrl;
    }

    public String getImgWorkerSignUrl() {
        return imgWorkerSignUrl;
    }

    public void setImgWorkerSignUrl(String imgWorkerSignUrl) {
        this.imgWorkerSignUrl = imgWorkerSignUrl;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
