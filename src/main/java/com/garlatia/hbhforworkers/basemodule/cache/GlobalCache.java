/*
 * Single shared object that sits in front of SharedPreferences for session and UI state: login and
 * user info, one-time guide flags, per-worker tip counters, server addresses and assorted
 * last-used values. Most getters read preferences on every call. User info, login info and MyStat
 * are parsed from stored JSON on first read, then kept in fields until logout or a new value
 * clears them. The per-worker counters build their keys from the userInfo field directly, so
 * login() or getUserInfo() must have set it first. Flags starting with isFirst default to true
 * until their setter writes false.
 */
package com.garlatia.hbhforworkers.basemodule.cache;

import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyStat;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.PackageUtils;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;

/**
 * 描述：全局缓存，单例设计模式
 */

public class GlobalCache {
    /**
     * Created lazily by getInstance(). The other fields are caches held by that one instance.
     */
    private static GlobalCache mCache;
    private UserInfo userInfo;        //!< 用户信息
    /**
     * Written by setLastLoginUser. getLastLoginUser reads preferences, not this field.
     */
    private String lastLoginUser;   //!< 上次登录的用户
    private LoginInfo loginInfo;
    private String mVersionName;
    private MyStat myStat;     //!< 我的Bean

    /**
     * Defaults to false, unlike the isFirst flags, which default to true.
     */
    public boolean isReadNewFunction() {
        return SharedPreferencesUtils.getSharePrefBoolean("ReadNewFunction", false);
    }

    public void setReadNewFunction(boolean isReadNewFunction) {
        SharedPreferencesUtils.putSharePrefBoolean("ReadNewFunction", isReadNewFunction);
    }

    /**
     * 日历是否为第一次使用
     */
    public boolean isFirstCalendar() {
        // Stays true until setFirstCalendar writes false. isFirstMine, isFirstTaskDetail and
        // isFirstArrive follow the same pattern, and none of them are cleared by logout.
        return SharedPreferencesUtils.getSharePrefBoolean("isFirstCalendar", true);
    }

    public void setFirstCalendar() {
        SharedPreferencesUtils.putSharePrefBoolean("isFirstCalendar", false);
    }

    /**
     * 我的是否为第一次使用
     */
    public boolean isFirstMine() {
        return SharedPreferencesUtils.getSharePrefBoolean("isFirstMine", true);
    }

    public void setFirstMine() {
        SharedPreferencesUtils.putSharePrefBoolean("isFirstMine", false);
    }

    /**
     * 订单详情页是否为第一次使用
     */
    public boolean isFirstTaskDetail() {
        return SharedPreferencesUtils.getSharePrefBoolean("isFirstTaskDetail", true);
    }

    public void setFirstTaskDetail() {
        SharedPreferencesUtils.putSharePrefBoolean("isFirstTaskDetail", false);
    }

    /**
     * 到岗是否为第一次使用
     */
    public boolean isFirstArrive() {
        return SharedPreferencesUtils.getSharePrefBoolean("isFirstArrive", true);
    }

    public void setFirstArrive() {
        SharedPreferencesUtils.putSharePrefBoolean("isFirstArrive", false);
    }

    /**
     * Increments the per-worker AdjustPrice count and stops at 3: a stored 2 becomes 3, while a
     * stored 3 is left alone. The key is "AdjustPrice" plus workerId, so each worker keeps its own
     * count.
     */
    public void setAdjustPriceTimes() {
        int times = getShowAdjustPriceTimes();
        if (times < 3) {
            SharedPreferencesUtils.putSharePrefInteger("AdjustPrice" + userInfo.workerId, ++times);
        }
    }

    public int getSignatureOrderTimes() {
        return SharedPreferencesUtils.getSharePrefInteger("SignatureOrderTip" + userInfo.workerId, 0);
    }

    /**
     * Same capped counter, but the cap is 5: stored values go 0 to 1 up to 4 to 5 and then stay at
     * 5.
     */
    public void setSignatureOrderTimes() {
        int times = getSignatureOrderTimes();
        if (times < 5) {
            SharedPreferencesUtils.putSharePrefInteger("SignatureOrderTip" + userInfo.workerId, ++times);
        }
    }

    public int getSMSTimes() {
        return SharedPreferencesUtils.getSharePrefInteger("SMSTimes" + userInfo.workerId, 0);
    }

