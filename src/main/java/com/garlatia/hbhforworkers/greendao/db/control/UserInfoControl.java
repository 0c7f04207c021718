/*
 * Stores the signed-in worker's profile as a UserInfo row and rebuilds a User from it. Text fields
 * are copied directly, and each nested object (area, auth, security, data list, wallet, worker
 * state) is serialized to bytes. saveUserInfo empties the table before writing, while saveArea,
 * saveAuth, saveWallet, saveWorkerState and saveBaseInfo write through saveOrUpdate without
 * clearing it. getUserInfo reads every row back into one User. A shared instance comes from
 * getInstance.
 */
package com.garlatia.hbhforworkers.greendao.db.control;

import com.garlatia.hbhforworkers.entity.user.Area;
import com.garlatia.hbhforworkers.entity.user.Auth;
import com.garlatia.hbhforworkers.entity.user.DataList;
import com.garlatia.hbhforworkers.entity.user.Security;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.entity.user.Wallet;
import com.garlatia.hbhforworkers.entity.user.WorkerState;
import com.garlatia.hbhforworkers.greendao.db.DbUtil;
import com.garlatia.hbhforworkers.greendao.db.model.UserInfo;
import com.garlatia.hbhforworkers.greendao.db.service.UserInfoService;
import com.garlatia.hbhforworkers.utils.common.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.garlatia.hbhforworkers.greendao.db.control
 * @descripe: 用户基本信息数据库控制层。<br/>
 */

public class UserInfoControl {

    public static volatile UserInfoControl control = null;
    private UserInfoService service;
    private SimpleDateFormat sf;

    public UserInfoControl(){
        service = DbUtil.getUserInfoService();
        sf = new SimpleDateFormat("yyyy-MM-dd");
    }

    public static UserInfoControl getInstance() {
        if (control == null) {
            synchronized (UserInfoControl.class) {
                if (control == null) {
                    control = new UserInfoControl();
                }
            }
        }
        return control;
    }

    /**
     * 保存用户所有信息
     * @param user
     */
    public void saveUserInfo(User user){
        // Clearing first means the table holds only the row written next. The clear runs outside
        // the try, so a failure there propagates, while a failure after it leaves the table empty.
        service.deleteAll();
        try {
            UserInfo userInfo = new UserInfo();
            userInfo.setWorkerName(user.getWorkerName());
            userInfo.setPhone(user.getPhone());
            userInfo.setRelaTel(user.getRelaTel());
            userInfo.setHeadUrl(user.getHeadUrl());
            // Nested objects go through Tools.ObjectToByte here, and getUserInfo casts them back
            // after Tools.ByteToObject. These entity classes and the casts on the read side must
            // stay in step.
            userInfo.setArea(Tools.ObjectToByte(user.getArea()));
            userInfo.setAuth(Tools.ObjectToByte(user.getAuth()));
            userInfo.setSecurity(Tools.ObjectToByte(user.getSecurity()));
            userInfo.setDataList(Tools.ObjectToByte(user.getDataList()));
            userInfo.setWallet(Tools.ObjectToByte(user.getWallet()));
            userInfo.setWorkerState(Tools.ObjectToByte(user.getWorkerState()));
            // Only this save copies the hjt and help values; the other save methods leave them
            // unset on the row they write.
            userInfo.setHjtParam(user.getHjtUrl());
            userInfo.setHelpParams(user.getHelpUrl());
            service.saveOrUpdate(userInfo);
        } catch (Exception e) {
            // A serialization failure or a null user is printed and swallowed after the table has
            // already been cleared.
            e.printStackTrace();
        }
    }

    /**
     * 获取用户基本信息
     * @return
     */
    public User getUserInfo(){
        User user;
        List<UserInfo> userDetail;
        try {
            user = new User();
            userDetail = new ArrayList<>();
            userDetail=service.queryAll();
            // Each row overwrites the same User, so with several rows the last one read wins. With
            // no rows, a blank User is returned rather than null.
            for(UserInfo userInfo : userDetail){
                user.setWorkerName(userInfo.getWorkerName());
                user.setPhone(userInfo.getPhone());
                user.setRelaTel(userInfo.getRelaTel());
                user.setHeadUrl(userInfo.getHeadUrl());
                user.setArea((Area) Tools.ByteToObject(userInfo.getArea()));
                user.setAuth((Auth) Tools.ByteToObject(userInfo.getAuth()));
                user.setSecurity((Security) Tools.ByteToObject(userInfo.getSecurity()));
                user.setDataList((DataList) Tools.ByteToObject(userInfo.getDataList()));
                user.setWallet((Wallet) Tools.ByteToObject(userInfo.getWallet()));
                user.setWorkerState((WorkerState) Tools.ByteToObject(userInfo.getWorkerState()));
                user.setHjtUrl(userInfo.getHjtParam());
                user.setHelpUrl(userInfo.getHelpParams());
            }
        }catch(Exception e){
            // A failed read, or a deserialized object of the wrong type, returns null. Callers
            // must therefore handle both a blank User and null.
            e.printStackTrace();
            user = null;
        }
        return user;
    }

