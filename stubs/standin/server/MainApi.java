/*
 * Stand-in for the back end's endpoints of the main screen (mainmodule/model/MainModel,
 * fragment/FMineModel, childfragment/FTodayModel, basemodule/app/UPushUtil): the app version on
 * offer and its update package, the unread message count, the pop-up notices of the home screen,
 * the record of a call to a customer and the calls the phone logged, the mine tab's statistics and
 * order-taking switch, the notices of rewards and penalties, and the receipt of a push message.
 * Replies are the JSON of Version, MsgNumResponse, MainEventList, MyStat, BaseResponseBean and
 * RewardPunishNoticBean.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import standin.server.StandInServer.Access;

final class MainApi {

    private final Store store;
    /** "userid/msgId" of each push message a device reported received. */
    private final java.util.Set<String> pushesReceived = new java.util.HashSet<>();

    MainApi(Store store) {
        this.store = store;
        storeUpdatePackage(store);
    }

    void register(StandInServer server) {
        server.route("base/chkver", Access.USER, false, this::checkVersion);
        server.route("wpm/msgnum", Access.USER, false, this::msgNum);
        server.route("wpm/msgPopup", Access.USER, false, this::popups);
        server.route("wpm/msgActivityRead", Access.USER, false, this::popupRead);
        server.route("odm/appoContact", Access.USER, true, this::appoContact);
        server.route("odm/callLog", Access.USER, true, this::callLog);
        server.route("sp/mystat", Access.USER, false, this::myStat);
        server.route("sp/edituser", Access.USER, false, this::editUser);
        server.route("wkm/rewardPunishNotice", Access.USER, false, this::rewardPunishNotices);
        server.route("wpm/pushMsgConfirm", Access.USER, false, this::pushConfirm);
    }

    /** Where the update package of a version is kept in the stand-in OSS bucket. */
    private static String packageKey(String version) {
        return "app/hbhforworkers-" + version + ".apk";
    }

    /** Offers version as the latest (updateType 2 = the app must update), with its package. */
    static void release(Store store, String version, int updateType, String content) {
        store.appVersion.addProperty("lastestVer", version);
        store.appVersion.addProperty("updateType", updateType);
        store.appVersion.addProperty("udpateContent", content);
        storeUpdatePackage(store);
    }

    /** The package of the version on offer, a file of the bucket (no real APK can be built here). */
    private static void storeUpdatePackage(Store store) {
        String version = store.appVersion.get("lastestVer").getAsString();
        StringBuilder text = new StringBuilder();
        while (text.length() < 64 * 1024) {
            text.append("stand-in update package of the worker app, version ").append(version).append('\n');
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        store.objects.put(Store.BUCKET + "/" + packageKey(version), new Oss.StoredObject(bytes,
                "application/vnd.android.package-archive", ApiCall.md5(text.toString()), store.now()));
    }

    /** {ver} -> Version: the latest version and the address of its package. */
    private JsonObject checkVersion(ApiCall call) {
        call.required("ver", "版本号不能为空");
        JsonObject reply = ApiCall.reply(1, "获取成功");
        for (java.util.Map.Entry<String, JsonElement> field : store.appVersion.entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        reply.addProperty("updateUrl", Store.objectUrl(packageKey(store.appVersion.get("lastestVer").getAsString()),
                call.baseUrl));
        return reply;
    }

    private static boolean ofUser(JsonObject item, ApiCall call) {
        return item.get("userid").getAsString().equals(call.user.get("userid").getAsString());
    }

    /** {type} -> msgNum: how many of the user's messages are unread (isGet 1, as the message screens read it). */
    private JsonObject msgNum(ApiCall call) {
        int unread = 0;
        for (JsonObject message : store.messages) {
            if (ofUser(message, call) && message.get("isGet").getAsInt() == 1) {
                unread++;
            }
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("msgNum", String.valueOf(unread));
        return reply;
    }

    /** -> msgList: the user's notices not read yet, oldest first. */
    private JsonObject popups(ApiCall call) {
        JsonArray list = new JsonArray();
        for (JsonObject popup : store.popups) {
            if (ofUser(popup, call) && popup.get("isGet").getAsInt() == 0) {
                JsonObject item = popup.deepCopy();
                item.remove("userid");
                list.add(item);
            }
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("msgList", list);
        return reply;
    }

    /** {msgId, status: "1"} marks the user's notice read. */
    private JsonObject popupRead(ApiCall call) {
        String msgId = call.required("msgId", "通知编号不能为空");
        if (!"1".equals(call.param("status"))) {
            throw new ApiCall.Refusal(0, "通知状态不正确");
        }
        for (JsonObject popup : store.popups) {
            if (ofUser(popup, call) && popup.get("msgId").getAsString().equals(msgId)) {
                popup.addProperty("isGet", 1);
                return ApiCall.reply(1, "已读");
            }
        }
        throw new ApiCall.Refusal(0, "通知不存在");
    }

    /** The user's order taskId, or a refusal. */
    private JsonObject order(ApiCall call, String taskId) {
        for (JsonObject order : store.orders) {
            if (order.get("taskId").getAsString().equals(taskId)
                    && order.get("runWorkerId").getAsString().equals(call.user.get("userid").getAsString())) {
                return order;
            }
        }
        throw new ApiCall.Refusal(0, "工单不存在");
    }

    /** {taskId}: the worker called the order's customer (hadContactCustomer of the order). */
    private JsonObject appoContact(ApiCall call) {
        order(call, call.required("taskId", "工单号不能为空")).addProperty("hadContactCustomer", 1);
        return ApiCall.reply(1, "已记录");
    }

    /**
     * {callLogList: [{taskId, step, name, phone, callTime, duration, callType}]}: the phone's calls
     * with an order's customer, kept on the order (callLogs) once per call time.
     */
    private JsonObject callLog(ApiCall call) {
        com.alibaba.fastjson.JSONArray calls = call.body.getJSONArray("callLogList");
        if (calls == null || calls.isEmpty()) {
            throw new ApiCall.Refusal(0, "通话记录不能为空");
        }
        for (int i = 0; i < calls.size(); i++) {
            com.alibaba.fastjson.JSONObject logged = calls.getJSONObject(i);
            JsonObject order = order(call, logged.getString("taskId"));
            if (!order.has("callLogs")) {
                order.add("callLogs", new JsonArray());
            }
            JsonArray callLogs = order.getAsJsonArray("callLogs");
            boolean known = false;
            for (JsonElement kept : callLogs) {
                known |= kept.getAsJsonObject().get("callTime").getAsLong() == logged.getLongValue("callTime");
            }
            if (!known) {
                callLogs.add(com.google.gson.JsonParser.parseString(logged.toJSONString()));
            }
        }
        return ApiCall.reply(1, "提交成功");
    }

    /** -> MyStat: the balance, score, order-taking state and the leader of the user. */
    private JsonObject myStat(ApiCall call) {
        JsonObject user = store.publicUser(call.user, call.baseUrl);
        JsonObject wallet = store.wallets.get(user.get("userid").getAsString());
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("isReviceOrder", user.get("isReviceOrder").getAsInt());
        reply.addProperty("accountMoney", wallet == null ? "0.00" : OrderApi.money(wallet.get("money").getAsDouble()));
        reply.addProperty("mystar", user.get("score").getAsString());
        reply.addProperty("phone", user.get("phone").getAsString());
        reply.addProperty("headUrl", user.get("headUrl").getAsString());
        reply.addProperty("msgNum", msgNum(call).get("msgNum").getAsString());
        reply.addProperty("workerLevel", user.get("isParent").getAsInt() == 0 ? 1 : 2);
        for (String field : new String[]{"parentWorkerId", "parentWorkerName", "parentWorkerPhone"}) {
            if (user.has(field)) {
                reply.add(field, user.get(field));
            }
        }
        return reply;
    }

    /** {isReviceOrder: "1" or "0"}: the order-taking switch of the user. */
    private JsonObject editUser(ApiCall call) {
        String receive = call.required("isReviceOrder", "接单状态不能为空");
        if (!receive.equals("1") && !receive.equals("0")) {
            throw new ApiCall.Refusal(0, "接单状态不正确");
        }
        call.user.addProperty("isReviceOrder", receive);
        return ApiCall.reply(1, receive.equals("1") ? "接单已开启" : "接单已关闭");
    }

    /** -> noticeList: the notices of rewards and penalties, newest first. */
    private JsonObject rewardPunishNotices(ApiCall call) {
        JsonArray list = new JsonArray();
        for (JsonObject notice : store.rewardPunishNotices) {
            list.add(notice.deepCopy());
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("noticeList", list);
        return reply;
    }

    /** {msgId, clientType}: the user's device received the push message (each counted once). */
    private JsonObject pushConfirm(ApiCall call) {
        String msgId = call.required("msgId", "消息编号不能为空");
        boolean first = pushesReceived.add(call.user.get("userid").getAsString() + "/" + msgId);
        return ApiCall.reply(1, first ? "已收到" : "已收到过");
    }
}