    /**
     * SMS counter capped at 3 per worker, like the AdjustPrice count.
     */
    public void setSMSTimes() {
        int times = getSMSTimes();
        if (times < 3) {
            SharedPreferencesUtils.putSharePrefInteger("SMSTimes" + userInfo.workerId, ++times);
        }
    }

    public int getShowAdjustPriceTimes() {
        return SharedPreferencesUtils.getSharePrefInteger("AdjustPrice" + userInfo.workerId, 0);
    }

    /**
     * step is appended to the key, so each step value has its own flag. Step "1" writes key
     * "isStep21".
     */
    public void setFirstStep2(String step) {
        SharedPreferencesUtils.putSharePrefBoolean("isStep2" + step, false);
    }

    public boolean isFirstStep2(String step) {
        return SharedPreferencesUtils.getSharePrefBoolean("isStep2" + step, true);
    }

    /**
     * 标记提交操作已不是第一次使用
     */
    public void setFirstSub(String step) {
        SharedPreferencesUtils.putSharePrefBoolean("isFirstSub" + step, false);
    }

    /**
     * Defaults to true per step until setFirstSub writes false for that same step string.
     */
    public boolean isFirstSub(String step) {
        return SharedPreferencesUtils.getSharePrefBoolean("isFirstSub" + step, true);
    }

    /**
     * 获取用户头像地址
     */
    public String getHeadUrl() {
        // Returns an empty string when no URL was stored, such as after logout removes it.
        return SharedPreferencesUtils.getSharePrefString("headUrl", "");
    }

    /**
     * 设置用户头像地址
     */
    public void setHeadUrl(String headUrl) {
        SharedPreferencesUtils.removeKey("headUrl");
        SharedPreferencesUtils.putSharePrefString("headUrl", headUrl);
    }

    /**
     * 获取证件头像地址
     */
    public String getCardImgHeadUrl() {
        return SharedPreferencesUtils.getSharePrefString("cardImgheadUrl", "");
    }

    /**
     * 设置证件头像地址
     */
    public void setCardImgHeadUrl(String cardImgheadUrl) {
        SharedPreferencesUtils.removeKey("cardImgheadUrl");
        SharedPreferencesUtils.putSharePrefString("cardImgheadUrl", cardImgheadUrl);
    }

    /**
     * 获取签名地址
     */
    public String getSignNameUrl() {
        return SharedPreferencesUtils.getSharePrefString("signNameUrl", "");
    }


    /**
     * 设置签名地址
     */
    public void setSignNameUrl(String signNameUrl) {
        SharedPreferencesUtils.removeKey("signNameUrl");
        SharedPreferencesUtils.putSharePrefString("signNameUrl", signNameUrl);
    }

    /**
     * 获取当前密码
     */
    public String getPassWord() {
        return SharedPreferencesUtils.getSharePrefString("passWord", "");
    }

