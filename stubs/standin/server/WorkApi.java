/*
 * Stand-in for the back end's problem reports (wpm/...): a worker reports a problem of a type from
 * the code list "workOrderIssueType" about one of his orders, with photos already uploaded to the
 * stand-in OSS bucket (object keys); he reads it back with its replies (WorkDetail), adds replies
 * with photos, and closes it as solved. Reports live here while the server runs; status "1" is
 * waiting and "4" solved (no more replies then).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer.Access;

final class WorkApi {


    private final Store store;
    private final List<JsonObject> reports = new ArrayList<>();

    WorkApi(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("wpm/appwork2", Access.USER, true, this::appWork2);
        server.route("wpm/workdetail", Access.USER, false, this::workDetail);
        server.route("wpm/replywork2", Access.USER, true, this::replyWork2);
        server.route("wpm/solvework", Access.USER, true, this::solveWork);
    }

    /** The picture keys of the call's imgList; each must have been uploaded. */
    private JsonArray pictures(ApiCall call) {
        JsonArray keys = new JsonArray();
        List<?> list = call.body.getJSONArray("imgList");
        for (Object key : list == null ? new ArrayList<>() : list) {
            if (!store.hasObject(String.valueOf(key))) {
                throw new ApiCall.Refusal(0, "图片上传未完成，请重新提交");
            }
            keys.add(key.toString());
        }
        return keys;
    }

    /** {content, type, rela_no, relaType, imgList, isFeedback} -> {appId} of the new report. */
    private JsonObject appWork2(ApiCall call) {
        JsonObject type = CodeListApi.find("workOrderIssueType", "value", call.required("type", "请选择类型"));
        if (type == null) {
            throw new ApiCall.Refusal(0, "请选择类型");
        }
        String content = call.required("content", "请填写问题说明");
        String userid = call.user.get("userid").getAsString();
        JsonObject order = null;
        String relaNo = call.param("rela_no") == null ? "" : call.param("rela_no");
        for (JsonObject o : store.orders) {
            if (o.get("mainOrderNo").getAsString().equals(relaNo) && o.get("runWorkerId").getAsString().equals(userid)) {
                order = o;
            }
        }
        if (!relaNo.isEmpty() && order == null) {
            throw new ApiCall.Refusal(0, "关联订单不存在");
        }
        JsonObject report = new JsonObject();
        String appId = String.valueOf(reports.size() + 1);
        String now = LocalDateTime.now().format(OrderApi.TIME);
        report.addProperty("userid", userid);
        report.addProperty("appId", appId);
        report.addProperty("appNo", "GD" + now.substring(0, 10).replace("-", "") + String.format("%04d", reports.size() + 1));
        report.addProperty("title", type.get("name").getAsString());
        report.addProperty("type", type.get("value").getAsString());
        report.addProperty("content", content);
        report.add("imgList", pictures(call));
        report.addProperty("relaNo", relaNo);
        report.addProperty("relaType", call.param("relaType"));
        report.addProperty("taskId", order == null ? "" : order.get("taskId").getAsString());
        report.addProperty("isDelete", order == null ? "" : order.get("isDelete").getAsString());
        report.addProperty("isFeedback", call.param("isFeedback"));
        report.addProperty("status", "1");
        report.addProperty("dateCreate", now);
        report.add("replies", new JsonArray());
        reports.add(report);
        JsonObject reply = ApiCall.reply(1, "提交成功");
        reply.addProperty("appId", appId);
        return reply;
    }

    private JsonObject report(ApiCall call) {
        String appId = call.required("appId", "工单编号不能为空");
        for (JsonObject report : reports) {
            if (report.get("appId").getAsString().equals(appId)
                    && report.get("userid").getAsString().equals(call.user.get("userid").getAsString())) {
                return report;
            }
        }
        throw new ApiCall.Refusal(0, "工单不存在");
    }

    private static boolean solved(JsonObject report) {
        String status = report.get("status").getAsString();
        return "4".equals(status) || "5".equals(status);
    }

    /** {appId} -> WorkDetail with picture URLs; each reply's pictures as "attrs", joined by commas. */
    private JsonObject workDetail(ApiCall call) {
        JsonObject report = report(call);
        JsonObject reply = ApiCall.reply(1, "获取成功");
        for (String field : new String[]{"appId", "appNo", "title", "type", "content", "relaNo", "relaType", "taskId",
                "isDelete", "status", "dateCreate"}) {
            reply.add(field, report.get(field));
        }
        reply.add("imgList", Store.objectUrls(report.getAsJsonArray("imgList"), call.baseUrl));
        JsonArray replyList = new JsonArray();
        for (JsonElement e : report.getAsJsonArray("replies")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            List<String> attrs = new ArrayList<>();
            Store.objectUrls(r.getAsJsonArray("attrs"), call.baseUrl).forEach(url -> attrs.add(url.getAsString()));
            r.addProperty("attrs", String.join(",", attrs));
            replyList.add(r);
        }
        reply.add("replyList", replyList);
        return reply;
    }

    /** {replyContent, appId, imgList}: adds the worker's reply; a solved report takes none. */
    private JsonObject replyWork2(ApiCall call) {
        JsonObject report = report(call);
        if (solved(report)) {
            throw new ApiCall.Refusal(0, "工单已解决，不能再回复");
        }
        JsonObject r = new JsonObject();
        r.addProperty("replyUserName", call.user.get("workerName").getAsString());
        r.addProperty("replyContent", call.required("replyContent", "请输入回复内容"));
        r.addProperty("replyDate", LocalDateTime.now().format(OrderApi.TIME));
        r.add("attrs", pictures(call));
        report.getAsJsonArray("replies").add(r);
        return ApiCall.reply(1, "回复成功");
    }

    /** {appId}: marks the report solved. */
    private JsonObject solveWork(ApiCall call) {
        JsonObject report = report(call);
        if (solved(report)) {
            throw new ApiCall.Refusal(0, "工单已解决");
        }
        report.addProperty("status", "4");
        return ApiCall.reply(1, "工单已解决");
    }
}
