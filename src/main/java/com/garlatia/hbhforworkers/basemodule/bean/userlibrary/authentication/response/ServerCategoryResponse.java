/*
 * Bean extending BaseBean that carries one list of product class entries.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class ServerCategoryResponse extends BaseBean {
    public List<ProductResponse> productClass;
}
