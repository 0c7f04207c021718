/*
 * Plain serializable holder of a worker's birthday, province, personal address and work start date
 * as strings.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication;

import java.io.Serializable;

public class PersonalDataShow implements Serializable {
    public String birthday;//出生日期
    public String site;//所在省份
    public String addr;//个人地址
    public String workStartDate;//开始工作时间
}
