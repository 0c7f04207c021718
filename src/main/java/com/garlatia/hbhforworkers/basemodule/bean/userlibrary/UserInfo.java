/*
 * Holds the worker's profile as received: identity, contact, address, review status, parent
 * worker, documents, location and permission flags. Transient and static fields are left out of
 * both Java and Gson serialization. userType and isWorkerLeader are static, so the whole process
 * shares one value of each rather than one per object. totalAddress is never read from serialized
 * data; setTotalAddress builds it. toString prints a subset of the fields.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.io.Serializable;

public class UserInfo extends BaseBean implements Serializable {


    /**
     * These are static int constants, so transient has no effect on them; static fields are never
     * serialized anyway.
     */
    public static final transient int SUB_CAN_SEE_MONEY = 1;
    public static final transient int SUB_CAN_NOT_SEE_MONEY = 0;

    /**
     * Type codes 0, 1 and 2, matching the values described for the static userType field below.
     */
    public static final transient int USER_TYPE_NORMAL = 0;
    public static final transient int USER_TYPE_HEADMAN = 1;
    public static final transient int USER_TYPE_AUXILIARY = 2;

    public String addr; // 详细地址
    public String area; // 所属区域
    public String city; // 所属城市
    public String headUrl; // 头像
    public String idenNo; // 身份证号
    public String workerNo; // 工号
    public String phone; // 联系方式
    public String province; // 所属省份
    public String relaTel; // 紧急联系方式
    public String street; // 所属街区
    public String uid; // 登陆身份验证号
    public String userid; // 用户号
    @SerializedName(value = "workerName")
    public String name; // 姓名
    public String authStatus;// 用户授权信息
    public String sex;
    public String authDesc;
    public String showAuthDesc;
    public String isReviceOrder;
    public String isSetPass;
    //新的审核状态：用于显示：0 待审核；1 审核中；2 完成；3 申请失败；4 已作废
    public String newStatus;
    public String approRemark;
    //拒绝原因，驳回必填
    public String rejectReason;

    public int isParent; //-是否有推荐人(1:无,2:有)
    public String parentWorkerId; //上级用户ID
    public String parentWorkerName; //上级用户姓名
    public String parentWorkerPhone; //上级用户电话
    public String isUnkown; // -是否打未知电话，默认为1，永不显示0
    public String score; // -用户评分
    public String workStartDate; //-工作开始时间
    public String workType; //-工作类型(状态)：1全职、2兼职
    public String workerId; //-工种id
    public String data1Url; // -证件照正面
    public String data2Url; // -证件照反面
    public String promotionCodeUrl; // -推荐小程序样式二维码
    public String workCardImg;// 3寸电子工牌照
    public String workerSignImg;// 签名
    public boolean hideCustomPhone;//隐藏客服电话

    /**
     * Static, so every UserInfo shares one value, and the value stays in place when a new UserInfo
     * replaces the old one; it is never serialized.
     */
    public static transient int userType;//用于标记用户类型，0代表普通工人，1代表师傅长，2代表辅助工人

    /**
     * Also a shared static; nothing in this class links it to userType, so the two are set
     * separately.
     */
    public static transient boolean isWorkerLeader; //用于标记用户类型，默认为否，如果为true代表是师傅长

    /**
     * Transient, so it stays null after deserialization until setTotalAddress runs.
     */
    public transient String totalAddress;//总地址

    public String getTotalAddress() {
        return totalAddress;
    }

    // 第四个参数只做判空，不参与拼接
    public void setTotalAddress(String province, String city, String area, String area2, String address) {
        // Each part that CheckUtil.isEmpty reports as empty becomes an empty string, so the text
        // "null" never ends up in the joined address.
        if (CheckUtil.isEmpty(province)) {
            province = "";
        }
        if (CheckUtil.isEmpty(city)) {
            city = "";
        }
        if (CheckUtil.isEmpty(area)) {
            area = "";
        }
        if (CheckUtil.isEmpty(area2)) {
            area2 = "";
        }
        if (CheckUtil.isEmpty(address)) {
            address = "";
        }
        // The parts are joined with no separators in province, city, area, address order; for
        // example, "P", "C", "A" and "5 Road" give "PCA5 Road".
        this.totalAddress = province + city + area + address;
    }


    /**
     * Both coordinates stay 0.0 when the data carries none, and that cannot be told apart from a
     * real 0 value.
     */
    public double longitude;//经度
    public double latitude;//纬度
    public boolean hasNewRewardPunish; //赏罚信息 红点显示
    public int subWorkerCanViewMoney;

    public boolean isCanChangePrice() {
        return canChangePrice;
    }

    public void setCanChangePrice(boolean canChangePrice) {
        this.canChangePrice = canChangePrice;
    }

    /**
     * Held as a boolean; it is read through isCanChangePrice and written through
     * setCanChangePrice, or directly because the field is public.
     */
    public boolean canChangePrice; // 0表示赏罚不可改，1表示赏罚可改

    public boolean showAnnualStatis;//是否需要弹出框  1超过，0未超过

    @Override
    public String toString() {
        // userType and isWorkerLeader print the shared static values, not data held by this
        // object. Many fields, such as workerNo, newStatus, longitude and latitude, are not
        // printed.
        return "UserInfo{" +
                "userType=" + userType +
                ", isWorkerLeader=" + isWorkerLeader +
                ", name='" + name + '\'' +
                ", userid='" + userid + '\'' +
                ", uid='" + uid + '\'' +
                ", relaTel='" + relaTel + '\'' +
                ", idenNo='" + idenNo + '\'' +
                ", sex=" + sex +
                ", authStatus=" + authStatus +
                ", phone='" + phone + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", street='" + street + '\'' +
                ", addr='" + addr + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", isReviceOrder=" + isReviceOrder +
                ", isSetPass=" + isSetPass +
                ", isParent=" + isParent +
                ", parentWorkerId='" + parentWorkerId + '\'' +
                ", parentWorkerName='" + parentWorkerName + '\'' +
                ", parentWorkerPhone='" + parentWorkerPhone + '\'' +
                ", isUnkown=" + isUnkown +
                ", score=" + score +
                ", workStartDate='" + workStartDate + '\'' +
                ", workType=" + workType +
                ", workerId='" + workerId + '\'' +
                ", data1Url='" + data1Url + '\'' +
                ", data2Url='" + data2Url + '\'' +
                '}';
    }
}
