/*
 * Holds one row of the userInfo table in memory: six strings and six byte arrays, with getters and
 * setters and no checks. UserInfoDao creates it from a cursor or refills it through the setters,
 * and reads it through the getters when binding a write. Any field may be null, and a null field
 * is written as SQL NULL.
 */
package com.garlatia.hbhforworkers.greendao.db.model;

/**
 * Entity mapped to table "userInfo".
 */
public class UserInfo {

    private String workerName;
    /**
     * UserInfoDao uses this value as the primary key, so it must be non-null and unique before an
     * insert.
     */
    private String phone;
    private String relaTel;
    private String headUrl;
    /**
     * The six byte arrays are held by reference, and their getters return the same arrays, so
     * caller changes alter what a later write stores.
     */
    private byte[] area;
    private byte[] auth;
    private byte[] wallet;
    private byte[] workerState;
    private byte[] security;
    private byte[] dataList;
    /**
     * These two strings sit after the blob fields, matching their place as the last two table
     * columns.
     */
    private String hjtParam;
    private String helpParams;

    public UserInfo() {
    }

    /**
     * Sets only phone, the key UserInfoDao uses, leaving the other fields null.
     */
    public UserInfo(String phone) {
        this.phone = phone;
    }

    /**
     * The parameter order matches the twelve-column order of the userInfo table that
     * UserInfoDao.readEntity reads, so reordering it would assign values to the wrong fields.
     */
    public UserInfo(String workerName, String phone, String relaTel, String headUrl, byte[] area, byte[] auth, byte[] wallet, byte[] workerState, byte[] security, byte[] dataList, String hjtParam, String helpParams) {
        this.workerName = workerName;
        this.phone = phone;
        this.relaTel = relaTel;
        this.headUrl = headUrl;
        this.area = area;
        this.auth = auth;
        this.wallet = wallet;
        this.workerState = workerState;
        this.security = security;
        this.dataList = dataList;
        this.hjtParam = hjtParam;
        this.helpParams = helpParams;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelaTel() {
        return relaTel;
    }

    public void setRelaTel(String relaTel) {
        this.relaTel = relaTel;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public byte[] getArea() {
        return area;
    }

    public void setArea(byte[] area) {
        this.area = area;
    }

    public byte[] getAuth() {
        return auth;
    }

    public void setAuth(byte[] auth) {
        this.auth = auth;
    }

    public byte[] getWallet() {
        return wallet;
    }

    public void setWallet(byte[] wallet) {
        this.wallet = wallet;
    }

    public byte[] getWorkerState() {
        return workerState;
    }

    public void setWorkerState(byte[] workerState) {
        this.workerState = workerState;
    }

    public byte[] getSecurity() {
        return security;
    }

    public void setSecurity(byte[] security) {
        this.security = security;
    }

    public byte[] getDataList() {
        return dataList;
    }

    public void setDataList(byte[] dataList) {
        this.dataList = dataList;
    }

    public String getHjtParam() {
        return hjtParam;
    }

    public void setHjtParam(String hjtParam) {
        this.hjtParam = hjtParam;
    }

    public String getHelpParams() {
        return helpParams;
    }

    public void setHelpParams(String helpParams) {
        this.helpParams = helpParams;
    }

}
