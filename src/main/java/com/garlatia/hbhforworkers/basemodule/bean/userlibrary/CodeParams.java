/*
 * A single name/value pair, with both parts held as public strings in paraName and paraValue.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

public class CodeParams extends BaseBean implements Serializable {

    public String paraName;
    public String paraValue;

}
