/*
 * A wallet tip sent as a response: a title string and a content string.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

public class MyWalletTips extends BaseResponseBean {
    public String title;
    public String content;
}
