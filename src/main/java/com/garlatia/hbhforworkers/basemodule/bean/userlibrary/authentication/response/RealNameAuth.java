/*
 * Bean extending BaseBean with two package-private URL strings and no accessors.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class RealNameAuth extends BaseBean {

    String data1Url;
    String data2Url;
}
