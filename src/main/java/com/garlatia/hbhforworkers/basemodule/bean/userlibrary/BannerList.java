/*
 * Carries a public list of Banner entries in the field bannerList.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class BannerList extends BaseBean{
    public List<Banner> bannerList;
}
