/*
 * Aggregates a worker's profile: a name, two phone numbers, several URLs and a status code, plus
 * six sub-objects (Area, Auth, Wallet, WorkerState, Security, DataList). The getter for each of
 * those six creates a default instance on first read when the field is null, then keeps it.
 * Callers can therefore chain calls such as getAuth().getAuthStatus() without null checks, and
 * changes made through the returned object stay in this User. getTestUser assembles the sample
 * fixtures of all six types into one user.
 */
package com.garlatia.hbhforworkers.entity.user;

import java.io.Serializable;

public class User implements Serializable {
    private String workerName;
    private String phone;
    private String relaTel;
    private String headUrl;
    private String helpUrl;
    private String hjtUrl;
    private String skillUrl;
    private String regUrl;

    /**
     * userStatus is a plain int that is 0 until set; its field is declared just below these
     * accessors.
     */
    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    private int userStatus;

    private Area area;
    private Auth auth;
    private Wallet wallet;
    private WorkerState workerState;
    private Security security;
    private DataList dataList;

    public String getRegUrl() {
        return regUrl;
    }

    public void setRegUrl(String regUrl) {
        this.regUrl = regUrl;
    }

    public String getSkillUrl() {
        return skillUrl;
    }

    public void setSkillUrl(String skillUrl) {
        this.skillUrl = skillUrl;
    }

    public String getHjtUrl() {
        return hjtUrl;
    }

    public void setHjtUrl(String hjtUrl) {
        this.hjtUrl = hjtUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public User() {
    }

    /**
     * Stores the six sub-objects as given, nulls included; a null one is replaced by a default
     * only when its getter is first called.
     */
    public User(Area area, Auth auth, Wallet wallet, WorkerState workerState, Security security, DataList dataList) {
        this.area = area;
        this.auth = auth;
        this.wallet = wallet;
        this.workerState = workerState;
        this.security = security;
        this.dataList = dataList;
    }

    /**
     * Each sub-object comes from its own type's test factory, and the phone and contact number are
     * set to the same sample value.
     */
    public static User getTestUser(){
        User user = new User(Area.getTestArea(), Auth.getTestAuth(), Wallet.getTestWallet(), WorkerState.getTestWorkerState(), Security.getTestSecurity(), DataList.getTestDataList());
        user.setWorkerName("孙悟空");
        user.setPhone("13900000000");
        user.setRelaTel("13900000000");
        return user;
    }


    /**
     * Reads fields directly rather than through the lazy getters, so a sub-object not yet created
     * prints as null and printing never creates one. userStatus, dataList and every URL except
     * headUrl are left out.
     */
    @Override
    public String toString() {
        return "User{" +
                "workerName='" + workerName + '\'' +
                ", phone='" + phone + '\'' +
                ", relaTel='" + relaTel + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", area=" + area +
                ", auth=" + auth +
                ", wallet=" + wallet +
                ", workerState=" + workerState +
                ", security=" + security +
                '}';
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

    /**
     * Setting a sub-object to null is allowed. The next call to its getter then installs a fresh
     * default instance, and whatever the previous object held is gone.
     */
    public void setArea(Area area) {
        this.area = area;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    public void setWorkerState(WorkerState workerState) {
        this.workerState = workerState;
    }

    public void setSecurity(Security security) {
        this.security = security;
    }

    public void setDataList(DataList dataList) {
        this.dataList = dataList;
    }

    public Area getArea() {
        if (area == null) {
            area = new Area();
        }
        return area;
    }

    public Auth getAuth() {
        if (auth == null) {
            auth = new Auth();
        }
        return auth;
    }

    public Wallet getWallet() {
        if (wallet == null) {
            wallet = new Wallet();
        }
        return wallet;
    }

    public WorkerState getWorkerState() {
        if (workerState == null) {
            workerState = new WorkerState();
        }
        return workerState;
    }

    public Security getSecurity() {
        if (security == null) {
            security = new Security();
        }
        return security;
    }

    public DataList getDataList() {
        if (dataList == null) {
            dataList = new DataList();
        }
        return dataList;
    }
}
