/*
 * Wraps the city list as received; any sorting by pinyin happens in the picker, not here.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication;

import java.util.List;

/**
 * 全部城市（wkm/allCity 的返回），城市选择页按拼音首字母排序显示。
 */
public class AllCityResponseBean {

    private List<City> cityList;

    public List<City> getCityList() {
        return cityList;
    }
}
