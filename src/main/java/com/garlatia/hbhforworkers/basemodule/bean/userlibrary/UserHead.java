/*
 * Carries only the user's avatar URL, in headUrl.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

public class UserHead extends BaseBean implements Serializable {
    public String headUrl;//头像Url
}
