/*
 * Holds the info block for a bound phone: the worker's phone, name and address parts, with
 * toString methods that print them.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

public class BindPhone extends BaseBean implements Serializable {

    public InfoBean info;

    @Override
    public String toString() {
        // This needs a non-null info, because info.toString() is called directly; a null info
        // makes this method throw NullPointerException.
        return "BindPhone{" +
                "info=" + info.toString() +
                '}';
    }

    /**
     * Plain holder of the worker's contact and address strings; its toString puts each value in
     * quotes, and a null field prints as 'null'.
     */
    public static class InfoBean {

        public String phone;
        public String area;
        public String province;
        public String addr;
        public String workerName;
        public String city;

        @Override
        public String toString() {
            return "InfoBean{" +
                    "phone='" + phone + '\'' +
                    ", area='" + area + '\'' +
                    ", province='" + province + '\'' +
                    ", addr='" + addr + '\'' +
                    ", workerName='" + workerName + '\'' +
                    ", city='" + city + '\'' +
                    '}';
        }
    }

}
