package com.garlatia.hbhforworkers.basemodule.request;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.WithdrawInfoResponse;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;

/**
 * Wallet calls: balance, bank card, withdrawals and the income and expense records. The first
 * argument is the reply tag; passwords arrive as MD5.
 */
public class AccountRequest extends HbhBaseRequest {

    AccountRequest(OnResponse receiver) {
        super(receiver);
    }

    public void myWallet(String tag, String userid, String token) {
        post(tag, APICode.MY_WALLET, userid, token);
    }

    public void myWalletTips(String tag, String userid, String token) {
        post(tag, APICode.MY_WALLET_TIPS, userid, token);
    }

    /** The banks a card can be bound at (base/codelist "bankname"). */
    public void bankList(String tag, String userid, String token) {
        post(tag, APICode.CODE_LIST, userid, token, "codeType", "bankname");
    }

    public void bankBind(String tag, String userid, String token, String bank, String realName, String cardNo,
                         String pass) {
        post(tag, APICode.BANK_BIND, userid, token, "bank", bank, "realName", realName, "cardNo", cardNo,
                "pass", pass);
    }

    /** Fee and net amount of a planned withdrawal of money. */
    public void withDrawInfo(String tag, String userid, String token, String money) {
        post(tag, APICode.WITH_DRAW_INFO, userid, token, "money", money);
    }

    public void withDraw(String tag, String userid, String token, String money, String bank, String cardNo,
                         String pass) {
        post(tag, APICode.WITH_DRAW, userid, token, "money", money, "bank", bank, "cardNo", cardNo, "pass", pass);
    }

    /** A team leader's withdrawal, with his remark and the fee and net amount he was shown. */
    public void withDraw(String tag, String userid, String token, String money, String bank, String cardNo,
                         String pass, String remark, WithdrawInfoResponse info) {
        post(tag, APICode.WITH_DRAW, userid, token, "money", money, "bank", bank, "cardNo", cardNo, "pass", pass,
                "remark", remark, "handFee", info == null ? null : info.handFee,
                "actMoney", info == null ? null : info.actMoney);
    }

    /** Records by scope and dateType for date (the older FinanceRequest's names). */
    public void finance(String tag, String userid, String token, String scope, String dateType, String date,
                        String page, String rows) {
        post(tag, APICode.FINANCE, userid, token, "scope", scope, "dateType", dateType, "date", date,
                "page", page, "rows", rows);
    }

    public void financeDetail(String tag, String userid, String token, String finNo) {
        post(tag, APICode.FIN_DETAIL, userid, token, "finNo", finNo);
    }

    public void financeDetail2(String tag, String userid, String token, String finNo) {
        post(tag, APICode.FIN_DETAIL2, userid, token, "finNo", finNo);
    }
}