    /**
     *设置当前密码
     */
    public void setPassWord(String passWord) {
        SharedPreferencesUtils.removeKey("passWord");
        SharedPreferencesUtils.putSharePrefString("passWord", passWord);
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static GlobalCache getInstance() {
        if (mCache == null) {
            synchronized (GlobalCache.class) {
                if (null == mCache) {
                    mCache = new GlobalCache();
                }
            }
        }
        return mCache;
    }

    public String getVersionName() {
        // Read from the package through the application context on first call and kept, so later
        // calls skip the lookup.
        if (mVersionName == null) {
            getInstance().mVersionName = PackageUtils.getVersion(H8hApplication.getInstance());
        }

        return getInstance().mVersionName;
    }

    /**
     * 检查是否是第一次登陆
     */
    public boolean isFirstLogin() {
        // Reading this flag also clears it: the first call returns true and stores false, and
        // every later call returns false. Keep the result if it is needed more than once.
        boolean isFirstLogin = SharedPreferencesUtils.getSharePrefBoolean("firstLogin", true);
        if (isFirstLogin) {
            // 第一次登陆标识
            SharedPreferencesUtils.putSharePrefBoolean("firstLogin", false);
        }

        return isFirstLogin;
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        // Loaded from the JSON under "userInfo" on first call. If nothing is stored, the result
        // stays null and the next call retries, so callers must handle null.
        if (getInstance().userInfo == null) {
            String userInfoStr = SharedPreferencesUtils.getSharePrefString("userInfo", "");
            if (CheckUtil.isEmpty(userInfoStr)) {
                getInstance().userInfo = null;
            } else {
                userInfo = (UserInfo) GsonUtils.toObject(userInfoStr, UserInfo.class);
            }
        }

        return getInstance().userInfo;
    }

    /**
     * 设置登录信息
     */
    public void setLoginInfo(String loginInfo) {
        // The JSON must parse to a LoginInfo object, because userid and token are read from it
        // right away. Those two are stored under their own keys, the raw JSON is stored under
        // "loginInfo", and the parsed object is cached for getLoginInfo.
        LoginInfo info = (LoginInfo) GsonUtils.toObject(loginInfo, LoginInfo.class);

        String uid = info.userid;
        String token = info.token;

        SharedPreferencesUtils.removeKey("userid");
        SharedPreferencesUtils.removeKey("token");

        SharedPreferencesUtils.putSharePrefString("userid", uid);
        SharedPreferencesUtils.putSharePrefString("token", token);
        SharedPreferencesUtils.removeKey("loginInfo");
        SharedPreferencesUtils.putSharePrefString("loginInfo", loginInfo);
        this.loginInfo = info;
    }

    public LoginInfo getLoginInfo() {
        // Same lazy load as getUserInfo, reading the raw JSON that setLoginInfo stored under
        // "loginInfo".
        if (getInstance().loginInfo == null) {
            String loginInfo = SharedPreferencesUtils.getSharePrefString("loginInfo", "");
            if (CheckUtil.isEmpty(loginInfo)) {
                getInstance().loginInfo = null;
            } else {
                this.loginInfo = (LoginInfo) GsonUtils.toObject(loginInfo, LoginInfo.class);
            }
        }

        return getInstance().loginInfo;
    }

    /**
     * 登录成功数据保存
     */
    public void login(UserInfo userInfo) {
        // A null argument changes nothing. Otherwise the user is stored as JSON and cached, and
        // the phone and the head, card and signature image URLs are copied into the keys that
        // their own getters read.
        if (userInfo != null) {
            SharedPreferencesUtils.removeKey("userInfo");
            SharedPreferencesUtils.putSharePrefString("userInfo", GsonUtils.toJson(userInfo));

            getInstance().userInfo = userInfo;
            setLastLoginUser(userInfo.phone);
            setHeadUrl(userInfo.headUrl);
            setCardImgHeadUrl(userInfo.workCardImg);
            setSignNameUrl(userInfo.workerSignImg);
        }
    }

    /**
     * 保存用户的信息
     */
    public void saveUserInfo(String userInfoData) {
        // Writes to "userInfoData", a different key from the "userInfo" key that login and
        // getUserInfo use. Empty input is ignored.
        if (!CheckUtil.isEmpty(userInfoData)) {
            SharedPreferencesUtils.putSharePrefString("userInfoData", userInfoData);
        }
    }

    /**
     * 注销登录
     */
    public void logout() {
        // Clears the session keys and nulls all three cached objects, so the lazy getters return
        // null until new data is stored. The last login user, card image and signature URLs,
        // server addresses, guide flags and per-worker counters are not removed here.
        SharedPreferencesUtils.removeKey("userInfo");
        userInfo = null;

        SharedPreferencesUtils.removeKey("loginInfo");

        SharedPreferencesUtils.removeKey("userid");
        SharedPreferencesUtils.removeKey("token");

        loginInfo = null;

        SharedPreferencesUtils.removeKey("passWord");
        SharedPreferencesUtils.removeKey("myStatStr");
        myStat = null;
        SharedPreferencesUtils.removeKey("headUrl");
        SharedPreferencesUtils.removeKey("hbh_last_remind_update_date");
    }

    /**
     * 获取上次登录用户
     */
    public String getLastLoginUser() {
        // Reads preferences rather than the lastLoginUser field, and returns an empty string when
        // nothing is stored.
        return SharedPreferencesUtils.getSharePrefString("lastLoginUser", "");
    }

    public String getIp() {
        // Server base address. A built-in default is returned until setIp stores one.
        return SharedPreferencesUtils.getSharePrefString("ip", "https://api.example/v2/");
    }

    /**
     * The OSS endpoint photos are uploaded to; runs and tests save the stand-in server's there.
     */
    public String getOssEndpoint() {
        return SharedPreferencesUtils.getSharePrefString("ossEndpoint", "oss-cn-hangzhou.aliyuncs.com");
    }

    public void setIp(String ip) {
        SharedPreferencesUtils.putSharePrefString("ip", ip);
    }

    /**
     * 是否开启版本更新的判断
     */
    public void setOpen(String isOpen) {
        SharedPreferencesUtils.putSharePrefString("isOpen", isOpen);
    }

    public boolean getOpen() {
        // Only the exact text "1" counts as open. A missing value defaults to "1", so it stays
        // open until something else, such as "0", is stored.
        String isOpen = SharedPreferencesUtils.getSharePrefString("isOpen", "1");
        return isOpen.equals("1");
    }

    public String getMySetIp() {
        // Kept under its own key, separate from the "ip" key used by getIp and setIp. Defaults to
        // an empty string.
        return SharedPreferencesUtils.getSharePrefString("MySetIp", "");
    }

    public void setMySetIp(String ip) {
        SharedPreferencesUtils.putSharePrefString("MySetIp", ip);
    }

    public String getLastPickImgDir() {
        // Uses the one-argument getter, so the result for a missing key is whatever
        // SharedPreferencesUtils returns.
        return SharedPreferencesUtils.getSharePrefString("dir");
    }

    /**
     * 保存上一次选择照片的地址
     */
    public void setLastPickImgDir(String dir) {
        SharedPreferencesUtils.putSharePrefString("dir", dir);
    }


    /**
     * 设置上次登录的用户
     */
    public void setLastLoginUser(String user) {
        if (getInstance().lastLoginUser == null) {
            this.lastLoginUser = getInstance().getLastLoginUser();
        }
        // Both the field and the "lastLoginUser" preference end up equal to user.
        this.lastLoginUser = user;
        SharedPreferencesUtils.putSharePrefString("lastLoginUser", this.lastLoginUser);
    }

    public long getLastRemindUpdateDate() {
        // Returns 0 when never set. logout removes this key, so it also reads 0 after logout.
        return SharedPreferencesUtils.getSharePrefLong("hbh_last_remind_update_date", 0);
    }

    public void setLastRemindUpdateDate(long lastRemindUpdateDate) {
        SharedPreferencesUtils.putSharePrefLong("hbh_last_remind_update_date", lastRemindUpdateDate);
    }


    public void setLastCustPhone(String custPhone) {
        SharedPreferencesUtils.putSharePrefString("lastCustPhone", custPhone);
    }

    public String getLastCustPhone() {
        return SharedPreferencesUtils.getSharePrefString("lastCustPhone");
    }


    /**
     * 获取我的bean
     */
    public MyStat getMyStat() {
        if (getInstance().myStat == null) {
            // Same lazy JSON load as getUserInfo, from the string that setMyStat stored under
            // "myStatStr".
            String myStatStr = SharedPreferencesUtils.getSharePrefString("myStatStr", "");
            if (CheckUtil.isEmpty(myStatStr)) {
                getInstance().myStat = null;
            } else {
                myStat = (MyStat) GsonUtils.toObject(myStatStr, MyStat.class);
            }
        }

        return getInstance().myStat;
    }

    /**
     * 设置我的bean
     */
    public void setMyStat(String myStatStr) {
        // Stores only the raw JSON and drops the cached object, so the next getMyStat call parses
        // the new string instead of returning the old one.
        SharedPreferencesUtils.putSharePrefString("myStatStr", myStatStr);
        myStat = null;
    }

    /**
     * 检查是否是第一次显示钱包提示
     */
    public boolean isFirstShowWalletWarn() {
        // Read-and-clear like isFirstLogin: true only on the first call, because that call also
        // stores false.
        boolean isFirst = SharedPreferencesUtils.getSharePrefBoolean("walletWarn", true);
        if (isFirst) {
            SharedPreferencesUtils.putSharePrefBoolean("walletWarn", false);
        }

        return isFirst;
    }

    public String getLastMap() {
        // Map type is kept as a string and read with the one-argument getter.
        return SharedPreferencesUtils.getSharePrefString("map");
    }

    public void setLastMap(String mapType) {
        SharedPreferencesUtils.putSharePrefString("map", mapType);
    }


}
