/*
 * Stand-in for the back end's rewards and penalties of workers and their appeals: a month's records
 * with its sums (wkm/illegalStat), one record (wkm/rewardPunishDetail), the appeals (wkm/appealList)
 * and an appeal against a penalty (wkm/appeal). Records are the seed key "rewardPunish" in
 * RewardRecord's field names plus userid and taskId (complainImgs and the appeal's imgList hold
 * object keys of the OSS bucket); an appeal is kept on its record (appealReason, appealRemark, imgList,
 * appealTime, appealStatus "申诉中", "已通过" or "已驳回"). Appeal reasons are the code list
 * "appealReason" (CodeListApi). A penalty may be appealed within APPEAL_DAYS days, once.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import standin.server.StandInServer.Access;

import static standin.server.OrderApi.id;
import static standin.server.OrderApi.money;
import static standin.server.OrderApi.num;
import static standin.server.OrderApi.str;

final class RewardApi {

    static final int APPEAL_DAYS = 7;
    /** The appeal list's filter codes and the statuses they stand for. */
    private static final String[] APPEAL_STATUS = {"", "申诉中", "已通过", "已驳回"};

    private final Store store;

    RewardApi(Store store) {
        this.store = store;
        for (JsonElement record : Store.seedKey("rewardPunish").getAsJsonArray()) {
            store.rewardPunish.add(Store.withDates(record.getAsJsonObject()));
        }
    }

    void register(StandInServer server) {
        server.route("wkm/illegalStat", Access.USER, false, this::illegalStat);
        server.route("wkm/rewardPunishDetail", Access.USER, false, this::detail);
        server.route("wkm/appealList", Access.USER, false, this::appealList);
        server.route("wkm/appeal", Access.USER, true, this::appeal);
    }

    private List<JsonObject> records(ApiCall call, Predicate<JsonObject> filter, String newestBy) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : store.rewardPunish) {
            if (id(call.user).equals(str(record, "userid")) && filter.test(record)) {
                list.add(record);
            }
        }
        list.sort(Comparator.comparing((JsonObject r) -> str(r, newestBy)).reversed());
        return list;
    }

    private static JsonArray page(ApiCall call, List<JsonObject> all) {
        JsonArray list = new JsonArray();
        for (JsonObject record : call.page(all)) {
            list.add(record.deepCopy());
        }
        return list;
    }

    /** {pageno, page, date "yyyy-MM"} -> RewardRecordInList: a page of the month's records and the month's sums. */
    private JsonObject illegalStat(ApiCall call) {
        String month = call.required("date", "请选择月份");
        List<JsonObject> all = records(call, r -> str(r, "rewardPunishTime").startsWith(month), "rewardPunishTime");
        double reward = 0;
        double punish = 0;
        int punishTimes = 0;
        for (JsonObject record : all) {
            if (!"已撤销".equals(str(record, "status"))) {
                if (num(record, "rewardPunishFlag") == 1) {
                    reward += Double.parseDouble(str(record, "money"));
                } else {
                    punish += Double.parseDouble(str(record, "money"));
                    punishTimes++;
                }
            }
        }
        double maxReward = 0;
        for (JsonObject record : store.rewardPunish) {
            if (num(record, "rewardPunishFlag") == 1) {
                maxReward = Math.max(maxReward, Double.parseDouble(str(record, "money")));
            }
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("rewardList", page(call, all));
        reply.addProperty("rewardPunishTimes", String.valueOf(all.size()));
        reply.addProperty("illegalTimes", String.valueOf(punishTimes));
        reply.addProperty("monthReward", money(reward) + "元");
        reply.addProperty("monthPunish", money(punish) + "元");
        reply.addProperty("maxReward", String.format(Locale.ROOT, "%.0f", maxReward));
        return reply;
    }

    /** The caller's record, or a refusal. */
    private JsonObject record(ApiCall call, String id) {
        List<JsonObject> found = records(call, r -> id.equals(str(r, "rewardPunishId")), "rewardPunishTime");
        if (found.isEmpty()) {
            throw new ApiCall.Refusal(0, "奖惩记录不存在");
        }
        return found.get(0);
    }

    private static boolean timedOut(JsonObject record) {
        return OrderApi.time(record, "rewardPunishTime")
                .isBefore(LocalDateTime.now().minusDays(APPEAL_DAYS));
    }

    private static JsonArray urls(JsonObject record, String field, String baseUrl) {
        return record.has(field) ? Store.objectUrls(record.getAsJsonArray(field), baseUrl) : new JsonArray();
    }

    /** {id} -> RewardRecordDetail: the record (now read), its order, whether the appeal time is over, and the tip. */
    private JsonObject detail(ApiCall call) {
        JsonObject record = record(call, call.required("id", "奖惩记录不能为空"));
        record.addProperty("isNew", 0);
        call.user.addProperty("hasNewRewardPunish", !records(call, r -> num(r, "isNew") == 1, "rewardPunishTime").isEmpty());
        JsonObject shown = record.deepCopy();
        shown.add("complainImgs", urls(record, "complainImgs", call.baseUrl));
        shown.add("imgList", urls(record, "imgList", call.baseUrl));
        shown.addProperty("runWorkerName", str(call.user, "workerName"));
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("rewardPunishRecord", shown);
        reply.addProperty("taskId", str(record, "taskId"));
        JsonObject order = store.order(str(record, "taskId"));
        reply.addProperty("isDelete", order == null ? 0 : num(order, "isDelete"));
        reply.addProperty("isTimeout", timedOut(record) ? 1 : 0);
        reply.addProperty("tip", num(record, "isAllowAppeal") == 1
                ? "奖惩记录生成后" + APPEAL_DAYS + "天内可申诉，逾期不再受理" : "该记录不支持申诉");
        return reply;
    }

    /** {pageno, page, status ("" all, "1" in progress, "2" passed, "3" refused)} -> AppealRecordInList. */
    private JsonObject appealList(ApiCall call) {
        String status = call.param("status") == null ? "" : call.param("status");
        if (!status.matches("[123]?")) {
            throw new ApiCall.Refusal(0, "申诉状态不存在");
        }
        String wanted = APPEAL_STATUS[status.isEmpty() ? 0 : Integer.parseInt(status)];
        List<JsonObject> all = records(call, r -> !str(r, "appealTime").isEmpty()
                && (wanted.isEmpty() || wanted.equals(str(r, "appealStatus"))), "appealTime");
        JsonArray list = new JsonArray();
        for (JsonElement record : page(call, all)) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"rewardPunishId", "rewardPunishNo", "desc", "appealReason", "appealStatus",
                    "behavior", "appealTime"}) {
                item.addProperty(field, str(record.getAsJsonObject(), field));
            }
            item.addProperty("recordTime", str(record.getAsJsonObject(), "rewardPunishTime"));
            list.add(item);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("appealList", list);
        return reply;
    }

    /** {rewardPunishId, reason (the code list's value), remark, pics (object keys joined by commas)}. */
    private JsonObject appeal(ApiCall call) {
        JsonObject record = record(call, call.required("rewardPunishId", "奖惩记录不能为空"));
        if (num(record, "rewardPunishFlag") != 2 || num(record, "isAllowAppeal") != 1) {
            throw new ApiCall.Refusal(0, "该记录不支持申诉");
        }
        if (!str(record, "appealTime").isEmpty()) {
            throw new ApiCall.Refusal(0, "该记录已申诉，请勿重复提交");
        }
        if (timedOut(record)) {
            throw new ApiCall.Refusal(0, "已过申诉期");
        }
        JsonObject reason = CodeListApi.find("appealReason", "value", call.required("reason", "请选择原因"));
        if (reason == null) {
            throw new ApiCall.Refusal(0, "请选择原因");
        }
        String remark = call.optional("remark");
        if ("其他".equals(str(reason, "name")) && remark.isEmpty()) {
            throw new ApiCall.Refusal(0, "请在备注中填写其他原因");
        }
        JsonArray keys = new JsonArray();
        for (String key : call.required("pics", "至少上传一张图片").split(",")) {
            if (!store.hasObject(key)) {
                throw new ApiCall.Refusal(0, "图片不存在，请重新上传");
            }
            keys.add(key);
        }
        record.addProperty("appealReason", str(reason, "name"));
        record.addProperty("appealRemark", remark);
        record.add("imgList", keys);
        record.addProperty("appealTime", LocalDateTime.now().format(OrderApi.TIME));
        record.addProperty("appealStatus", APPEAL_STATUS[1]);
        return ApiCall.reply(1, "申诉已提交");
    }
}
