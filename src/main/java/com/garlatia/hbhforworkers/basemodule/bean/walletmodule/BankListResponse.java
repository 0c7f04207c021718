/*
 * Response bean with a uid and a list of code entries. Each entry is Serializable and holds a
 * type, name, value and five free-form content strings.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BankListResponse extends BaseBean {

    public List<BankListInfoResponse> codeList;
    public String uid;

    public static class BankListInfoResponse implements Serializable{

        public String codeType;
        public String name;
        public String value;
        public String content1;
        public String content2;
        public String content3;
        public String content4;
        public String content5;

    }
}
