/*
 * Stand-in for the back end's wallet endpoints (stm/...): the balance and bound bank card
 * (MyWalletResponse), the wallet rules (MyWalletTips), the worker's certification flags the wallet
 * checks (WorkAuthStatus), binding a card, a team leader's fee and invoice figures (WithdrawInfoResponse),
 * withdrawing (checked against the password, the bound card and the balance, which it lowers), the
 * records by month or week and scope (Finance) and one record (FinanceDetail). State is the seed's
 * "wallets": per user the balance, the card, and the records (finNo, type 0 withdrawal / 1 income /
 * 2 expense, title, money, time). "{month+N}" in a record's time is this month plus N (yyyy-MM).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer.Access;

final class WalletApi {

    private static final Pattern MONTH = Pattern.compile("\\{month([+-]\\d+)\\}");

    private final Store store;
    /** Keeps the invoices a team leader hands in: what he still has to invoice is shown in his wallet. */
    private final InvoiceApi invoices;
    private int withdrawals;

    WalletApi(Store store, InvoiceApi invoices) {
        this.store = store;
        this.invoices = invoices;
        for (JsonObject wallet : store.wallets.values()) {
            for (JsonElement row : wallet.getAsJsonArray("rows")) {
                Matcher m = MONTH.matcher(row.getAsJsonObject().get("time").getAsString());
                if (m.find()) {
                    String month = YearMonth.now().plusMonths(Integer.parseInt(m.group(1).replace("+", ""))).toString();
                    row.getAsJsonObject().addProperty("time", m.replaceFirst(month));
                }
            }
        }
    }

    void register(StandInServer server) {
        server.route("stm/mywallet", Access.USER, false, this::myWallet);
        server.route("stm/walletTips", Access.USER, false, this::walletTips);
        server.route("stm/bankbindwithp", Access.USER, true, this::bankBind);
        server.route("stm/withdrawInfo", Access.USER, false, this::withdrawInfo);
        server.route("stm/withdraw", Access.USER, true, this::withdraw);
        server.route("stm/finance", Access.USER, false, this::finance);
        server.route("stm/finDetail2", Access.USER, false, this::finDetail2);
    }

    private JsonObject wallet(ApiCall call) {
        JsonObject wallet = store.wallets.get(call.user.get("userid").getAsString());
        if (wallet == null) {
            throw new ApiCall.Refusal(0, "钱包不存在");
        }
        return wallet;
    }

    private static BigDecimal money(JsonObject json, String field) {
        return json.has(field) ? json.get(field).getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static String text(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static boolean hasCard(JsonObject wallet) {
        return wallet.get("bank").getAsInt() != 0;
    }

    /** {userid, token} -> MyWalletResponse: the balance is what may be drawn, "0" bank when no card. */
    private JsonObject myWallet(ApiCall call) {
        JsonObject wallet = wallet(call);
        BigDecimal balance = money(wallet, "money");
        BigDecimal drawn = BigDecimal.ZERO;
        for (JsonElement row : wallet.getAsJsonArray("rows")) {
            if (row.getAsJsonObject().get("type").getAsInt() == 0) {
                drawn = drawn.subtract(money(row.getAsJsonObject(), "money"));
            }
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("money", balance);
        reply.addProperty("drawLimit", balance);
        reply.addProperty("moneyStr", "累计提现" + text(drawn) + "元");
        reply.addProperty("isAuth", "1".equals(call.user.get("authStatus").getAsString()) ? 2 : 0);
        reply.addProperty("canDraw", balance.signum() > 0 ? 1 : 0);
        reply.addProperty("drawDayInfo", balance.signum() > 0 ? "可随时提现" : "暂无可提现金额");
        reply.addProperty("feeTip", wallet.get("feeTip").getAsString());
        reply.addProperty("bank", wallet.get("bank").getAsInt());
        reply.addProperty("bankName", wallet.get("bankName").getAsString());
        reply.addProperty("bankNo", wallet.get("bankNo").getAsString());
        reply.addProperty("workerName", wallet.get("accountName").getAsString());
        reply.addProperty("accountTime", wallet.get("accountTime").getAsString());
        reply.addProperty("canInvoicedMoney", text(BigDecimal.valueOf(invoices.toInvoice(call.user.get("userid").getAsString()))));
        reply.addProperty("bindBankTip", "请绑定本人名下的银行卡，户名须与实名认证姓名一致");
        return reply;
    }

    /** {userid, token} -> MyWalletTips from the seed's "walletTips". */
    private JsonObject walletTips(ApiCall call) {
        JsonObject tips = Store.seedKey("walletTips").getAsJsonObject();
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("title", tips.get("title").getAsString());
        reply.addProperty("content", tips.get("content").getAsString());
        return reply;
    }

    private void checkPassword(ApiCall call) {
        String pass = call.required("pass", "请输入密码");
        if (!call.user.get("passMd5").getAsString().equalsIgnoreCase(pass)) {
            throw new ApiCall.Refusal(0, "登录密码错误");
        }
    }

    /** {bank: a bank's name, realName, cardNo, pass: MD5 of the log-in password}: binds or changes the card. */
    private JsonObject bankBind(ApiCall call) {
        JsonObject wallet = wallet(call);
        JsonObject bank = CodeListApi.find("bankname", "name", call.required("bank", "请选择银行"));
        if (bank == null || !bank.get("content3").getAsString().contains("1")) {
            throw new ApiCall.Refusal(0, "暂不支持该银行");
        }
        String realName = call.required("realName", "请先进行实名认证再绑定银行卡");
        if (!realName.equals(call.user.get("workerName").getAsString())) {
            throw new ApiCall.Refusal(0, "户名须与实名认证姓名一致");
        }
        String cardNo = call.required("cardNo", "请输入卡号");
        if (!cardNo.matches("\\d{16,19}")) {
            throw new ApiCall.Refusal(0, "银行卡号应为16-19位数字");
        }
        checkPassword(call);
        wallet.addProperty("bank", bank.get("value").getAsInt());
        wallet.addProperty("bankName", bank.get("name").getAsString());
        wallet.addProperty("bankNo", cardNo);
        wallet.addProperty("accountName", realName);
        return ApiCall.reply(1, "绑定成功");
    }

    /** The amount of the call: a positive number with at most two decimals. */
    private static BigDecimal amount(ApiCall call) {
        try {
            BigDecimal amount = new BigDecimal(call.required("money", "请输入提现金额"));
            if (amount.signum() > 0 && amount.scale() <= 2) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new ApiCall.Refusal(0, "请输入正确的提现金额");
    }

    /**
     * A team leader's figures for drawing amount (at most the balance): his own invoices cover the
     * amount first, the rest is invoiced for him at helpTaxRate percent; a fixed fee per withdrawal.
     */
    private static JsonObject figures(JsonObject wallet, BigDecimal amount) {
        BigDecimal balance = money(wallet, "money");
        BigDecimal drawn = amount.min(balance).max(BigDecimal.ZERO);
        BigDecimal self = money(wallet, "selfInvoice");
        BigDecimal help = drawn.subtract(drawn.min(self));
        BigDecimal rate = money(wallet, "helpTaxRate");
        BigDecimal tax = help.multiply(rate).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal fee = drawn.signum() > 0 ? money(wallet, "handFee") : BigDecimal.ZERO;
        JsonObject info = new JsonObject();
        info.addProperty("canWithdrawMoney", text(balance));
        info.addProperty("selfInvoice", text(self));
        info.addProperty("helpInvoice", text(help));
        info.addProperty("helpTaxRate", rate.stripTrailingZeros().toPlainString());
        info.addProperty("helpInvoiceTax", text(tax));
        info.addProperty("handFee", text(fee));
        info.addProperty("handFeeInfo", "每笔提现收取手续费" + text(money(wallet, "handFee")) + "元");
        info.addProperty("actMoney", text(drawn.subtract(tax).subtract(fee).max(BigDecimal.ZERO)));
        return info;
    }

    /** {money} -> WithdrawInfoResponse for a team leader. */
    private JsonObject withdrawInfo(ApiCall call) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.required("money", "请输入提现金额"));
        } catch (NumberFormatException e) {
            throw new ApiCall.Refusal(0, "请输入正确的提现金额");
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        for (Map.Entry<String, JsonElement> field : figures(wallet(call), amount).entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        return reply;
    }

    /**
     * {money, bank, cardNo, pass[, remark, handFee, actMoney]}: draws money to the bound card. The
     * amount may not pass the balance; the balance is lowered and a withdrawal record added (a team
     * leader's with the fee and invoice tax this server works out).
     */
    private JsonObject withdraw(ApiCall call) {
        JsonObject wallet = wallet(call);
        BigDecimal amount = amount(call);
        checkPassword(call);
        if (!hasCard(wallet)) {
            throw new ApiCall.Refusal(0, "请先绑定银行卡");
        }
        if (!wallet.get("bankNo").getAsString().equals(call.param("cardNo"))) {
            throw new ApiCall.Refusal(0, "提现银行卡与绑定的银行卡不一致");
        }
        BigDecimal balance = money(wallet, "money");
        if (amount.compareTo(balance) > 0) {
            throw new ApiCall.Refusal(0, "提现金额不能超过可提现金额" + text(balance) + "元");
        }
        JsonObject row = new JsonObject();
        String finNo = "W" + LocalDate.now().toString().replace("-", "") + String.format("%03d", ++withdrawals);
        row.addProperty("finNo", finNo);
        row.addProperty("type", 0);
        row.addProperty("title", "提现");
        row.addProperty("money", amount.negate());
        row.addProperty("time", LocalDateTime.now().format(OrderApi.TIME));
        row.addProperty("withDrawStatus", "提现处理中");
        row.addProperty("bankName", wallet.get("bankName").getAsString());
        row.addProperty("bankNo", wallet.get("bankNo").getAsString());
        if (call.body.containsKey("remark")) {
            JsonObject figures = figures(wallet, amount);
            row.addProperty("handFee", figures.get("handFee").getAsString());
            row.addProperty("helpInvoiceTax", figures.get("helpInvoiceTax").getAsString());
            row.addProperty("actMoney", figures.get("actMoney").getAsString());
            row.addProperty("remark", call.param("remark"));
            wallet.addProperty("selfInvoice", money(wallet, "selfInvoice").subtract(amount).max(BigDecimal.ZERO));
        }
        wallet.getAsJsonArray("rows").add(row);
        wallet.addProperty("money", balance.subtract(amount));
        JsonObject reply = ApiCall.reply(1, "提现申请已提交");
        reply.addProperty("appNo", finNo);
        return reply;
    }

    /**
     * {scope 0 all / 1 income / 2 expenses, dateType 1 month / 0 week (Monday to Sunday), date
     * yyyy-MM-dd, page, rows} -> Finance: the period's records, newest first, the page's ones grouped
     * by day, and the period's total for the scope.
     */
    private JsonObject finance(ApiCall call) {
        JsonObject wallet = wallet(call);
        String scope = call.required("scope", "请选择收支类型");
        LocalDate date;
        try {
            date = LocalDate.parse(call.required("date", "请选择日期"));
        } catch (RuntimeException e) {
            throw new ApiCall.Refusal(0, "日期格式错误");
        }
        boolean month = "1".equals(call.param("dateType"));
        LocalDate from = month ? date.withDayOfMonth(1) : date.with(DayOfWeek.MONDAY);
        LocalDate to = month ? date.withDayOfMonth(date.lengthOfMonth()) : from.plusDays(6);
        List<JsonObject> found = new ArrayList<>();
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal expense = BigDecimal.ZERO;
        for (JsonElement e : wallet.getAsJsonArray("rows")) {
            JsonObject row = e.getAsJsonObject();
            LocalDate day = LocalDate.parse(row.get("time").getAsString().substring(0, 10));
            int sign = money(row, "money").signum();
            if (day.isBefore(from) || day.isAfter(to) || ("1".equals(scope) && sign <= 0) || ("2".equals(scope) && sign >= 0)) {
                continue;
            }
            found.add(row);
            if (sign > 0) {
                income = income.add(money(row, "money"));
            } else {
                expense = expense.subtract(money(row, "money"));
            }
        }
        found.sort((a, b) -> (b.get("time").getAsString() + b.get("finNo").getAsString())
                .compareTo(a.get("time").getAsString() + a.get("finNo").getAsString()));
        int page = Math.max(1, Integer.parseInt(call.required("page", "页码不能为空")));
        int rows = Math.max(1, Integer.parseInt(call.required("rows", "条数不能为空")));
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (JsonObject row : found.subList(Math.min(found.size(), (page - 1) * rows), Math.min(found.size(), page * rows))) {
            String day = row.get("time").getAsString().substring(0, 10);
            JsonObject group = days.computeIfAbsent(day, d -> {
                JsonObject g = new JsonObject();
                g.addProperty("dateInfo", d);
                g.addProperty("money", BigDecimal.ZERO);
                g.add("finances", new JsonArray());
                return g;
            });
            group.addProperty("money", money(group, "money").add(money(row, "money")));
            JsonObject info = new JsonObject();
            for (String field : new String[]{"finNo", "type", "title", "money", "time"}) {
                info.add(field, row.get(field));
            }
            group.getAsJsonArray("finances").add(info);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("money", "2".equals(scope) ? expense.negate() : "1".equals(scope) ? income : income.subtract(expense));
        reply.addProperty("incomeMoney", income);
        reply.addProperty("expendMoney", expense);
        reply.addProperty("title", month ? from.getYear() + "年" + from.getMonthValue() + "月收支" : "本周收支");
        reply.addProperty("dateInfo", month ? YearMonth.from(from).toString() : from + "~" + to);
        reply.addProperty("dateScope", from + "~" + to);
        JsonArray dayFinances = new JsonArray();
        days.values().forEach(dayFinances::add);
        reply.add("dayFinances", dayFinances);
        return reply;
    }

    /** {finNo} -> FinanceDetail: the amount, the lines shown, and a withdrawal's status. */
    private JsonObject finDetail2(ApiCall call) {
        String finNo = call.required("finNo", "账单号不能为空");
        JsonObject row = null;
        for (JsonElement e : wallet(call).getAsJsonArray("rows")) {
            if (e.getAsJsonObject().get("finNo").getAsString().equals(finNo)) {
                row = e.getAsJsonObject();
            }
        }
        if (row == null) {
            throw new ApiCall.Refusal(0, "账单不存在");
        }
        int type = row.get("type").getAsInt();
        JsonArray info = new JsonArray();
        info.add("交易类型：" + (type == 0 ? "提现" : type == 1 ? "收入" : "支出"));
        info.add("交易说明：" + row.get("title").getAsString());
        info.add("交易时间：" + row.get("time").getAsString());
        info.add("交易单号：" + finNo);
        if (type == 0) {
            String bankNo = row.get("bankNo").getAsString();
            info.add("到账银行卡：" + row.get("bankName").getAsString() + " 尾号" + bankNo.substring(bankNo.length() - 4));
            if (row.has("actMoney")) {
                info.add("手续费：" + row.get("handFee").getAsString() + "元，代开发票税费：" + row.get("helpInvoiceTax").getAsString() + "元");
                info.add("实际到账：" + row.get("actMoney").getAsString() + "元");
                info.add("备注：" + row.get("remark").getAsString());
            }
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("money", text(money(row, "money")));
        reply.add("info", info);
        reply.addProperty("type", type);
        reply.addProperty("withDrawStatus", row.has("withDrawStatus") ? row.get("withDrawStatus").getAsString() : "");
        reply.addProperty("drawFailureReason", row.has("drawFailureReason") ? row.get("drawFailureReason").getAsString() : "");
        return reply;
    }
}
