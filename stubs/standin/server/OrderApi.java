/*
 * Stand-in for the back end's order endpoints (odm/...): the day schedule, the order pipeline and the
 * order lists, counts, early warnings, to-dos, the order detail and the state steps of an order
 * (confirm a booked visit, the booking and check-in conditions, check-in, the Tmall master app's
 * sign-in, finish). Every answer is computed from the stored orders (Store.orders) and users.
 *
 * The stored order: one object per order (a "task" of the app), in the JSON names of the app's beans,
 * so a list item (TaskInfo) is the stored order's fields plus the computed ones below:
 *   taskId, mainOrderNo, outId, srcOrderNo, srcType ("天猫服务" = a Tmall order), runWorkerId (who does it),
 *   status (1 normal, 2 abnormal, with expReason), step (3 to assign, 8 to book, 4 to visit, 5 installing,
 *   6 finished, 7 settled), stepInfo, isDelete (1 = closed, with closeDate and closeReason),
 *   custName, custPhone, province, city, area, street, addr, lng, lat, productClassName, pay,
 *   datecreateDate, dateacceptDate, appoDate (the booked visit, "" when not booked), arrivalDate,
 *   finishedDate (all "yyyy-MM-dd HH:mm:ss"; answered as the milliseconds the beans read),
 *   closeDate and expDateStr (text shown as it is), workerRemark,
 *   isArriveConfirm (1 once the visit is confirmed),
 *   isCanDirectArrive, canFinish, isSignIn (Tmall: signed in through the master app), allocateStatus,
 *   assignPay, serviceRate and assignDate (an order a team leader handed on; a date as above), mainOrderList (optional: the product lines in
 *   MainOrder's JSON names; when absent, one line is made from the order's own fields).
 * Computed in answers: distance (from the request's lng/lat), runWorkerName, appoDateQuantum (the
 * booked day and part of the day), showPay (a sub-worker whose
 * account may not see money gets false), orderIdmainOrderId (the main order ids joined by commas), and
 * in the detail (TaskDetail) finishDate, mainOrderNum and each main order's customer, address and step.
 * An order's "day" is the date of its appoDate, or of dateacceptDate while it is not booked.
 * Whose orders: a worker and a sub-worker see the orders they do; a team leader (isParent 1 or 2) also
 * those of his sub-workers. "{now+Nm}" in a seed order's text is now plus N minutes.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer.Access;

final class OrderApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MD_HM = DateTimeFormatter.ofPattern("MM-dd HH:mm");
    private static final Pattern NOW = Pattern.compile("\\{now([+-]\\d+)m\\}");
    /** The order fields that hold a date and time. */
    static final List<String> DATES = Arrays.asList("datecreateDate", "dateacceptDate", "appoDate", "arrivalDate",
            "finishedDate", "assignDate");
    /** How near (metres) the customer a check-in counts as on site. */
    static final int SIGN_IN_SCOPE_M = 1000;
    /** Early-warning rules: id, level (3 serious, 2 warning, 1 early warning), name. */
    private static final Object[][] ALARM_RULES = {
            {1, 3, "超24小时未预约"}, {2, 2, "预约时间已过未上门"}, {3, 1, "今日待上门"}};

    private final Store store;

    OrderApi(Store store) {
        this.store = store;
        for (JsonObject order : store.orders) {
            for (String field : DATES) {
                Matcher m = NOW.matcher(str(order, field));
                if (m.find()) {
                    order.addProperty(field, LocalDateTime.now()
                            .plusMinutes(Integer.parseInt(m.group(1).replace("+", ""))).format(TIME));
                }
            }
        }
    }

    void register(StandInServer server) {
        server.route("odm/orderstat", Access.USER, false, this::orderStat);
        server.route("odm/mainorder", Access.USER, false, this::mainOrder);
        server.route("odm/closeTaskList", Access.USER, false, this::closeTaskList);
        server.route("odm/getTodoOrderPageList", Access.USER, false, this::todoOrderPageList);
        server.route("odm/todayCanConfirmTask", Access.USER, false, this::todayCanConfirmTask);
        server.route("odm/appoTaskLessOneHourList", Access.USER, false, this::lessOneHourList);
        server.route("odm/searchorder", Access.USER, false, this::searchOrder);
        server.route("odm/alarmCount", Access.USER, false, this::alarmCount);
        server.route("odm/alarmList", Access.USER, false, this::alarmList);
        server.route("odm/workerTodoTaskNum", Access.USER, false, this::todoTaskNum);
        server.route("odm/workerTodoTaskList", Access.USER, false, this::todoTaskList);
        server.route("odm/orderdetail", Access.USER, false, this::orderDetail);
        server.route("odm/confirmAppDate", Access.USER, true, this::confirmAppDate);
        server.route("odm/appo_condition", Access.USER, false, this::appoCondition);
        server.route("odm/signIn_condition", Access.USER, false, this::signInCondition);
        server.route("odm/arriveMainOrder", Access.USER, true, this::arriveMainOrder);
        server.route("odm/validitf", Access.USER, false, this::validity);
        server.route("odm/signResult", Access.USER, true, this::signResult);
        server.route("odm/finish", Access.USER, true, this::finish);
    }

    // ------------------------------------------------------------------ whose orders

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static String id(JsonObject user) {
        return user.get("userid").getAsString();
    }

    /** The users whose orders the caller sees: himself, and a team leader's sub-workers. */
    private List<String> team(JsonObject user) {
        List<String> ids = new ArrayList<>();
        ids.add(id(user));
        if (num(user, "isParent") == 1 || num(user, "isParent") == 2) {
            for (JsonObject other : store.users.values()) {
                if (id(user).equals(str(other, "parentWorkerId"))) {
                    ids.add(id(other));
                }
            }
        }
        return ids;
    }

    List<JsonObject> orders(ApiCall call, Predicate<JsonObject> filter) {
        List<String> team = team(call.user);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : store.orders) {
            if (team.contains(str(order, "runWorkerId")) && filter.test(order)) {
                list.add(order);
            }
        }
        return list;
    }

    /** An order of the caller's, or a refusal; a call without a taskId (odm/validitf) names a main order. */
    JsonObject order(ApiCall call) {
        String taskId = call.optional("taskId");
        String mainOrderId = taskId.isEmpty() ? call.required("mainOrderId", "订单编号不能为空") : "";
        for (JsonObject order : orders(call, o -> taskId.isEmpty() ? mainOrder(o, mainOrderId) != null
                : taskId.equals(str(o, "taskId")))) {
            return order;
        }
        throw new ApiCall.Refusal(0, "订单不存在");
    }

    static boolean open(JsonObject order) {
        return num(order, "isDelete") == 0 && num(order, "status") == 1;
    }

    /** A Tmall order (signed in and written off through the master app). */
    static boolean tmall(JsonObject order) {
        return "天猫服务".equals(str(order, "srcType"));
    }

    private static Predicate<JsonObject> steps(String steps) {
        List<String> list = Arrays.asList(steps.split(","));
        return o -> steps.isEmpty() || list.contains(str(o, "step"));
    }

    static long ms(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A date field of the order, or null when not set. */
    static LocalDateTime time(JsonObject order, String field) {
        String text = str(order, field);
        return text.isEmpty() ? null : LocalDateTime.parse(text, TIME);
    }

    /** The date and time the order is planned for: the booked visit, else the accept date. */
    private static LocalDateTime planned(JsonObject order) {
        return str(order, "appoDate").isEmpty() ? time(order, "dateacceptDate") : time(order, "appoDate");
    }

    private static LocalDate day(JsonObject order) {
        return planned(order) == null ? null : planned(order).toLocalDate();
    }

    // ------------------------------------------------------------------ answers

    /** A list item (TaskInfo): the stored fields plus the computed ones. */
    JsonObject item(JsonObject order, ApiCall call) {
        JsonObject json = order.deepCopy();
        json.remove("mainOrderList");
        for (String field : DATES) {
            if (time(order, field) != null) {
                json.addProperty(field, String.valueOf(ms(time(order, field))));
            }
        }
        JsonObject worker = store.users.get(str(order, "runWorkerId"));
        json.addProperty("runWorkerName", worker == null ? "" : str(worker, "workerName"));
        json.addProperty("showPay", !(call.user.has("parentWorkerId") && num(call.user, "subWorkerCanViewMoney") == 0));
        json.addProperty("distance", distance(order, call));
        List<String> ids = new ArrayList<>();
        for (JsonElement main : mainOrders(order)) {
            ids.add(str(main.getAsJsonObject(), "orderNomainOrderId"));
        }
        json.addProperty("orderIdmainOrderId", String.join(",", ids));
        LocalDateTime appo = time(order, "appoDate");
        if (appo != null) {
            json.addProperty("appoDateQuantum", appo.format(DateTimeFormatter.ofPattern("MM-dd ")) + (appo.getHour() < 12
                    ? "上午(8:00~12:00)" : appo.getHour() < 18 ? "下午(12:00~18:00)" : "晚上(18:00~21:00)"));
        }
        if (!json.has("workerRemark")) {
            json.addProperty("workerRemark", "");
        }
        return json;
    }

    /**
     * The order's stored product lines (mainOrderList); when the seed gives none, one line is made
     * from the order's own fields and kept, so that the steps of each line can be stored on it.
     */
    static JsonArray storedMainOrders(JsonObject order) {
        JsonArray stored = order.getAsJsonArray("mainOrderList");
        if (stored == null) {
            JsonObject main = new JsonObject();
            main.addProperty("orderNomainOrderId", "MO" + str(order, "taskId").substring(1));
            main.addProperty("orderNomainOrderNo", str(order, "mainOrderNo"));
            main.addProperty("outerId", str(order, "outId"));
            main.addProperty("srcorderNoMainOrderNo", str(order, "srcOrderNo"));
            main.addProperty("pay", str(order, "pay"));
            main.addProperty("installFee", str(order, "pay"));
            JsonObject sub = new JsonObject();
            sub.addProperty("orderId", "SO" + str(order, "taskId").substring(1));
            sub.addProperty("orderNo", str(order, "mainOrderNo") + "01");
            sub.addProperty("productClassName", str(order, "productClassName"));
            sub.addProperty("productNum", 1);
            sub.addProperty("installFee", str(order, "pay"));
            if (order.has("assignPay")) {
                sub.addProperty("assignPay", str(order, "assignPay"));
            }
            JsonArray subs = new JsonArray();
            subs.add(sub);
            main.add("orderList", subs);
            stored = new JsonArray();
            stored.add(main);
            order.add("mainOrderList", stored);
        }
        return stored;
    }

    /** The numeric id of a product's sub-order, as the app's beans read it (a made line's "SO0009" is 9). */
    static long lineId(JsonObject sub) {
        return Long.parseLong(str(sub, "orderId").replaceAll("\\D", ""));
    }

    /** The stored line of the order whose main order id or outer id is the given one, or null. */
    static JsonObject mainOrder(JsonObject order, String id) {
        for (JsonElement e : storedMainOrders(order)) {
            JsonObject main = e.getAsJsonObject();
            if (id.equals(str(main, "orderNomainOrderId")) || id.equals(str(main, "outerId"))) {
                return main;
            }
        }
        return null;
    }

    /**
     * The product lines of the order (MainOrder), with the order's customer, address, state and dates
     * (the order's list item in the detail, with the dates in milliseconds).
     */
    static JsonArray mainOrders(JsonObject order) {
        JsonArray list = new JsonArray();
        for (JsonElement e : storedMainOrders(order)) {
            JsonObject main = e.getAsJsonObject().deepCopy();
            // the order's field and its name in MainOrder
            String[] fields = {"custName", "custPhone", "province", "city", "area", "street", "addr", "lng", "lat",
                    "srcType", "step", "status", "isDelete", "appoDate", "dateacceptDate", "closeReason", "expReason",
                    "datecreateDate:ddatecreateDate", "arrivalDate:arriveDate", "finishedDate:finishDate"};
            for (String field : fields) {
                String[] names = (field + ":" + field).split(":");
                if (order.has(names[0]) && !main.has(names[1])) {
                    main.add(names[1], order.get(names[0]));
                }
            }
            list.add(main);
        }
        return list;
    }

    /** Metres between the request's lng/lat and the order's as text ("850m", "1.2km"); "" with no fix. */
    private static String distance(JsonObject order, ApiCall call) {
        double lng = parse(call.param("lng"));
        double lat = parse(call.param("lat"));
        if (lng == 0 && lat == 0) {
            return "";
        }
        long m = Math.round(metres(lng, lat, order.get("lng").getAsDouble(), order.get("lat").getAsDouble()));
        return m < 1000 ? m + "m" : String.format("%.1fkm", m / 1000.0);
    }

    static double metres(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double parse(String number) {
        try {
            return number == null ? 0 : Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The items of the page the call asks for (page from 1, pageno its size; a number it can't read is 0);
     * all of them when the call asks for no page.
     */
    private static List<JsonObject> onePage(ApiCall call, List<JsonObject> all) {
        if (call.param("page") == null && call.param("pageno") == null) {
            return all;
        }
        int page = Math.max(1, (int) parse(call.param("page")));
        int size = Math.max(1, (int) parse(call.param("pageno")));
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    /** One page of the orders as TaskInList (taskList, taskNum: the count of all pages), under key. */
    private JsonObject page(ApiCall call, List<JsonObject> all, String key) {
        JsonArray list = new JsonArray();
        for (JsonObject order : onePage(call, all)) {
            list.add(item(order, call));
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add(key, list);
        reply.addProperty("taskNum", all.size());
        return reply;
    }

    private static List<JsonObject> byPlanned(List<JsonObject> list) {
        list.sort(Comparator.comparing(OrderApi::planned, Comparator.nullsLast(Comparator.naturalOrder())));
        return list;
    }

    // ------------------------------------------------------------------ counts and lists

    /**
     * {userType[, type]} -> TaskStat. With a day type ("0" today, "1" tomorrow, "2" the day after):
     * dateStr and that day's counts by step, and confirmOrderNum (visits of the next day still to be
     * confirmed). Without: the counts of the whole pipeline, and num1..num3 the orders of today,
     * tomorrow and the day after (the home tabs' badges).
     */
    private JsonObject orderStat(ApiCall call) {
        String type = call.param("type");
        JsonObject reply = ApiCall.reply(1, "获取成功");
        if (type != null && !type.isEmpty()) {
            LocalDate day = LocalDate.now().plusDays(Integer.parseInt(type));
            reply.addProperty("dateStr", day.getMonthValue() + "月" + day.getDayOfMonth() + "日");
            List<JsonObject> list = dayList(call, Integer.parseInt(type));
            count(reply, list);
            reply.addProperty("confirmOrderNum", canConfirm(call, day.plusDays(1)).size());
        } else {
            count(reply, orders(call, OrderApi::open));
            for (int i = 0; i < 3; i++) {
                reply.addProperty("num" + (i + 1), dayList(call, i).size());
            }
        }
        return reply;
    }

    static void count(JsonObject reply, List<JsonObject> list) {
        int[] byStep = new int[9];
        for (JsonObject order : list) {
            byStep[num(order, "step")]++;
        }
        reply.addProperty("receiveOrderNum", byStep[3]);
        reply.addProperty("appoOrderNum", byStep[8]);
        reply.addProperty("arriveOrderNum", byStep[4]);
        reply.addProperty("installingOrderNum", byStep[5]);
    }

    /** Open orders to book, visit or install planned for today plus days (today: and before). */
    private List<JsonObject> dayList(ApiCall call, int days) {
        LocalDate day = LocalDate.now().plusDays(days);
        return byPlanned(orders(call, o -> open(o) && steps("8,4,5").test(o) && day(o) != null
                && (days == 0 ? !day(o).isAfter(day) : day(o).equals(day))));
    }

    /** Booked visits of the day that are not confirmed yet. */
    private List<JsonObject> canConfirm(ApiCall call, LocalDate day) {
        return byPlanned(orders(call, o -> open(o) && num(o, "step") == 4 && num(o, "isArriveConfirm") == 0
                && day.equals(day(o))));
    }

    /** {type, lng, lat, userType, page, pageno} -> TaskInList of the day's schedule. */
    private JsonObject todoOrderPageList(ApiCall call) {
        return page(call, dayList(call, (int) parse(call.param("type"))), "taskList");
    }

    /** {lng, lat, userType} -> TaskInList: tomorrow's visits the worker can confirm today. */
    private JsonObject todayCanConfirmTask(ApiCall call) {
        List<JsonObject> list = canConfirm(call, LocalDate.now().plusDays(1));
        return page(call, list, "taskList");
    }

    /** {step, status, lng, lat, page, pageno} -> TaskInList of the open orders at those steps and status. */
    private JsonObject mainOrder(ApiCall call) {
        String status = call.param("status") == null ? "1" : call.param("status");
        Predicate<JsonObject> steps = steps(call.param("step") == null ? "" : call.param("step"));
        return page(call, orders(call, o -> num(o, "isDelete") == 0 && status.equals(str(o, "status"))
                && steps.test(o)), "taskList");
    }

    /** {lng, lat, page, pageno} -> TaskInList of the closed orders. */
    private JsonObject closeTaskList(ApiCall call) {
        return page(call, orders(call, o -> num(o, "isDelete") == 1), "taskList");
    }

    /**
     * {lng, lat, userType} -> TaskInList of the caller's own orders still to book whose visit is due
     * within the next hour (the app asks the worker to book them at once).
     */
    private JsonObject lessOneHourList(ApiCall call) {
        LocalDateTime now = LocalDateTime.now();
        return page(call, byPlanned(orders(call, o -> id(call.user).equals(str(o, "runWorkerId")) && open(o)
                && num(o, "step") == 8 && planned(o) != null && !planned(o).isBefore(now)
                && planned(o).isBefore(now.plusHours(1)))), "taskList");
    }

    /**
     * {key, lng, lat, page, pageno, isClosedOrderList} -> TaskInList of the orders whose customer name,
     * phone, address or order number holds the key; closed orders only when isClosedOrderList is true.
     */
    private JsonObject searchOrder(ApiCall call) {
        String key = call.required("key", "请输入搜索内容");
        boolean closed = "true".equals(call.param("isClosedOrderList"));
        return page(call, orders(call, o -> (num(o, "isDelete") == 1) == closed
                && (str(o, "custName") + str(o, "custPhone") + str(o, "addr") + str(o, "mainOrderNo")
                + str(o, "outId") + str(o, "taskId")).contains(key)), "taskList");
    }

    private boolean alarmed(JsonObject order, int rule) {
        LocalDateTime now = LocalDateTime.now();
        if (!open(order)) {
            return false;
        }
        switch (rule) {
            case 1:
                return num(order, "step") == 8 && time(order, "datecreateDate").isBefore(now.minusHours(24));
            case 2:
                return num(order, "step") == 4 && time(order, "appoDate").isBefore(now);
            default:
                return num(order, "step") == 4 && !time(order, "appoDate").isBefore(now)
                        && LocalDate.now().equals(day(order));
        }
    }

    /** {} -> EarlyWarningListResponse: how many of the caller's orders each warning rule catches. */
    private JsonObject alarmCount(ApiCall call) {
        JsonArray counts = new JsonArray();
        for (Object[] rule : ALARM_RULES) {
            JsonObject count = new JsonObject();
            count.addProperty("alarmRuleId", (int) rule[0]);
            count.addProperty("alarmRuleLevel", (int) rule[1]);
            count.addProperty("alarmType", (String) rule[2]);
            count.addProperty("num", orders(call, o -> alarmed(o, (int) rule[0])).size());
            counts.add(count);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("countList", counts);
        return reply;
    }

    /** {alarmRuleId, lng, lat, page, pageno} -> EarlyWarningTaskListResponse (alarmList). */
    private JsonObject alarmList(ApiCall call) {
        int rule = (int) parse(call.required("alarmRuleId", "预警规则不能为空"));
        if (rule < 1 || rule > ALARM_RULES.length) {
            throw new ApiCall.Refusal(0, "预警规则不存在");
        }
        return page(call, byPlanned(orders(call, o -> alarmed(o, rule))), "alarmList");
    }

    /** The caller's open to-dos (Store.todoTasks with status 0). */
    private List<JsonObject> todos(ApiCall call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject todo : store.todoTasks) {
            if (id(call.user).equals(str(todo, "userid")) && num(todo, "status") == 0) {
                list.add(todo);
            }
        }
        return list;
    }

    /** {} -> ToDoTaskNum. */
    private JsonObject todoTaskNum(ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("num", todos(call).size());
        return reply;
    }

    /** {page, pageno} -> WorkerTodoInList (list); leaveSecond is the time left until remindDate. */
    private JsonObject todoTaskList(ApiCall call) {
        JsonArray list = new JsonArray();
        for (JsonObject todo : onePage(call, todos(call))) {
            JsonObject item = todo.deepCopy();
            item.addProperty("leaveSecond", Duration.between(LocalDateTime.now(), time(todo, "remindDate")).getSeconds());
            list.add(item);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("list", list);
        return reply;
    }

    // ------------------------------------------------------------------ detail

    /** {taskId, isDelete} -> TaskDetail: the order's fields, its product lines and the computed ones. */
    private JsonObject orderDetail(ApiCall call) {
        JsonObject order = order(call);
        JsonObject detail = item(order, call);
        if (order.has("mainOrderList")) {
            detail.add("mainOrderList", order.get("mainOrderList"));
        }
        JsonArray mains = mainOrders(detail);
        for (JsonElement main : mains) {
            main.getAsJsonObject().addProperty("showPay", detail.get("showPay").getAsBoolean());
            main.getAsJsonObject().addProperty("distance", detail.get("distance").getAsString());
            MoneyApi.money(store, order, main.getAsJsonObject(), call.user);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        for (Map.Entry<String, JsonElement> field : detail.entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        reply.add("finishDate", detail.get("finishedDate"));
        reply.add("mainOrderList", mains);
        reply.addProperty("mainOrderNum", mains.size());
        return reply;
    }

    // ------------------------------------------------------------------ state steps

    static void refuseUnless(boolean allowed, String msg) {
        if (!allowed) {
            throw new ApiCall.Refusal(0, msg);
        }
    }

    /** {taskId} confirms tomorrow's booked visit (the order keeps isArriveConfirm 1). */
    private JsonObject confirmAppDate(ApiCall call) {
        JsonObject order = order(call);
        refuseUnless(open(order) && num(order, "step") == 4 && num(order, "isArriveConfirm") == 0,
                "该订单无需确认上门时间");
        order.addProperty("isArriveConfirm", 1);
        return ApiCall.reply(1, "确认成功");
    }

    /** {taskId} -> ConditionResult: type -1 when the order may be booked now. */
    private JsonObject appoCondition(ApiCall call) {
        JsonObject order = order(call);
        refuseUnless(open(order) && num(order, "step") == 8, "该订单当前状态不能预约");
        JsonObject reply = ApiCall.reply(1, "可以预约");
        reply.addProperty("type", -1);
        return reply;
    }

    /**
     * {taskId, lng, lat} -> ConditionResult: type -1 when the worker is within SIGN_IN_SCOPE_M of the
     * customer on the day of the visit; else what is not met (1 the place, 2 the day, 3 both), which the
     * app shows before it lets the worker check in all the same.
     */
    private JsonObject signInCondition(ApiCall call) {
        JsonObject order = order(call);
        refuseUnless(open(order) && num(order, "step") == 4, "该订单当前状态不能签到");
        double lng = parse(call.param("lng"));
        double lat = parse(call.param("lat"));
        boolean near = (lng != 0 || lat != 0)
                && metres(lng, lat, order.get("lng").getAsDouble(), order.get("lat").getAsDouble()) <= SIGN_IN_SCOPE_M;
        boolean today = LocalDate.now().equals(day(order));
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("type", near && today ? -1 : (near ? 0 : 1) + (today ? 0 : 2));
        reply.addProperty("title", "签到条件");
        reply.addProperty("distance", "距顾客" + distance(order, call));
        reply.addProperty("signInScope", "需在顾客" + SIGN_IN_SCOPE_M + "米以内");
        reply.addProperty("time", time(order, "appoDate").format(MD_HM));
        reply.addProperty("timeScope", "需在预约当天");
        return reply;
    }

    /**
     * {taskId, lng, lat, mainOrderId} records the arrival: the order goes from to-visit to installing.
     * -> ConditionResult (type 1).
     */
    private JsonObject arriveMainOrder(ApiCall call) {
        JsonObject order = order(call);
        refuseUnless(open(order) && num(order, "step") == 4, "该订单当前状态不能签到");
        order.addProperty("step", 5);
        order.addProperty("stepInfo", "施工中");
        order.addProperty("arrivalDate", LocalDateTime.now().format(TIME));
        JsonObject reply = ApiCall.reply(1, "签到成功");
        reply.addProperty("type", 1);
        reply.addProperty("title", "签到成功");
        reply.addProperty("content", "您已于" + time(order, "arrivalDate").format(DateTimeFormatter.ofPattern("HH:mm"))
                + "签到，请开始安装");
        reply.add("mainOrderList", new JsonArray());
        return reply;
    }

    /** {taskId, mainOrderId} -> ValidityResult: whether the order is a Tmall one and signed in yet. */
    private JsonObject validity(ApiCall call) {
        JsonObject order = order(call);
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("isItf", tmall(order) ? 1 : 0);
        reply.addProperty("isSignIn", num(order, "isSignIn"));
        reply.addProperty("srcMainOrderNo", str(order, "srcOrderNo"));
        reply.addProperty("outerId", str(order, "outId"));
        return reply;
    }

    /**
     * {taskId, lng, lat, signResult, signType, mainOrderId, msfUser}: the master app's sign-in result of a
     * Tmall order, reported with or after the arrival; validitf then answers isSignIn 1.
     */
    private JsonObject signResult(ApiCall call) {
        JsonObject order = order(call);
        refuseUnless(tmall(order), "该订单不是天猫订单");
        refuseUnless(open(order) && (num(order, "step") == 4 || num(order, "step") == 5), "该订单当前状态不能签到");
        if ("true".equals(call.param("signResult")) || "1".equals(call.param("signResult"))) {
            order.addProperty("isSignIn", 1);
            return ApiCall.reply(1, "签到结果已记录");
        }
        return ApiCall.reply(0, "天猫师傅端签到未成功");
    }

    /** {taskId} finishes an installed order (canFinish 1): to step 6 -> FinishInfo. */
    private JsonObject finish(ApiCall call) {
        JsonObject order = order(call);
        refuseUnless(open(order) && num(order, "step") == 5, "该订单当前状态不能完工");
        refuseUnless(num(order, "canFinish") == 1, "请先完成安装核销");
        order.addProperty("step", 6);
        order.addProperty("stepInfo", "已完工");
        order.addProperty("finishedDate", LocalDateTime.now().format(TIME));
        JsonObject reply = ApiCall.reply(1, "完工成功");
        reply.addProperty("canOpenReward", OrderActionApi.canOpenReward(order, call.user) ? 1 : 0);
        return reply;
    }
}
