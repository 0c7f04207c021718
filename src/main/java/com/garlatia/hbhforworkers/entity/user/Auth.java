/*
 * Holds a worker's identity-verification record: two data URLs, two matching local paths, a name,
 * an ID number, a sex code and a verification status. The setters and getters store and return
 * values as given, with one exception: getAuthStatus turns an empty status into "0" when it is
 * read. getTestAuth builds a filled sample record.
 */
package com.garlatia.hbhforworkers.entity.user;

import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.io.Serializable;

public class Auth implements Serializable {
    private String data1Url;
    private String data2Url;

    private String data1Path;
    private String data2Path;

    private String userName;
    private String idenNo;
    private int sex;
    private String authStatus;

    public Auth() {
    }

    /**
     * Builds a sample with status "2" and sex code 1; the URL and path fields stay null.
     */
    public static Auth getTestAuth() {
        Auth auth = new Auth();
        auth.setUserName("孙悟空");
        auth.setIdenNo("33030303939930303");
        auth.setAuthStatus("2");
        auth.setSex(1);
        return auth;
    }

    /**
     * Prints the raw authStatus field, so an unset status shows as null here even though
     * getAuthStatus would return "0"; sex is an int but is printed inside quotes.
     */
    @Override
    public String toString() {
        return "Auth{" +
                "data1Url='" + data1Url + '\'' +
                ", data2Url='" + data2Url + '\'' +
                ", data1Path='" + data1Path + '\'' +
                ", data2Path='" + data2Path + '\'' +
                ", userName='" + userName + '\'' +
                ", idenNo='" + idenNo + '\'' +
                ", sex='" + sex + '\'' +
                ", authStatus='" + authStatus + '\'' +
                '}';
    }

    public String getData1Url() {
        return data1Url;
    }

    public void setData1Url(String data1Url) {
        this.data1Url = data1Url;
    }

    public String getData2Url() {
        return data2Url;
    }

    public void setData2Url(String data2Url) {
        this.data2Url = data2Url;
    }

    public String getData1Path() {
        return data1Path;
    }

    public void setData1Path(String data1Path) {
        this.data1Path = data1Path;
    }

    public String getData2Path() {
        return data2Path;
    }

    public void setData2Path(String data2Path) {
        this.data2Path = data2Path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdenNo() {
        return idenNo;
    }

    public void setIdenNo(String idenNo) {
        this.idenNo = idenNo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * When JsonUtil.isEmpty reports the stored status as empty, this returns "0", so callers
     * comparing against status codes never get null. For example, a fresh Auth() reads "0" and the
     * test record reads "2".
     */
    public String getAuthStatus() {
        return JsonUtil.isEmpty(authStatus)?"0":authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }
}
