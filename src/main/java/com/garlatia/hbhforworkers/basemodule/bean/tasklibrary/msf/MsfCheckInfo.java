/*
 * Public string fields hold the flags for three buttons and a dialog, the button labels, a title
 * and three phone values, added to what BaseResponseBean carries.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

public class MsfCheckInfo extends BaseResponseBean {
    
    /**
     * The show flags are strings, not booleans, so callers must compare text values.
     */
    public String showChangeBtn;
    public String showBackBtn;
    public String showNoChangeBtn;
    public String showDialog;
    public String title;
    public String phone;
    public String beforePhone;
    public String afterPhone;
    public String changeBtnStr;
    public String backBtnStr;
    public String noChangeBtnStr;
}
