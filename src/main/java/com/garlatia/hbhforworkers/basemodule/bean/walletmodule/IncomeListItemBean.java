/*
 * Serializable income or expense row whose fields, including money and type, are all strings.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import java.io.Serializable;

public class IncomeListItemBean implements Serializable{
    public String finNo;
    public String time;
    public String title;
    public String money;
    public String type;
    public String timeOut;
    public String moneyOut;

}
