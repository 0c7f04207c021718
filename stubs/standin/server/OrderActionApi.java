/*
 * Stand-in for the back end's order actions (odm/...): booking a visit (the days and times to choose,
 * the items to confirm, the contact condition, the booking or a change of it, putting an order on
 * hold), writing off an install (its condition, the code sent to the customer, the install with its
 * photos), the install photos of an order, rejected photos uploaded again, the reward envelope of a
 * finished order, refusing an order, the worker's memo and scanned product bar codes. Each works on
 * the caller's stored orders (Store.orders, in OrderApi's shape) and changes them; a step the order's
 * state does not allow is refused with a message.
 *
 * What this keeps on a stored order: appoTimes (bookings and changes made so far; a booked seed order
 * counts one), isCanAgainAppo and cannotAppoContent (whether the booking may be changed again),
 * appoChangeReason (why the booked visit was changed), hasHangUp, hangUpReason and hangUpDate (on hold),
 * remark and workerRemark (the memo), refuseReason and refuseWorkerId (an order turned down goes back
 * to be dispatched), rewardMoney (the opened envelope). On a product line (OrderApi.storedMainOrders):
 * insCode (the write-off code sent to the customer), isWriteOff, newImgListBef and newImgList (photos
 * before and after the install: {shortPath: object key, longPath: its URL}), canReuploadPic and
 * picRejectReason (photos rejected by review); on a line's sub-order (orderList): isNeedScanBarCode,
 * noScanCodeNum, scanTips and barCodeList ({barcodeId, barcodeValue, barcodePic}).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

import standin.server.StandInServer.Access;

import static standin.server.OrderApi.id;
import static standin.server.OrderApi.num;
import static standin.server.OrderApi.open;
import static standin.server.OrderApi.refuseUnless;
import static standin.server.OrderApi.str;
import static standin.server.OrderApi.time;

final class OrderActionApi {

    /** How often an order may be booked: the booking and its changes. */
    static final int APPO_TIMES = 3;
    /** The hours a visit may be booked for, each the start of an hour-long slot. */
    private static final int FIRST_HOUR = 8, LAST_HOUR = 20;
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final Store store;
    private final OrderApi orders;
    /** The picture code that sending the write-off code again takes, as at log-in. */
    private final AccountApi accounts;

    OrderActionApi(Store store, OrderApi orders) {
        this.store = store;
        this.orders = orders;
        this.accounts = new AccountApi(store);
        for (JsonObject order : store.orders) {
            appoTimes(order, appoTimes(order));
        }
    }

    void register(StandInServer server) {
        server.route("odm/appoDateList", Access.USER, false, this::appoDateList);
        server.route("odm/getAppoConfirmInfoList", Access.USER, false, this::appoConfirmInfoList);
        server.route("odm/contactCondition", Access.USER, false, this::contactCondition);
        server.route("odm/appo", Access.USER, true, this::appo);
        server.route("odm/hangup", Access.USER, true, this::hangUp);
        server.route("odm/veri_condition", Access.USER, false, this::verifyCondition);
        server.route("odm/sendconf", Access.USER, false, this::sendConf);
        server.route("odm/ins", Access.USER, true, this::install);
        server.route("odm/inspiclist", Access.USER, true, this::insPicList);
        server.route("odm/deleteInsPic", Access.USER, true, this::deleteInsPic);
        server.route("odm/reuploadPicInfo", Access.USER, false, this::reuploadPicInfo);
        server.route("odm/reuploadPicList", Access.USER, true, this::reuploadPicList);
        server.route("odm/checkScrathOff", Access.USER, false, this::checkScrathOff);
        server.route("odm/scrathOff", Access.USER, false, this::scrathOff);
        server.route("odm/refuse", Access.USER, true, this::refuse);
        server.route("odm/chgmemo", Access.USER, true, this::changeMemo);
        server.route("odm/scancode", Access.USER, true, this::scanCode);
    }

    private static int step(JsonObject order) {
        return num(order, "step");
    }

    // ------------------------------------------------------------------ booking

    private static int appoTimes(JsonObject order) {
        return order.has("appoTimes") ? num(order, "appoTimes") : str(order, "appoDate").isEmpty() ? 0 : 1;
    }

    /** Keeps the count of bookings, and whether the booking may still be changed. */
    private static void appoTimes(JsonObject order, int times) {
        order.addProperty("appoTimes", times);
        order.addProperty("isCanAgainAppo", times < APPO_TIMES ? 1 : 0);
        order.addProperty("cannotAppoContent", times < APPO_TIMES ? ""
                : "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间");
    }

    private static JsonObject date(LocalDate day) {
        JsonObject date = new JsonObject();
        date.addProperty("d", String.valueOf(day.getDayOfMonth()));
        date.addProperty("m", String.valueOf(day.getMonthValue()));
        date.addProperty("md", day.getMonthValue() + "月" + day.getDayOfMonth() + "日");
        date.addProperty("ymd", day.toString());
        date.addProperty("week", WEEK[day.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue()]);
        return date;
    }

    private int param(String code) {
        return Integer.parseInt(store.params.get(code).get("paraValue").getAsString());
    }

    /** The orders at a step of booking: to book (8), to visit (4) or installing (5). */
    private JsonObject bookable(ApiCall call) {
        JsonObject order = orders.order(call);
        refuseUnless(open(order) && (step(order) == 8 || step(order) == 4 || step(order) == 5), "该订单当前状态不能预约");
        return order;
    }

    /**
     * {taskId} -> AppoDateList: the days that may be booked (today and the next ones, as many as the
     * parameter contral_app_worker_max_appodays), the hour slots, the days an order may be put on
     * hold until (tomorrow on, contral_app_max_hangupdays), the bookings left, and hasContact: whether
     * the customer was called (odm/appoContact).
     */
    private JsonObject appoDateList(ApiCall call) {
        JsonObject order = bookable(call);
        JsonArray days = new JsonArray();
        for (int i = 0; i < param("contral_app_worker_max_appodays"); i++) {
            days.add(date(LocalDate.now().plusDays(i)));
        }
        JsonArray holdDays = new JsonArray();
        for (int i = 1; i <= param("contral_app_max_hangupdays"); i++) {
            holdDays.add(date(LocalDate.now().plusDays(i)));
        }
        JsonArray hours = new JsonArray();
        for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
            JsonObject slot = new JsonObject();
            slot.addProperty("hms", String.format("%02d:00:00", hour));
            slot.addProperty("period", hour < 12 ? 0 : hour < 18 ? 1 : 2);
            slot.addProperty("quantum", String.format("%02d:00-%02d:00", hour, hour + 1));
            hours.add(slot);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("appoDateList", days);
        reply.add("appoDateTimeList", hours);
        reply.add("hungupDateList", holdDays);
        reply.addProperty("leaveNumber", APPO_TIMES - appoTimes(order));
        reply.addProperty("totalTimes", String.valueOf(APPO_TIMES));
        reply.addProperty("usedTimes", String.valueOf(appoTimes(order)));
        reply.addProperty("hasContact", num(order, "hadContactCustomer") == 1);
        reply.addProperty("followLastTime", false);
        return reply;
    }

    /** {} -> AppoConfirmInfo: what the worker confirms with the customer when booking (code list appoConfirm). */
    private JsonObject appoConfirmInfoList(ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("list", CodeListApi.items("appoConfirm").deepCopy());
        return reply;
    }

    /** {taskId, appoDate} -> ConditionResult: type -1 when the customer was called, else a question. */
    private JsonObject contactCondition(ApiCall call) {
        JsonObject order = bookable(call);
        JsonObject reply = ApiCall.reply(1, "获取成功");
        if (num(order, "hadContactCustomer") == 1) {
            reply.addProperty("type", -1);
            return reply;
        }
        reply.addProperty("type", 1);
        reply.addProperty("title", "温馨提示");
        reply.addProperty("content", "系统未查到您与顾客" + str(order, "custName") + "的通话记录，请确认已与顾客约定时间");
        return reply;
    }

    /** A date and time the app sends ("yyyy-MM-dd HH:mm:ss"), or a refusal. */
    private static LocalDateTime parse(String text, String msg) {
        try {
            return LocalDateTime.parse(text == null ? "" : text.trim(), OrderApi.TIME);
        } catch (DateTimeParseException e) {
            throw new ApiCall.Refusal(0, msg);
        }
    }

    /**
     * {taskId, appoResult, failReason, appoDate, screenShot, confirmIds} books the visit of an order to
     * book (it goes to be visited), or changes the booked visit of an order to visit; a change needs a
     * reason (code list failReason, content2 4) and a booking left. -> AppoResult (msg).
     */
    private JsonObject appo(ApiCall call) {
        JsonObject order = orders.order(call);
        refuseUnless(open(order) && (step(order) == 8 || step(order) == 4), "该订单当前状态不能预约");
        LocalDateTime appoDate = parse(call.param("appoDate"), "请选择预约时间");
        refuseUnless(appoDate.isAfter(LocalDateTime.now()), "预约时间已过，请重新选择");
        refuseUnless(appoDate.toLocalDate().isBefore(LocalDate.now().plusDays(param("contral_app_worker_max_appodays")))
                && appoDate.getHour() >= FIRST_HOUR && appoDate.getHour() <= LAST_HOUR, "预约时间不在可预约范围内");
        refuseUnless(appoTimes(order) < APPO_TIMES, "预约次数已用完,如需变更需联系客服");
        String msg;
        if (step(order) == 4) {
            JsonObject reason = CodeListApi.find("failReason", "value", String.valueOf(call.param("failReason")));
            refuseUnless(reason != null && "4".equals(str(reason, "content2")), "请选择改约原因");
            order.addProperty("appoChangeReason", str(reason, "name"));
            msg = "改约成功，新的上门时间：";
        } else {
            order.addProperty("step", 4);
            order.addProperty("stepInfo", "待上门");
            order.addProperty("hasHangUp", 0);
            msg = "预约成功，上门时间：";
        }
        order.addProperty("appoDate", appoDate.format(OrderApi.TIME));
        order.addProperty("isArriveConfirm", 0);
        order.addProperty("appoConfirmIds", call.param("confirmIds") == null ? "" : call.param("confirmIds"));
        appoTimes(order, appoTimes(order) + 1);
        return ApiCall.reply(1, msg + appoDate.format(OrderApi.MD_HM));
    }

    /** The reason of a hold: one of failReason (content2 8) or insFailReason, by its value. */
    private JsonObject holdReason(String value) {
        JsonObject reason = CodeListApi.find("failReason", "value", value);
        if (reason != null && "8".equals(str(reason, "content2"))) {
            return reason;
        }
        return CodeListApi.find("insFailReason", "value", value);
    }

    /**
     * {taskId, reason, remark, nextAppoDate}: the customer could not be reached (an order to book is
     * put on hold until the day), or the install is put off to the day (the visit moves there). A
     * reason whose content5 is set needs no day. -> AppoResult (msg).
     */
    private JsonObject hangUp(ApiCall call) {
        JsonObject order = bookable(call);
        JsonObject reason = holdReason(String.valueOf(call.param("reason")));
        refuseUnless(reason != null, "请选择原因");
        String next = call.optional("nextAppoDate");
        boolean needsDay = str(reason, "content5").isEmpty();
        refuseUnless(!needsDay || next.length() > "09:00:00".length(), step(order) == 8 ? "请选择挂起时间" : "请选择延后预约时间");
        order.addProperty("hasHangUp", 1);
        order.addProperty("hangUpReason", str(reason, "name"));
        order.addProperty("hangUpRemark", call.param("remark") == null ? "" : call.param("remark"));
        if (!needsDay) {
            order.addProperty("hangUpDate", "");
            return ApiCall.reply(1, "已挂起：" + str(reason, "name"));
        }
        LocalDateTime day = parse(next, "请选择挂起时间");
        refuseUnless(day.toLocalDate().isAfter(LocalDate.now())
                && !day.toLocalDate().isAfter(LocalDate.now().plusDays(param("contral_app_max_hangupdays"))), "挂起时间不在可选范围内");
        order.addProperty("hangUpDate", day.format(OrderApi.TIME));
        if (step(order) != 8) {
            order.addProperty("appoDate", day.format(OrderApi.TIME));
            order.addProperty("isArriveConfirm", 0);
        }
        return ApiCall.reply(1, (step(order) == 8 ? "已挂起，下次联系时间：" : "已延期，下次上门时间：") + day.format(OrderApi.MD_HM));
    }

    // ------------------------------------------------------------------ write-off and install

    /** The order's product line the call names (mainOrderId: its id or outer id), at the install step. */
    private JsonObject installing(ApiCall call, JsonObject order) {
        JsonObject main = OrderApi.mainOrder(order, String.valueOf(call.param("mainOrderId")));
        refuseUnless(main != null, "主订单不存在");
        refuseUnless(open(order) && step(order) == 5, "该订单当前状态不能核销");
        refuseUnless(num(main, "isWriteOff") == 0, "该订单已核销");
        return main;
    }

    /**
     * {taskId, mainOrderId} -> ConditionResult: type -1 when the install is written off on the day of
     * the visit, else type 1 with the visit's time (the worker may still go on).
     */
    private JsonObject verifyCondition(ApiCall call) {
        JsonObject order = orders.order(call);
        installing(call, order);
        LocalDateTime appo = time(order, "appoDate");
        JsonObject reply = ApiCall.reply(1, "获取成功");
        if (appo != null && appo.toLocalDate().equals(LocalDate.now())) {
            reply.addProperty("type", -1);
            return reply;
        }
        reply.addProperty("type", 1);
        reply.addProperty("title", "核销提醒");
        reply.addProperty("time", appo == null ? "" : appo.format(OrderApi.TIME));
        reply.addProperty("timeScope", "预约当天");
        return reply;
    }

    /**
     * {mainOrderId, sendType, verifyCode} sends the customer the write-off code by SMS (the code is
     * kept on the line; a real SMS can't be sent, the last one stands in Store.lastSmsCode). Sending
     * it again takes a picture code of the worker's phone: flag -2 with a picture when none is given,
     * -3 with a new one when it is wrong.
     */
    private JsonObject sendConf(ApiCall call) {
        JsonObject order = orders.order(call);
        JsonObject main = installing(call, order);
        String phone = str(call.user, "phone");
        if (main.has("insCode")) {
            JsonObject unsolved = accounts.unsolvedPicture(call, phone);
            if (unsolved != null) {
                return unsolved;
            }
        }
        String code = store.randomDigits(6);
        main.addProperty("insCode", code);
        store.lastSmsCode.put(str(order, "custPhone"), code);
        return ApiCall.reply(1, "核销码已发送至顾客手机");
    }

    /** The photos of a call's list (object keys of the stand-in OSS bucket), each as an ImgBean. */
    private JsonArray photos(ApiCall call, String listName) {
        JsonArray photos = new JsonArray();
        com.alibaba.fastjson.JSONArray keys = call.body.getJSONArray(listName);
        for (int i = 0; keys != null && i < keys.size(); i++) {
            String key = keys.getString(i);
            refuseUnless(store.hasObject(key), "图片不存在，请重新上传");
            JsonObject photo = new JsonObject();
            photo.addProperty("shortPath", key);
            photo.addProperty("longPath", Store.objectUrl(key, call.baseUrl));
            photos.add(photo);
        }
        return photos;
    }

    private static JsonArray list(JsonObject main, String name) {
        if (!main.has(name)) {
            main.add(name, new JsonArray());
        }
        return main.getAsJsonArray(name);
    }

    /**
     * {taskId, mainOrderId, insResult, insType, imgList, and insCode (1: the customer's code) or lng,
     * lat, custPhone (2: at the customer's with their phone number), or nothing (3: a Tmall order the
     * master app wrote off, with the photos taken there)}: the line is written off with its photos
     * (one to four); once every line is, the order can be finished. -> ConditionResult (title, content).
     */
    private JsonObject install(ApiCall call) {
        JsonObject order = orders.order(call);
        JsonObject main = installing(call, order);
        String type = String.valueOf(call.param("insType"));
        if ("1".equals(type)) {
            refuseUnless(main.has("insCode"), "请先获取核销码");
            refuseUnless(str(main, "insCode").equals(call.param("insCode")), "核销码错误");
        } else if ("2".equals(type)) {
            refuseUnless(str(order, "custPhone").equals(call.param("custPhone")), "手机号码与业主的手机号码不一致");
            double metres = OrderApi.metres(Double.parseDouble(String.valueOf(call.param("lng"))),
                    Double.parseDouble(String.valueOf(call.param("lat"))), order.get("lng").getAsDouble(), order.get("lat").getAsDouble());
            refuseUnless(metres <= OrderApi.SIGN_IN_SCOPE_M, "您当前不在顾客地址附近，不能定位核销");
        } else {
            refuseUnless("3".equals(type) && OrderApi.tmall(order), "核销方式不正确");
        }
        JsonArray photos = photos(call, "imgList");
        refuseUnless("3".equals(type) || photos.size() > 0 && photos.size() <= 4, "请上传1至4张安装完成图片");
        main.addProperty("isWriteOff", 1);
        main.addProperty("insType", type);
        main.add("newImgList", photos);
        boolean all = true;
        for (JsonElement line : OrderApi.storedMainOrders(order)) {
            all &= num(line.getAsJsonObject(), "isWriteOff") == 1;
        }
        order.addProperty("canFinish", all ? 1 : 0);
        JsonObject reply = ApiCall.reply(1, "核销成功");
        reply.addProperty("type", 1);
        reply.addProperty("title", "核销成功");
        reply.addProperty("content", all ? "请点击完工提交订单" : "请继续核销其他主订单");
        return reply;
    }

    // ------------------------------------------------------------------ install photos

    /**
     * {taskId, mainOrderId, picType, imgList}: photos before the install ("1", while installing) or
     * after it ("2", once finished) are added to the line; at most four of each.
     */
    private JsonObject insPicList(ApiCall call) {
        JsonObject order = orders.order(call);
        JsonObject main = OrderApi.mainOrder(order, String.valueOf(call.param("mainOrderId")));
        refuseUnless(main != null, "主订单不存在");
        boolean before = "1".equals(call.param("picType"));
        refuseUnless(num(order, "isDelete") == 0 && (before ? open(order) && step(order) == 5 : step(order) == 6 || step(order) == 7),
                "该订单当前状态不能上传图片");
        JsonArray list = list(main, before ? "newImgListBef" : "newImgList");
        JsonArray photos = photos(call, "imgList");
        refuseUnless(photos.size() > 0, "请添加图片");
        refuseUnless(list.size() + photos.size() <= 4, "图片不能多于4张");
        list.addAll(photos);
        return ApiCall.reply(1, "上传成功");
    }

    /** {taskId, mainOrderId, picPath} removes a photo before the install, while installing. */
    private JsonObject deleteInsPic(ApiCall call) {
        JsonObject order = orders.order(call);
        JsonObject main = OrderApi.mainOrder(order, String.valueOf(call.param("mainOrderId")));
        refuseUnless(main != null, "主订单不存在");
        refuseUnless(open(order) && step(order) == 5, "该订单当前状态不能删除图片");
        JsonArray list = list(main, "newImgListBef");
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i).getAsJsonObject(), "shortPath").equals(call.param("picPath"))) {
                list.remove(i);
                return ApiCall.reply(1, "删除成功");
            }
        }
        throw new ApiCall.Refusal(0, "图片不存在");
    }

    /**
     * {taskId, mainOrderId} -> ReUploadPicInfo: why the line's photos were rejected (when they were)
     * and the warning shown before sending new ones; no example photos are kept (the app shows its
     * placeholders).
     */
    private JsonObject reuploadPicInfo(ApiCall call) {
        JsonObject order = orders.order(call);
        JsonObject main = OrderApi.mainOrder(order, String.valueOf(call.param("mainOrderId")));
        refuseUnless(main != null, "主订单不存在");
        boolean rejected = num(main, "canReuploadPic") == 1;
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("reuploadContent1", rejected ? "安装后图片审核未通过：" : "");
        reply.addProperty("reuploadContent2", rejected ? str(main, "picRejectReason") : "");
        reply.addProperty("tips1", "提交后图片将重新审核，");
        reply.addProperty("tips2", "审核仍不通过将影响结算");
        reply.add("imgExampleList", new JsonArray());
        return reply;
    }

    /**
     * {taskId, mainOrderId, deleteImgList, shortPathList, fullPathList, shouldPicCheck}: photos after
     * the install that review rejected are replaced: the ones named are removed, the new ones (object
     * keys) added, one to four kept; the line goes back to review.
     */
    private JsonObject reuploadPicList(ApiCall call) {
        JsonObject order = orders.order(call);
        JsonObject main = OrderApi.mainOrder(order, String.valueOf(call.param("mainOrderId")));
        refuseUnless(main != null, "主订单不存在");
        refuseUnless(num(main, "canReuploadPic") == 1, "该订单的图片无需重新上传");
        JsonArray kept = new JsonArray();
        com.alibaba.fastjson.JSONArray removed = call.body.getJSONArray("deleteImgList");
        for (JsonElement photo : list(main, "newImgList")) {
            if (removed == null || !removed.contains(str(photo.getAsJsonObject(), "shortPath"))) {
                kept.add(photo);
            }
        }
        kept.addAll(photos(call, "shortPathList"));
        kept.addAll(photos(call, "fullPathList"));
        refuseUnless(kept.size() > 0 && kept.size() <= 4, "请保留1至4张安装后图片");
        main.add("newImgList", kept);
        main.addProperty("canReuploadPic", 0);
        main.addProperty("picCheckStatus", "待审核");
        return ApiCall.reply(1, "提交成功");
    }

    // ------------------------------------------------------------------ the reward envelope

    /** The envelope activity of the seed key "envelope" ({ruleName1, ruleName2, ruleDesc, rewards}). */
    private static JsonObject envelope() {
        return (JsonObject) Store.seedKey("envelope");
    }

    /** Whether the order finished by the caller has an envelope for him to open (odm/finish's canOpenReward). */
    static boolean canOpenReward(JsonObject order, JsonObject caller) {
        return envelope() != null && !order.has("rewardMoney") && id(caller).equals(str(order, "runWorkerId"));
    }

    /** {taskId} -> EnvelopeInfo: the activity's rules and which of them the finished order meets. */
    private JsonObject checkScrathOff(ApiCall call) {
        JsonObject order = orders.order(call);
        refuseUnless(envelope() != null, "红包活动已结束");
        refuseUnless(step(order) == 6 || step(order) == 7, "订单完工后才能抽红包");
        JsonObject reply = ApiCall.reply(1, "获取成功");
        for (String field : new String[]{"ruleName1", "ruleName2", "ruleDesc"}) {
            reply.add(field, envelope().get(field));
        }
        reply.addProperty("threeDayFinish", finishedInThreeDays(order) ? 1 : 0);
        reply.addProperty("arriveInsTimely", arrivedInTime(order) ? 1 : 0);
        return reply;
    }

    /** Finished within three days of being accepted. */
    private static boolean finishedInThreeDays(JsonObject order) {
        LocalDateTime accepted = time(order, "dateacceptDate");
        LocalDateTime finished = time(order, "finishedDate");
        return accepted != null && finished != null && !finished.isAfter(accepted.plusDays(3));
    }

    /** Arrived no later than an hour after the booked time. */
    private static boolean arrivedInTime(JsonObject order) {
        LocalDateTime appo = time(order, "appoDate");
        LocalDateTime arrived = time(order, "arrivalDate");
        return appo != null && arrived != null && !arrived.isAfter(appo.plus(Duration.ofHours(1)));
    }

    /** {taskId} opens the envelope of the caller's order that meets both rules, once: a reward of the seed's list. */
    private JsonObject scrathOff(ApiCall call) {
        JsonObject order = orders.order(call);
        refuseUnless(envelope() != null && (step(order) == 6 || step(order) == 7), "订单完工后才能抽红包");
        refuseUnless(!order.has("rewardMoney"), "该订单的红包已领取");
        refuseUnless(id(call.user).equals(str(order, "runWorkerId")), "红包归接单师傅所有");
        refuseUnless(finishedInThreeDays(order) && arrivedInTime(order), "条件不符合，尚未获得红包");
        JsonArray rewards = envelope().getAsJsonArray("rewards");
        double money = rewards.get(Integer.parseInt(store.randomDigits(3)) % rewards.size()).getAsDouble();
        order.addProperty("rewardMoney", money);
        JsonObject reply = ApiCall.reply(1, "领取成功");
        reply.addProperty("rewardMoney", money);
        reply.addProperty("rewardDesc", "恭喜您获得现金红包");
        return reply;
    }

    // ------------------------------------------------------------------ refuse, memo

    /**
     * {taskId, refuseReason, remark}: an order to book that is not booked yet is turned down with a
     * reason of the code list refuReason (其他 needs a remark); it goes back to be dispatched.
     * -> ConditionResult (type 1: the worker's refusals this month).
     */
    private JsonObject refuse(ApiCall call) {
        JsonObject order = orders.order(call);
        refuseUnless(open(order) && step(order) == 8 && str(order, "appoDate").isEmpty(), "该订单当前状态不能拒单");
        JsonObject reason = CodeListApi.find("refuReason", "value", String.valueOf(call.param("refuseReason")));
        refuseUnless(reason != null, "请选择原因");
        String remark = call.optional("remark");
        refuseUnless(!"其他".equals(str(reason, "name")) || !remark.isEmpty(), "请在备注中填写其他原因");
        String worker = id(call.user);
        order.addProperty("refuseWorkerId", worker);
        order.addProperty("refuseReason", str(reason, "name") + (remark.isEmpty() ? "" : "：" + remark));
        order.addProperty("refuseDate", LocalDateTime.now().format(OrderApi.TIME));
        order.addProperty("runWorkerId", "");
        order.addProperty("step", 3);
        order.addProperty("stepInfo", "待派单");
        int times = 0;
        for (JsonObject refused : store.orders) {
            LocalDateTime date = time(refused, "refuseDate");
            times += worker.equals(str(refused, "refuseWorkerId")) && date != null
                    && date.getMonth() == LocalDate.now().getMonth() && date.getYear() == LocalDate.now().getYear() ? 1 : 0;
        }
        JsonObject reply = ApiCall.reply(1, "拒单成功");
        reply.addProperty("type", 1);
        reply.addProperty("title", "拒单成功");
        reply.addProperty("content", "订单已退回平台重新派单，您本月已拒单" + times + "次");
        return reply;
    }

    /** {taskId, memo} keeps the worker's memo of an order that is not closed (at most 200 characters). */
    private JsonObject changeMemo(ApiCall call) {
        JsonObject order = orders.order(call);
        refuseUnless(num(order, "isDelete") == 0, "订单已关闭，不能修改备注");
        String memo = call.required("memo", "请填写备注信息");
        refuseUnless(memo.length() <= 200, "备注不能超过200字");
        order.addProperty("remark", memo);
        order.addProperty("workerRemark", memo);
        return ApiCall.reply(1, "修改成功");
    }

    // ------------------------------------------------------------------ bar codes

    /**
     * {orderId, pic, barCode, barCodeId}: the bar code scanned from a product of a sub-order that
     * needs scanning, with the photo of it (an object key), while the order is to visit or installing.
     * A new code counts one product of noScanCodeNum; with barCodeId it replaces that code.
     * -> BarCode.
     */
    private JsonObject scanCode(ApiCall call) {
        String orderId = call.required("orderId", "子订单不存在");
        JsonObject sub = null;
        JsonObject order = null;
        for (JsonObject candidate : orders.orders(call, o -> true)) {
            for (JsonElement main : OrderApi.storedMainOrders(candidate)) {
                for (JsonElement e : list(main.getAsJsonObject(), "orderList")) {
                    if (orderId.equals(str(e.getAsJsonObject(), "orderId"))) {
                        sub = e.getAsJsonObject();
                        order = candidate;
                    }
                }
            }
        }
        refuseUnless(sub != null, "子订单不存在");
        refuseUnless(open(order) && (step(order) == 4 || step(order) == 5), "该订单当前状态不能扫码");
        refuseUnless(num(sub, "isNeedScanBarCode") == 1, "该商品无需扫码");
        String value = call.required("barCode", "未识别到条码");
        String pic = call.required("pic", "请上传条码图片");
        refuseUnless(store.hasObject(pic), "图片不存在，请重新上传");
        JsonArray codes = list(sub, "barCodeList");
        String replaced = call.param("barCodeId") == null ? "" : call.param("barCodeId");
        JsonObject code = null;
        for (JsonElement e : codes) {
            refuseUnless(!value.equals(str(e.getAsJsonObject(), "barcodeValue")), "该条码已扫描过");
            code = replaced.equals(str(e.getAsJsonObject(), "barcodeId")) ? e.getAsJsonObject() : code;
        }
        if (replaced.isEmpty()) {
            refuseUnless(num(sub, "noScanCodeNum") > 0, "该商品已全部扫码");
            code = new JsonObject();
            code.addProperty("barcodeId", orderId + "-" + (codes.size() + 1));
            codes.add(code);
            sub.addProperty("noScanCodeNum", num(sub, "noScanCodeNum") - 1);
        }
        refuseUnless(code != null, "条码不存在");
        code.addProperty("barcodeValue", value);
        code.addProperty("barcodePic", Store.objectUrl(pic, call.baseUrl));
        JsonObject reply = ApiCall.reply(1, "扫码成功");
        for (String field : new String[]{"barcodeId", "barcodeValue", "barcodePic"}) {
            reply.add(field, code.get(field));
        }
        return reply;
    }
}
