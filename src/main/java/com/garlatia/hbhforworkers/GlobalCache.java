/*
 * Keeps the signed-in user, the list of users who have signed in, a list of image records, the
 * server address, one-shot first-run flags, version info and a remind date. Each of these is
 * backed by its own private SharedPreferences file. One instance is created lazily by getInst, and
 * its preference handles are opened at construction. The user and the lists are held in memory and
 * loaded from preferences when first needed, and each change is written back with commit. login
 * also saves the user to the database on a background thread, and getUser later reads that record
 * to refresh some fields.
 */
package com.garlatia.hbhforworkers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.garlatia.hbhforworkers.entity.image.ImgUrlBean;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.greendao.db.control.UserInfoControl;
import com.garlatia.hbhforworkers.basemodule.utils.PackageUtils;
import com.garlatia.hbhforworkers.utils.common.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.utils.list.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class GlobalCache {
    /**
     * These are the names of the separate preference files. CACHE_IP also serves as the key inside
     * its own file.
     */
    private static final String CACHE_USER_LIST = "cache_user_list";
    private static final String CACHE_IMG_LIST = "cache_img_list";
    private static final String CACHE_USER = "cache_user";
    private static final String CACHE_IP = "ip";
    private static final String CACHE_SETTINGS = "cache_settings";
    private static final String CACHE_FIRST_LOGIN = "cache_first_login";
    private static final String CACHE_FIRST_MSF = "cache_first_msf";


    /**
     * Zero and null mean "not yet read"; see getVersionCode and getVersionName.
     */
    private int mVersionCode;
    private String mVersionName;

    /**
     * This list is the same object that getImgList returns, so callers that modify it change the
     * cache directly. Only setImgList and removeImg write it back.
     */
    private List<ImgUrlBean> mImgList;
    /**
     * Each handle is opened during construction through BaseApplication.getInst(), so the cache
     * needs that instance to exist when it is first built.
     */
    private SharedPreferences mIpPrefs = BaseApplication.getInst().getSharedPreferences(CACHE_IP, Context.MODE_PRIVATE);
    private SharedPreferences mUserPrefs = BaseApplication.getInst().getSharedPreferences(CACHE_USER, Context.MODE_PRIVATE);
    private SharedPreferences mUserListPrefs = BaseApplication.getInst().getSharedPreferences(CACHE_USER_LIST, Context.MODE_PRIVATE);
    private SharedPreferences mSettingsPrefs = BaseApplication.getInst().getSharedPreferences(CACHE_SETTINGS, Context.MODE_PRIVATE);
    private SharedPreferences mFirstLoginPrefs = BaseApplication.getInst().getSharedPreferences(CACHE_FIRST_LOGIN, Context.MODE_PRIVATE);
    private SharedPreferences mFirstMsfPrefs = BaseApplication.getInst().getSharedPreferences(CACHE_FIRST_MSF, Context.MODE_PRIVATE);
    private SharedPreferences mImgListPrefs = BaseApplication.getInst().getSharedPreferences(CACHE_IMG_LIST, Context.MODE_PRIVATE);

    /**
     * These are the same objects that getUserList and getUser return. Changes made through them
     * reach preferences only via login or setUserList.
     */
    private List<User> mUserList;
    private User mUser;
    public static final int UNINIT = -1;

    private GlobalCache() {
    }

    public String getIp() {
        // Falls back to IP3 when nothing has been saved, so a fresh install uses that address
        // until setIp runs.
        return getInst().mIpPrefs.getString(CACHE_IP, Constants.IP3);
    }

    public void setIp(String ip) {
        SharedPreferences.Editor editor = getInst().mIpPrefs.edit();
        editor.putString(CACHE_IP, ip);
        // commit writes synchronously and blocks until the file is saved, unlike apply.
        editor.commit();
    }

    private static GlobalCache mCache;

    /**
     * Creates the single instance on the first call. The outer null check skips the lock once the
     * instance exists.
     */
    public static GlobalCache getInst() {
        if (mCache == null) {
            synchronized (GlobalCache.class) {
                if (mCache == null) {
                    mCache = new GlobalCache();
                }
            }
        }
        return mCache;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Clears every entry in the user preference file and drops the memory copy, so the next
        // getUser has no stored user to reload. The user list and the database record are left in
        // place.
        getInst().mUserPrefs.edit().clear().commit();
        mUser = null;
    }

    private static final String FIRST_LOGIN = "firstLogin";

    /**
     * 是否第一次登录
     *
     * @return true第一次登录
     */
    public boolean isFirstLogin() {
        // Reads and consumes the flag: the first call after install returns true and stores false,
        // so every later call returns false. Call it only once, where the first-login decision is
        // made.
        boolean firstLogin = getInst().mFirstLoginPrefs.getBoolean(FIRST_LOGIN, true);
        if (firstLogin) {
            SharedPreferences.Editor editor = getInst().mFirstLoginPrefs.edit();
            editor.putBoolean(FIRST_LOGIN, false);
            editor.commit();
            return true;
        }
        return false;
    }

    private static final String FIRST_MSF = "firstMsf";

    public boolean isFirstMsf() {
        // Uses the same one-shot pattern as isFirstLogin, with its own file and key.
        boolean firstMsf = getInst().mFirstMsfPrefs.getBoolean(FIRST_MSF, true);
        if (firstMsf) {
            SharedPreferences.Editor edit = getInst().mFirstMsfPrefs.edit();
            edit.putBoolean(FIRST_MSF, false);
            edit.commit();
            return true;
        }
        return false;
    }

    /**
     * 登录:保存用户资料
     *
     * @param user 用户
     */
    public void login(final User user) {
        // A null user is ignored and nothing changes.
        if (user != null) {
            // The database write runs on a new thread that is not awaited. The memory and
            // preference copies below are updated at once, and the database may lag behind them
            // briefly.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserInfoControl.getInstance().saveUserInfo(user);
                }
            }).start();
            getInst().mUser = user;
            SharedPreferencesUtils.putObject(getInst().mUserPrefs, Constants.CURRENT_USER, user);
            // Moves this user to the end of the saved list. For [A, B] and a login by a user equal
            // to B, B is removed to give [A], then the new object is appended and [A, B'] is
            // saved, so this path never leaves two equal users in the list.
            User u = checkUserIsExist(user);
            if (u == null) {
                //新用户
                setUserList(user);
            } else {
                //老用户
                getUserList().remove(u);
                setUserList(user);
            }
        }

    }

    public User getUser() {
        // This runs only when no user is in memory. The stored copy is loaded, then six fields are
        // overwritten from the database record, which login keeps current.
        if (getInst().mUser == null) {
            getInst().mUser = (User) SharedPreferencesUtils.getObject(getInst().mUserPrefs, Constants.CURRENT_USER, null);
            User user = UserInfoControl.getInstance().getUserInfo();//最新状态
            // If either source is missing, nothing is merged. With no stored user the result stays
            // null even when the database has a record.
            if (user != null && getInst().mUser != null) {
                getInst().mUser.setArea(user.getArea());
                getInst().mUser.setAuth(user.getAuth());
                getInst().mUser.setDataList(user.getDataList());
                getInst().mUser.setSecurity(user.getSecurity());
                getInst().mUser.setWallet(user.getWallet());
                getInst().mUser.setWorkerState(user.getWorkerState());//将最新的师傅状态保存下来
            }
        }
        return getInst().mUser;
    }

    /**
     * 检查用户是否已经存在了
     *
     * @param user
     * @return
     */
    public User checkUserIsExist(User user) {
        // Matches with User.equals and returns the list's own element rather than the argument, so
        // the caller can remove that exact object.
        if (!ListUtil.isEmpty(getInst().getUserList())) {
            for (User u : getInst().getUserList()) {
                if (u.equals(user)) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * 获取用户信息列表
     *
     * @return List<User></User>
     */
    public List<User> getUserList() {
        // An empty list counts as not loaded, so while nothing has been saved each call reads
        // preferences again. The fallback default is a new empty ArrayList.
        if (ListUtil.isEmpty(getInst().mUserList)) {
            getInst().mUserList = (List<User>) SharedPreferencesUtils.getObject(getInst().mUserListPrefs, Constants.CURRENT_USER_LIST, new ArrayList<User>());
        }
        return getInst().mUserList;
    }

    /**
     * 添加一个新用户到List集合里
     *
     * @param user
     */
    public void setUserList(User user) {
        // Only a null list is loaded here. The user is then appended with no duplicate check, and
        // the whole list is rewritten.
        if (getInst().mUserList == null) {
            getInst().mUserList = getInst().getUserList();
        }
        getInst().mUserList.add(user);
        SharedPreferencesUtils.putObject(getInst().mUserListPrefs, Constants.CURRENT_USER_LIST, getInst().mUserList);
    }

    /**
     * 保存图片，已存在则替换
     */
    public void saveImg(ImgUrlBean imgUrl) {
        // Replaces an equal record by removing it and appending the new one, the same way login
        // treats users. A null argument is ignored.
        if (imgUrl != null) {
//            取出列表并遍历，剔除重复
            ImgUrlBean img = checkImgIsExist(imgUrl);
            if (img == null) {
                Log.i("saveImg", imgUrl.toString());
                //新照片
                setImgList(imgUrl);
            } else {
                //已存在的照片
                getImgList().remove(img);
                setImgList(imgUrl);
            }
        }
    }

    /**
     * 遍历取出图片
     *
     * @param imgUrl
     * @return
     */
    public ImgUrlBean checkImgIsExist(ImgUrlBean imgUrl) {
        if (!ListUtil.isEmpty(getInst().getImgList())) {
            for (ImgUrlBean u : getInst().getImgList()) {
                // Null entries are skipped, unlike in the user list scan.
                if (u != null && u.equals(imgUrl)) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * 获取图片列表
     *
     * @return List<ImgUrlBean>
     */
    public List<ImgUrlBean> getImgList() {
        // Reloads whenever the cached list is empty, defaulting to a new ArrayList.
        if (ListUtil.isEmpty(getInst().mImgList)) {
            getInst().mImgList = (List<ImgUrlBean>) SharedPreferencesUtils.getObject(getInst().mImgListPrefs, Constants.CURRENT_IMG_LIST, new ArrayList<ImgUrlBean>());
        }
        return getInst().mImgList;
    }

    public void setImgList(ImgUrlBean imgUrl) {
        if (getInst().mImgList == null) {
            getInst().mImgList = getInst().getImgList();
        }
        // Appends without a duplicate check; use saveImg to replace an equal record.
        getInst().mImgList.add(imgUrl);
        SharedPreferencesUtils.putObject(getInst().mImgListPrefs, Constants.CURRENT_IMG_LIST, getInst().mImgList);
    }

    public void removeImg(ImgUrlBean imgUrl) {
        if (getInst().mImgList == null) {
            getInst().mImgList = getInst().getImgList();
        }
        // Removes the first element equal to imgUrl. If none matches, the list is unchanged but is
        // still rewritten.
        getInst().mImgList.remove(imgUrl);
        SharedPreferencesUtils.putObject(getInst().mImgListPrefs, Constants.CURRENT_IMG_LIST, getInst().mImgList);
    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public int getVersionCode() {
        // Zero marks "not yet read", so a real version code of 0 would be looked up again on every
        // call.
        if (mVersionCode == 0) {
            getInst().mVersionCode = PackageUtils.getVersionCode(BaseApplication.getInst());
        }
        return getInst().mVersionCode;
    }

    public String getVersionName() {
        // The name is cached after the first read. If the lookup yields null, it is repeated on
        // the next call.
        if (mVersionName == null) {
            getInst().mVersionName = PackageUtils.getVersion(BaseApplication.getInst());
        }
        return getInst().mVersionName;
    }


    /**
     * This has the same text as Constants.LAST_REMIND_UPDATE_DATE and is stored in the settings
     * file.
     */
    private static final String LAST_REMIND_UPDATE_DATE = "hbh_last_remind_update_date";

    /**
     * 获取上次提醒更新的日期
     *
     * @return
     */
    public long getLastRemindUpdateDate() {
        // Returns 0 until setLastRemindUpdateDate has stored a value.
        return getInst().mSettingsPrefs.getLong(LAST_REMIND_UPDATE_DATE, 0);
    }

    /**
     * 设置上次提醒更新的日期
     *
     * @param lastRemindUpdateDate
     */
    public void setLastRemindUpdateDate(long lastRemindUpdateDate) {
        getInst().mSettingsPrefs.edit().putLong(LAST_REMIND_UPDATE_DATE, lastRemindUpdateDate).commit();
    }
}
