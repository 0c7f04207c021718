/*
 * Stand-in for the back end's team endpoints: a team leader's sub-workers (the users whose
 * parentWorkerId is the leader), their detail, money-view switch, service rate, month pay and
 * finished orders, the team's statistics, the leader's invitations by phone and a worker's answer
 * to them, and the hand-over of orders: the leader's own orders not handed on yet, the team's
 * orders by stage and their counts, and handing an order to a sub-worker at a price. Replies are
 * the JSON of SubWorkerList, SubWorkerDetail, SubAccountList, TaskInList, TaskStat, SubAssignInfo,
 * AssignStatistics, SubWorkerInviteList and BaseResponseBean (subworkermodule/presenter/...).
 * "workerId" in these calls is the worker's userid. Team settings (target, service rates) come
 * from the seed key "teams"; invitations are Store.invitations.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import standin.server.StandInServer.Access;

import static standin.server.OrderApi.id;
import static standin.server.OrderApi.money;
import static standin.server.OrderApi.str;

final class TeamApi {

    private final Store store;
    /** The order model: list items in its one shape, order dates, counts. */
    private final OrderApi orderApi;
    /** The prices of an order handed on, which the order-money screen asks odm/orderAssignInfo for. */
    private final MoneyApi moneyApi;
    /** By leader userid: targetAssignCount and serviceRates (by sub-worker userid). */
    private final JsonObject teams;

    TeamApi(Store store, OrderApi orderApi, MoneyApi moneyApi) {
        this.store = store;
        this.orderApi = orderApi;
        this.moneyApi = moneyApi;
        JsonElement seeded = Store.seedKey("teams");
        this.teams = seeded == null ? new JsonObject() : seeded.getAsJsonObject();
    }

    void register(StandInServer server) {
        server.route("wkm/assignInfo", Access.USER, false, this::assignInfo);
        server.route("sp/subWorkerList", Access.USER, false, this::subWorkerList);
        server.route("sp/searchWorkerList", Access.USER, false, this::searchWorkerList);
        server.route("wkm/subworkerdetails", Access.USER, false, this::subWorkerDetails);
        server.route("wkm/viewMoney", Access.USER, true, this::viewMoney);
        server.route("wkm/serviceRate", Access.USER, true, this::serviceRate);
        server.route("wkm/subworkermonthly", Access.USER, false, this::subWorkerMonthly);
        server.route("odm/leaderSubTaskList", Access.USER, false, this::leaderSubTaskList);
        server.route("sp/addSubWorker", Access.USER, true, this::addSubWorker);
        server.route("wkm/owninvitationlist", Access.USER, false, this::ownInvitationList);
        server.route("wkm/clearinvitationlist", Access.USER, false, this::clearInvitationList);
        server.route("wkm/intoteam", Access.USER, false, this::intoTeam);
        server.route("odm/unAssignTaskList", Access.USER, false, this::unAssignTaskList);
        server.route("odm/subTaskStat", Access.USER, false, this::subTaskStat);
        server.route("odm/orderAssignInfo", Access.USER, false, this::orderAssignInfo);
        server.route("odm/assignSub2", Access.USER, true, this::assignSub2);
    }

    // ------------------------------------------------------------------ the team

    /** The caller, who must be a team leader (isParent 2). */
    private JsonObject leader(ApiCall call) {
        if (call.user.get("isParent").getAsInt() != 2) {
            throw new ApiCall.Refusal(0, "您还不是工长，无法管理团队");
        }
        return call.user;
    }

    private List<JsonObject> members(String leaderId) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject user : store.users.values()) {
            if (leaderId.equals(str(user, "parentWorkerId"))) {
                members.add(user);
            }
        }
        return members;
    }

    /** The sub-worker named by the call's workerId, who must be in the caller's team. */
    private JsonObject member(ApiCall call) {
        String leaderId = id(leader(call));
        JsonObject user = store.users.get(call.required("workerId", "请选择工人"));
        if (user == null || !leaderId.equals(str(user, "parentWorkerId"))) {
            throw new ApiCall.Refusal(0, "该工人不在您的团队中");
        }
        return user;
    }

    private JsonObject team(String leaderId) {
        if (!teams.has(leaderId)) {
            teams.add(leaderId, new JsonObject());
        }
        JsonObject team = teams.getAsJsonObject(leaderId);
        if (!team.has("serviceRates")) {
            team.add("serviceRates", new JsonObject());
        }
        return team;
    }

    private int serviceRate(String leaderId, String workerId) {
        JsonElement rate = team(leaderId).getAsJsonObject("serviceRates").get(workerId);
        return rate == null ? 0 : rate.getAsInt();
    }

    /** Orders the leader handed to his sub-workers. */
    private List<JsonObject> teamOrders(String leaderId) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : store.orders) {
            JsonObject worker = store.users.get(str(order, "runWorkerId"));
            if (order.has("allocateStatus") && order.get("allocateStatus").getAsInt() == 1
                    && worker != null && leaderId.equals(str(worker, "parentWorkerId"))) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static boolean finished(JsonObject order) {
        int step = order.get("step").getAsInt();
        return (step == 6 || step == 7) && order.get("isDelete").getAsInt() == 0;
    }

    /** The sub-worker as SubWorker parses him. */
    private JsonObject subWorker(JsonObject user, String leaderId, String baseUrl) {
        JsonObject json = new JsonObject();
        json.addProperty("workerId", id(user));
        json.addProperty("userid", id(user));
        json.addProperty("workerName", str(user, "workerName"));
        json.addProperty("workerPhone", str(user, "phone"));
        json.addProperty("headImg", Store.objectUrl(str(user, "headUrl"), baseUrl));
        json.addProperty("isReviceOrder", str(user, "isReviceOrder"));
        json.addProperty("newStatus", str(user, "newStatus"));
        json.addProperty("mystar", str(user, "score"));
        json.addProperty("serviceTariffing", serviceRate(leaderId, id(user)));
        json.addProperty("isSyncTmall", user.has("isSyncTmall") ? user.get("isSyncTmall").getAsInt() : 0);
        return json;
    }

    private JsonObject workers(List<JsonObject> users, String leaderId, String baseUrl) {
        JsonArray workers = new JsonArray();
        for (JsonObject user : users) {
            workers.add(subWorker(user, leaderId, baseUrl));
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("workers", workers);
        return reply;
    }

    /** {type: "1" all, "2" synced with Tmall, "3" the others} -> SubWorkerList. */
    private JsonObject subWorkerList(ApiCall call) {
        String leaderId = id(leader(call));
        String type = call.param("type") == null ? "1" : call.param("type");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject user : members(leaderId)) {
            boolean tmall = user.has("isSyncTmall") && user.get("isSyncTmall").getAsInt() == 1;
            if ("1".equals(type) || ("2".equals(type) && tmall) || ("3".equals(type) && !tmall)) {
                chosen.add(user);
            }
        }
        return workers(chosen, leaderId, call.baseUrl);
    }

    /** {key} -> SubWorkerList of the team's workers whose name or phone holds the key. */
    private JsonObject searchWorkerList(ApiCall call) {
        String leaderId = id(leader(call));
        String key = call.optional("key");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : members(leaderId)) {
            if (str(user, "workerName").contains(key) || str(user, "phone").contains(key)) {
                found.add(user);
            }
        }
        return workers(found, leaderId, call.baseUrl);
    }

    // ------------------------------------------------------------------ one sub-worker

    private static double amount(JsonObject order, String field) {
        String value = str(order, field);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** The worker's finished team orders of a month (yyyy-MM), newest first. */
    private List<JsonObject> finishedIn(String leaderId, String workerId, String month) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : teamOrders(leaderId)) {
            if (workerId.equals(str(order, "runWorkerId")) && finished(order)
                    && YearMonth.from(OrderApi.time(order, "finishedDate")).toString().equals(month)) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((JsonObject o) -> OrderApi.time(o, "finishedDate")).reversed());
        return orders;
    }

    /** {workerId, page, pageno} -> SubWorkerDetail: this month's pay, finished orders, address, switches, latest orders. */
    private JsonObject subWorkerDetails(ApiCall call) {
        JsonObject worker = member(call);
        String leaderId = id(call.user);
        double account = 0;
        double assignAccount = 0;
        for (JsonObject order : finishedIn(leaderId, id(worker), YearMonth.now().toString())) {
            account += amount(order, "pay");
            assignAccount += amount(order, "assignPay");
        }
        List<JsonObject> orders = new ArrayList<>();
        int orderNum = 0;
        for (JsonObject order : teamOrders(leaderId)) {
            if (id(worker).equals(str(order, "runWorkerId"))) {
                orders.add(order);
                orderNum += finished(order) ? 1 : 0;
            }
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("account", Double.parseDouble(money(account)));
        reply.addProperty("assignAccount", Double.parseDouble(money(assignAccount)));
        reply.addProperty("orderNum", orderNum);
        for (String field : new String[]{"province", "city", "area", "street", "addr"}) {
            reply.addProperty(field, str(worker, field));
        }
        reply.addProperty("subWorkerCanViewMoney", worker.get("subWorkerCanViewMoney").getAsInt());
        reply.addProperty("serviceRate", serviceRate(leaderId, id(worker)));
        reply.add("orderList", page(newestFirst(orders), call));
        return reply;
    }

    /** {workerId, canViewMoney: "1" or "0"} -> whether the sub-worker sees order money. */
    private JsonObject viewMoney(ApiCall call) {
        JsonObject worker = member(call);
        String canViewMoney = call.required("canViewMoney", "请选择是否可见");
        if (!canViewMoney.equals("0") && !canViewMoney.equals("1")) {
            throw new ApiCall.Refusal(0, "参数错误");
        }
        worker.addProperty("subWorkerCanViewMoney", Integer.parseInt(canViewMoney));
        return ApiCall.reply(1, "设置成功");
    }

    /** {workerId, serviceRate: 0..100} -> the leader's share of the worker's orders, for a leader who may change prices. */
    private JsonObject serviceRate(ApiCall call) {
        JsonObject worker = member(call);
        if (!call.user.get("canChangePrice").getAsBoolean()) {
            throw new ApiCall.Refusal(0, "您没有设置服务费率的权限");
        }
        int rate;
        try {
            rate = Integer.parseInt(call.required("serviceRate", "请输入费率"));
        } catch (NumberFormatException e) {
            rate = -1;
        }
        if (rate < 0 || rate > 100) {
            throw new ApiCall.Refusal(0, "费率须在0到100之间");
        }
        team(id(call.user)).getAsJsonObject("serviceRates").addProperty(id(worker), rate);
        return ApiCall.reply(1, "设置成功");
    }

    /** {workerId, date: yyyy-MM} -> SubAccountList: the worker's finished orders of the month and their totals. */
    private JsonObject subWorkerMonthly(ApiCall call) {
        JsonObject worker = member(call);
        String month = call.required("date", "请选择月份");
        JsonArray rows = new JsonArray();
        double account = 0;
        double assignAccount = 0;
        for (JsonObject order : finishedIn(id(call.user), id(worker), month)) {
            JsonObject row = new JsonObject();
            row.addProperty("taskId", str(order, "taskId"));
            row.addProperty("pay", str(order, "pay"));
            row.addProperty("assignPay", str(order, "assignPay"));
            row.addProperty("productClassName", str(order, "productClassName"));
            row.addProperty("settleDate", str(order, "finishedDate"));
            rows.add(row);
            account += amount(order, "pay");
            assignAccount += amount(order, "assignPay");
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("monthAccount", money(account));
        reply.addProperty("monthAssignAccount", money(assignAccount));
        reply.add("accountList", rows);
        return reply;
    }

    // ------------------------------------------------------------------ the team's orders

    private static List<JsonObject> newestFirst(List<JsonObject> orders) {
        orders.sort(Comparator.comparing((JsonObject o) -> OrderApi.time(o, "datecreateDate")).reversed());
        return orders;
    }

    /** One page of orders (page from 1, pageno the size), each as the order model's list item (TaskInfo). */
    private JsonArray page(List<JsonObject> orders, ApiCall call) {
        JsonArray list = new JsonArray();
        for (JsonObject order : call.page(orders)) {
            list.add(orderApi.item(order, call));
        }
        return list;
    }

    /**
     * {step: "6,7", status, lng, lat, page, pageno, key} -> TaskInList of the orders handed to the
     * team in those steps; key is a sub-worker's userid (his orders) or a search text.
     */
    private JsonObject leaderSubTaskList(ApiCall call) {
        String leaderId = id(leader(call));
        List<String> steps = Arrays.asList(call.required("step", "参数错误").split(","));
        String status = call.param("status") == null ? "" : call.param("status");
        String key = call.optional("key");
        boolean byWorker = members(leaderId).stream().anyMatch(user -> key.equals(id(user)));
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject order : teamOrders(leaderId)) {
            if (!steps.contains(str(order, "step")) || order.get("isDelete").getAsInt() != 0
                    || (!status.isEmpty() && !status.equals(str(order, "status")))) {
                continue;
            }
            if (key.isEmpty() || (byWorker ? key.equals(str(order, "runWorkerId")) : matches(order, key))) {
                chosen.add(order);
            }
        }
        return taskList(chosen, call);
    }

    /** TaskInList: the count of the orders and one page of them, newest first. */
    private JsonObject taskList(List<JsonObject> chosen, ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("taskNum", chosen.size());
        reply.add("taskList", page(newestFirst(chosen), call));
        return reply;
    }

    private boolean matches(JsonObject order, String key) {
        JsonObject worker = store.users.get(str(order, "runWorkerId"));
        for (String field : new String[]{"custName", "custPhone", "mainOrderNo", "outId", "addr"}) {
            if (str(order, field).contains(key)) {
                return true;
            }
        }
        return worker != null && str(worker, "workerName").contains(key);
    }

    /** {} -> AssignStatistics: orders handed to the team by month, against the month's target. */
    private JsonObject assignInfo(ApiCall call) {
        String leaderId = id(leader(call));
        int target = team(leaderId).has("targetAssignCount") ? team(leaderId).get("targetAssignCount").getAsInt() : 0;
        YearMonth now = YearMonth.now();
        Map<YearMonth, Integer> byMonth = new TreeMap<>(Comparator.reverseOrder());
        byMonth.put(now, 0);
        List<JsonObject> orders = teamOrders(leaderId);
        for (JsonObject order : orders) {
            byMonth.merge(YearMonth.from(OrderApi.time(order, order.has("assignDate") ? "assignDate" : "datecreateDate")), 1, Integer::sum);
        }
        JsonArray counts = new JsonArray();
        for (Map.Entry<YearMonth, Integer> month : byMonth.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("assignMonth", String.valueOf(month.getKey().getMonthValue()));
            row.addProperty("assignCount", String.valueOf(month.getValue()));
            row.addProperty("deadline", (month.getKey().equals(now) ? LocalDate.now() : month.getKey().atEndOfMonth()).toString());
            row.addProperty("targetAssignCount", String.valueOf(target));
            counts.add(row);
        }
        int thisMonth = byMonth.get(now);
        JsonArray headers = new JsonArray();
        headers.add(header("本月派单量", thisMonth + "单",
                thisMonth >= target ? "已完成本月目标" + target + "单" : "本月目标" + target + "单，还差" + (target - thisMonth) + "单",
                "派单量为本月派给附属工人的工单数，统计截止到今天。"));
        headers.add(header("累计派单量", orders.size() + "单", "团队工人" + members(leaderId).size() + "人", ""));
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("statisHeaderInfoList", headers);
        reply.add("assignOrderCountList", counts);
        reply.addProperty("assignCountAll", String.valueOf(orders.size()));
        return reply;
    }

    private static JsonObject header(String title, String text, String otherInfo, String tooltip) {
        JsonObject header = new JsonObject();
        header.addProperty("title", title);
        header.addProperty("text", text);
        header.addProperty("otherInfo", otherInfo);
        header.addProperty("tooltip", tooltip);
        return header;
    }

    // ------------------------------------------------------------------ invitations

    private static int status(JsonObject invitation) {
        return invitation.get("status").getAsInt();
    }

    /**
     * {name, phone} -> invites a worker by phone, or the same worker again a day after the last
     * time. The invitation keeps the name and the day it was sent (name, inviteDate).
     */
    private JsonObject addSubWorker(ApiCall call) {
        String leaderId = id(leader(call));
        String name = call.required("name", "请输入工人姓名");
        String phone = AccountApi.wellFormed(call.required("phone", "请输入工人手机号"));
        JsonObject worker = store.userByPhone(phone);
        if (worker != null) {
            if (id(worker).equals(leaderId)) {
                throw new ApiCall.Refusal(0, "不能邀请自己");
            } else if (leaderId.equals(str(worker, "parentWorkerId"))) {
                throw new ApiCall.Refusal(0, "该工人已在您的团队中");
            } else if (!str(worker, "parentWorkerId").isEmpty() || worker.get("isParent").getAsInt() == 2) {
                throw new ApiCall.Refusal(0, "该工人已加入其他团队");
            }
        }
        String today = LocalDate.now().toString();
        JsonObject invitation = null;
        for (JsonObject sent : store.invitations) {
            if (leaderId.equals(str(sent, "workerId")) && phone.equals(str(sent, "phone")) && status(sent) != 1) {
                invitation = sent;
            }
        }
        if (invitation == null) {
            invitation = new JsonObject();
            invitation.addProperty("inviteId", "I" + store.randomDigits(8));
            invitation.addProperty("workerId", leaderId);
            invitation.addProperty("phone", phone);
            store.invitations.add(invitation);
        } else if (status(invitation) == 0 && today.equals(str(invitation, "inviteDate"))) {
            throw new ApiCall.Refusal(0, "今天已经邀请过TA了");
        }
        invitation.addProperty("status", 0);
        invitation.addProperty("name", name);
        invitation.addProperty("inviteDate", today);
        return ApiCall.reply(1, "邀请已发送");
    }

    /** {} -> SubWorkerInviteList of the leader's open and refused invitations, the latest first. */
    private JsonObject ownInvitationList(ApiCall call) {
        String leaderId = id(leader(call));
        String today = LocalDate.now().toString();
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject invitation : store.invitations) {
            if (leaderId.equals(str(invitation, "workerId")) && status(invitation) != 1) {
                own.add(invitation);
            }
        }
        own.sort(Comparator.comparing((JsonObject i) -> str(i, "inviteDate")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject invitation : own) {
            JsonObject worker = store.userByPhone(str(invitation, "phone"));
            String name = str(invitation, "name");
            JsonObject row = new JsonObject();
            row.addProperty("name", name.isEmpty() && worker != null ? str(worker, "workerName") : name);
            row.addProperty("phone", str(invitation, "phone"));
            row.addProperty("hasRefused", status(invitation) == 2);
            row.addProperty("canInviteAgain", status(invitation) == 0 && str(invitation, "inviteDate").compareTo(today) < 0);
            list.add(row);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("inviteList", list);
        return reply;
    }

    /** {} -> removes the leader's open and refused invitations. */
    private JsonObject clearInvitationList(ApiCall call) {
        String leaderId = id(leader(call));
        store.invitations.removeIf(invitation -> leaderId.equals(str(invitation, "workerId")) && status(invitation) != 1);
        return ApiCall.reply(1, "已清空");
    }

    /**
     * {inviteCode}: a worker answers the open invitations to his phone. A leader's userid joins
     * that leader's team (accepted; the others refused); "" goes on alone and refuses them all.
     */
    private JsonObject intoTeam(ApiCall call) {
        JsonObject worker = call.user;
        if (!str(worker, "parentWorkerId").isEmpty() || worker.get("isParent").getAsInt() == 2) {
            throw new ApiCall.Refusal(0, "您已加入团队");
        }
        String leaderId = call.optional("inviteCode");
        List<JsonObject> open = new ArrayList<>();
        JsonObject accepted = null;
        for (JsonObject invitation : store.invitations) {
            if (str(worker, "phone").equals(str(invitation, "phone")) && status(invitation) == 0) {
                open.add(invitation);
                accepted = leaderId.equals(str(invitation, "workerId")) ? invitation : accepted;
            }
        }
        if (!leaderId.isEmpty() && accepted == null) {
            throw new ApiCall.Refusal(0, "该邀请已失效");
        }
        for (JsonObject invitation : open) {
            invitation.addProperty("status", invitation == accepted ? 1 : 2);
        }
        if (accepted == null) {
            return ApiCall.reply(1, "您已成为普通工人");
        }
        worker.addProperty("parentWorkerId", leaderId);
        return ApiCall.reply(1, "加入成功");
    }

    // ------------------------------------------------------------------ handing orders to the team

    /** The steps before the install, in which an order may be handed on: to assign, to book, to visit. */
    private static final List<String> BEFORE_INSTALL = Arrays.asList("3", "8", "4");

    /** {lng, lat, page, pageno[, key]} -> TaskInList of the leader's own open orders not handed on yet. */
    private JsonObject unAssignTaskList(ApiCall call) {
        String leaderId = id(leader(call));
        String key = call.optional("key");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject order : store.orders) {
            if (leaderId.equals(str(order, "runWorkerId")) && OrderApi.open(order)
                    && BEFORE_INSTALL.contains(str(order, "step")) && (key.isEmpty() || matches(order, key))) {
                chosen.add(order);
            }
        }
        return taskList(chosen, call);
    }

    /** {key} -> TaskStat: the open orders handed to the team by step; key a sub-worker's userid, or "" for all. */
    private JsonObject subTaskStat(ApiCall call) {
        String leaderId = id(leader(call));
        String key = call.optional("key");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject order : teamOrders(leaderId)) {
            if (OrderApi.open(order) && (key.isEmpty() || key.equals(str(order, "runWorkerId")))) {
                chosen.add(order);
            }
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        OrderApi.count(reply, chosen);
        return reply;
    }

    /** The order of the call's taskId: the leader's own or his team's, open and not being installed yet. */
    private JsonObject assignable(ApiCall call) {
        String leaderId = id(leader(call));
        String taskId = call.required("taskId", "订单编号不能为空");
        for (JsonObject order : store.orders) {
            JsonObject worker = store.users.get(str(order, "runWorkerId"));
            if (taskId.equals(str(order, "taskId")) && worker != null
                    && (leaderId.equals(id(worker)) || leaderId.equals(str(worker, "parentWorkerId")))) {
                if (!OrderApi.open(order) || !BEFORE_INSTALL.contains(str(order, "step"))) {
                    throw new ApiCall.Refusal(0, "该订单当前状态不能派单");
                }
                return order;
            }
        }
        throw new ApiCall.Refusal(0, "订单不存在");
    }

    /** The order's product lines as SubAssignInfo.OrderListBean: the numeric id of each line, product, number, amount. */
    private static JsonArray lines(JsonObject order) {
        JsonArray lines = new JsonArray();
        for (JsonElement main : OrderApi.mainOrders(order)) {
            for (JsonElement element : main.getAsJsonObject().getAsJsonArray("orderList")) {
                JsonObject sub = element.getAsJsonObject();
                JsonObject line = new JsonObject();
                line.addProperty("orderId", OrderApi.lineId(sub));
                line.addProperty("productName", str(sub, sub.has("productName") ? "productName" : "productClassName"));
                line.addProperty("productNum", str(sub, "productNum"));
                line.addProperty("amount", amount(sub, "installFee"));
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * {taskId} -> SubAssignInfo: the order's lines and amount, and the sub-workers it can go to with
     * their distance to the customer (km), service rate, whether they had orders from the leader
     * before (old) and whether they see money (isShowPayNew). The order-money screen asks by
     * {mainOrderId} for the prices of an order already handed on (MoneyApi).
     */
    private JsonObject orderAssignInfo(ApiCall call) {
        if (call.param("mainOrderId") != null) {
            return moneyApi.assignInfo(call);
        }
        JsonObject order = assignable(call);
        String leaderId = id(call.user);
        JsonArray lines = lines(order);
        double total = 0;
        for (JsonElement line : lines) {
            total += line.getAsJsonObject().get("amount").getAsDouble();
        }
        List<String> handedBefore = new ArrayList<>();
        for (JsonObject handed : teamOrders(leaderId)) {
            handedBefore.add(str(handed, "runWorkerId"));
        }
        JsonArray workers = new JsonArray();
        for (JsonObject user : members(leaderId)) {
            JsonObject worker = new JsonObject();
            worker.addProperty("workerId", id(user));
            worker.addProperty("workerName", str(user, "workerName"));
            worker.addProperty("distance", String.format(Locale.ROOT, "%.1f", OrderApi.metres(amount(user, "longitude"),
                    amount(user, "latitude"), amount(order, "lng"), amount(order, "lat")) / 1000));
            worker.addProperty("old", handedBefore.contains(id(user)));
            worker.addProperty("serviceRate", serviceRate(leaderId, id(user)));
            worker.addProperty("isShowPayNew", user.get("subWorkerCanViewMoney").getAsInt());
            workers.add(worker);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("orderAmount", Double.parseDouble(money(total)));
        reply.add("subWorkerList", workers);
        reply.add("orderList", lines);
        return reply;
    }

    /**
     * {taskId, workerId, orderList: [{orderId, assignPrice}]} hands the order to the sub-worker: he runs
     * it (allocateStatus 1, at the team's serviceRate for him) for the prices of its lines (assignPay), or, when he may not see money (the
     * app then sends 0), for the amount less the service rate. An order to assign goes to booking.
     */
    private JsonObject assignSub2(ApiCall call) {
        JsonObject order = assignable(call);
        JsonObject worker = member(call);
        com.alibaba.fastjson.JSONArray prices = call.body.getJSONArray("orderList");
        List<Long> ids = new ArrayList<>();
        for (JsonElement line : lines(order)) {
            ids.add(line.getAsJsonObject().get("orderId").getAsLong());
        }
        if (prices == null || prices.size() != ids.size()) {
            throw new ApiCall.Refusal(0, "请填写每个订单的派单价格");
        }
        Map<Long, Double> linePrices = new HashMap<>();
        for (int i = 0; i < prices.size(); i++) {
            double price = prices.getJSONObject(i).getDoubleValue("assignPrice");
            if (!ids.contains(prices.getJSONObject(i).getLongValue("orderId")) || price < 0) {
                throw new ApiCall.Refusal(0, "派单价格有误");
            }
            linePrices.put(prices.getJSONObject(i).getLongValue("orderId"), price);
        }
        if (!linePrices.keySet().containsAll(ids)) {
            throw new ApiCall.Refusal(0, "请填写每个订单的派单价格");
        }
        boolean seesMoney = worker.get("subWorkerCanViewMoney").getAsInt() != 0;
        int teamRate = serviceRate(id(call.user), id(worker));
        double rate = teamRate / 100.0;
        double pay = 0;
        // Each line keeps the price it is handed on for, which the leader may change later (MoneyApi).
        for (JsonElement main : OrderApi.storedMainOrders(order)) {
            for (JsonElement element : main.getAsJsonObject().getAsJsonArray("orderList")) {
                JsonObject sub = element.getAsJsonObject();
                double linePay = seesMoney ? linePrices.get(OrderApi.lineId(sub)) : amount(sub, "installFee") * (1 - rate);
                sub.addProperty("assignPay", money(linePay));
                pay += linePay;
            }
        }
        order.addProperty("runWorkerId", id(worker));
        order.addProperty("allocateStatus", 1);
        order.addProperty("assignPay", money(pay));
        order.addProperty("serviceRate", teamRate);
        order.addProperty("assignDate", LocalDateTime.now().format(OrderApi.TIME));
        if ("3".equals(str(order, "step"))) {
            order.addProperty("step", 8);
            order.addProperty("stepInfo", "待预约");
        }
        return ApiCall.reply(1, "派单成功");
    }
}