    /**
     * 保存区域信息
     * @param user
     */
    public void saveArea(User user){
        // Every field is written, not just the area, and the table is not cleared. No key is set
        // here, so whether this replaces the existing row depends on how saveOrUpdate matches the
        // entity.
        try {
            UserInfo userInfo = new UserInfo();
            userInfo.setWorkerName(user.getWorkerName());
            userInfo.setPhone(user.getPhone());
            userInfo.setRelaTel(user.getRelaTel());
            userInfo.setHeadUrl(user.getHeadUrl());
            userInfo.setArea(Tools.ObjectToByte(user.getArea()));
            userInfo.setAuth(Tools.ObjectToByte(user.getAuth()));
            userInfo.setSecurity(Tools.ObjectToByte(user.getSecurity()));
            userInfo.setDataList(Tools.ObjectToByte(user.getDataList()));
            userInfo.setWallet(Tools.ObjectToByte(user.getWallet()));
            userInfo.setWorkerState(Tools.ObjectToByte(user.getWorkerState()));
            service.saveOrUpdate(userInfo);
        } catch (Exception e) {
            // Any exception, including one from a null user, is printed and nothing is saved.
            e.printStackTrace();
        }
    }

    /**
     * 保存认证信息
     * @param user
     */
    public void saveAuth(User user){
        // The body matches saveArea: the whole profile apart from the hjt and help values is
        // written, not only the auth object.
        try {
            UserInfo userInfo = new UserInfo();
            userInfo.setWorkerName(user.getWorkerName());
            userInfo.setPhone(user.getPhone());
            userInfo.setRelaTel(user.getRelaTel());
            userInfo.setHeadUrl(user.getHeadUrl());
            userInfo.setArea(Tools.ObjectToByte(user.getArea()));
            userInfo.setAuth(Tools.ObjectToByte(user.getAuth()));
            userInfo.setSecurity(Tools.ObjectToByte(user.getSecurity()));
            userInfo.setDataList(Tools.ObjectToByte(user.getDataList()));
            userInfo.setWallet(Tools.ObjectToByte(user.getWallet()));
            userInfo.setWorkerState(Tools.ObjectToByte(user.getWorkerState()));
            service.saveOrUpdate(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存钱包信息
     * @param user
     */
    public void saveWallet(User user){
        // The name points at the wallet, but the body writes the same full set of fields as
        // saveArea.
        try {
            UserInfo userInfo = new UserInfo();
            userInfo.setWorkerName(user.getWorkerName());
            userInfo.setPhone(user.getPhone());
            userInfo.setRelaTel(user.getRelaTel());
            userInfo.setHeadUrl(user.getHeadUrl());
            userInfo.setArea(Tools.ObjectToByte(user.getArea()));
            userInfo.setAuth(Tools.ObjectToByte(user.getAuth()));
            userInfo.setSecurity(Tools.ObjectToByte(user.getSecurity()));
            userInfo.setDataList(Tools.ObjectToByte(user.getDataList()));
            userInfo.setWallet(Tools.ObjectToByte(user.getWallet()));
            userInfo.setWorkerState(Tools.ObjectToByte(user.getWorkerState()));
            service.saveOrUpdate(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存工人状态
     * @param user
     */
    public void saveWorkerState(User user){
        // The name points at the worker state, but the body writes the same full set of fields as
        // saveArea.
        try {
            UserInfo userInfo = new UserInfo();
            userInfo.setWorkerName(user.getWorkerName());
            userInfo.setPhone(user.getPhone());
            userInfo.setRelaTel(user.getRelaTel());
            userInfo.setHeadUrl(user.getHeadUrl());
            userInfo.setArea(Tools.ObjectToByte(user.getArea()));
            userInfo.setAuth(Tools.ObjectToByte(user.getAuth()));
            userInfo.setSecurity(Tools.ObjectToByte(user.getSecurity()));
            userInfo.setDataList(Tools.ObjectToByte(user.getDataList()));
            userInfo.setWallet(Tools.ObjectToByte(user.getWallet()));
            userInfo.setWorkerState(Tools.ObjectToByte(user.getWorkerState()));
            service.saveOrUpdate(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存基本信息
     * @param user
     */
    public void saveBaseInfo(User user){
        // The body writes the same fields as saveArea; the hjt and help values are still left out.
        try {
            UserInfo userInfo = new UserInfo();
            userInfo.setWorkerName(user.getWorkerName());
            userInfo.setPhone(user.getPhone());
            userInfo.setRelaTel(user.getRelaTel());
            userInfo.setHeadUrl(user.getHeadUrl());
            userInfo.setArea(Tools.ObjectToByte(user.getArea()));
            userInfo.setAuth(Tools.ObjectToByte(user.getAuth()));
            userInfo.setSecurity(Tools.ObjectToByte(user.getSecurity()));
            userInfo.setDataList(Tools.ObjectToByte(user.getDataList()));
            userInfo.setWallet(Tools.ObjectToByte(user.getWallet()));
            userInfo.setWorkerState(Tools.ObjectToByte(user.getWorkerState()));
            service.saveOrUpdate(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
