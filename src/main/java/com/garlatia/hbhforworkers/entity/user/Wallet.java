/*
 * Holds a worker's wallet: balance, bound bank, card label, withdrawal flags, withdrawal limit and
 * several display texts. Money amounts are stored as raw strings; both money getters return what
 * Tools.getDecimalNum makes of them, while toString shows the raw strings. The bank is created
 * lazily by getBank and this class has no setter for it. Its fields are therefore filled by
 * changing the object getBank returns, as getTestWallet does.
 */
package com.garlatia.hbhforworkers.entity.user;

import com.garlatia.hbhforworkers.utils.common.Tools;

import java.io.Serializable;
import java.text.DecimalFormat;

public class Wallet implements Serializable  {

    /**
     * Static, so every instance shares it; getTestWallet uses it to format the limit. The pattern
     * "0.00" writes two decimals, so 3560.0 becomes "3560.00".
     */
    static DecimalFormat df = new DecimalFormat("0.00");

    private String money;
    private Bank bank;
    private String bankCardNo;
    /**
     * isAuth and canDraw are int flags; the test wallet sets isAuth to 0 and canDraw to 1.
     */
    private int isAuth;
    private int canDraw;
    private String drawLimit;
    private String drawDayInfo;
    private String accountTime;
    private String drawCashTip;
    private String bindBankTip;

    public static Wallet getTestWallet(){
        Wallet wallet = new Wallet();
        wallet.setMoney("5186.00");
        // getBank creates the Bank on its first call, so both setters here act on the same new
        // instance, pairing code "0" with the unbound label.
        wallet.getBank().setmBankNameStr("未绑定");
        wallet.getBank().setmBankNameNo("0");
        wallet.setBankCardNo("尾号8080储蓄卡");
        wallet.setIsAuth(0);
        wallet.setCanDraw(1);
        wallet.setDrawLimit(df.format(3560.0));
        wallet.setDrawDayInfo("下个提现日是2018年");
        wallet.setAccountTime("预计2-24小时到账");
        wallet.setDrawCashTip("手续费2元，最低提现50元");
        wallet.setBindBankTip("填写真实信息资料，才能提现仅支持储蓄卡，请不要填写信用卡绑定62开头、有银联标识的储蓄卡户名必须与您的姓名一致");
        return wallet;
    }



    public String getMoney() {
        return Tools.getDecimalNum(money);
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Never returns null: the first call installs an empty Bank, and later calls return that same
     * object.
     */
    public Bank getBank() {
        if (bank == null) {
            bank = new Bank();
        }
        return bank;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getCanDraw() {
        return canDraw;
    }

    public void setCanDraw(int canDraw) {
        this.canDraw = canDraw;
    }

    public String getDrawLimit() {
        return Tools.getDecimalNum(drawLimit);
    }

    public void setDrawLimit(String drawLimit) {
        this.drawLimit = drawLimit;
    }

    public String getDrawDayInfo() {
        return drawDayInfo;
    }

    public void setDrawDayInfo(String drawDayInfo) {
        this.drawDayInfo = drawDayInfo;
    }

    public String getAccountTime() {
        return accountTime;
    }

    public void setAccountTime(String accountTime) {
        this.accountTime = accountTime;
    }

    public String getDrawCashTip() {
        return drawCashTip;
    }

    public void setDrawCashTip(String drawCashTip) {
        this.drawCashTip = drawCashTip;
    }

    public String getBindBankTip() {
        return bindBankTip;
    }

    public void setBindBankTip(String bindBankTip) {
        this.bindBankTip = bindBankTip;
    }

    @Override
    public String toString() {
        return "Wallet{" +
                "money='" + money + '\'' +
                ", bank=" + bank +
                ", bankCardNo='" + bankCardNo + '\'' +
                ", isAuth=" + isAuth +
                ", canDraw=" + canDraw +
                ", drawLimit='" + drawLimit + '\'' +
                ", drawDayInfo='" + drawDayInfo + '\'' +
                ", accountTime='" + accountTime + '\'' +
                ", drawCashTip='" + drawCashTip + '\'' +
                ", bindBankTip='" + bindBankTip + '\'' +
                '}';
    }
}
