/*
 * Bank card response bean whose bankName is filled by Gson from the JSON key "bank".
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class BankCardResponse extends BaseBean{
    public String cardNo;
    @SerializedName("bank")
    public String bankName;
}
