/*
 * Stand-in for the back end's signature orders: the sheets a customer signs on site for an order
 * whose detail shows them (the order's showFaceSign). The types and their clauses are the seed key
 * "faceSignTypes" (TypeListBean: type, name, optionList of {name, value, price}); the signed sheets
 * are the seed key "faceSigns" ({taskId, type, option, imgUrl (object key of the OSS bucket), time}).
 * odm/getFaceSignType lists the types with their state on the order, odm/saveFaceSign keeps an
 * uploaded sheet (signing a type again replaces its sheet).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer.Access;

import static standin.server.OrderApi.num;
import static standin.server.OrderApi.refuseUnless;
import static standin.server.OrderApi.str;

final class FaceSignApi {

    private final Store store;
    private final OrderApi orders;

    FaceSignApi(Store store, OrderApi orders) {
        this.store = store;
        this.orders = orders;
        for (JsonElement sheet : Store.seedKey("faceSigns").getAsJsonArray()) {
            store.faceSigns.add(sheet.getAsJsonObject().deepCopy());
        }
    }

    void register(StandInServer server) {
        server.route("odm/getFaceSignType", Access.USER, false, this::types);
        server.route("odm/saveFaceSign", Access.USER, true, this::save);
    }

    /** The caller's order that has signature sheets, or a refusal. */
    private JsonObject order(ApiCall call) {
        JsonObject order = orders.order(call);
        if (!order.has("showFaceSign") || !order.get("showFaceSign").getAsBoolean()) {
            throw new ApiCall.Refusal(0, "该订单无需签单");
        }
        return order;
    }

    private JsonObject sheet(JsonObject order, int type) {
        for (JsonObject sheet : store.faceSigns) {
            if (str(sheet, "taskId").equals(str(order, "taskId")) && num(sheet, "type") == type) {
                return sheet;
            }
        }
        return null;
    }

    /** {taskId} -> FaceSignTypeResponse: the types, each signed (status 1, picPath) or not, and the time (seconds). */
    private JsonObject types(ApiCall call) {
        JsonObject order = order(call);
        JsonArray list = new JsonArray();
        for (JsonElement type : Store.seedKey("faceSignTypes").getAsJsonArray()) {
            JsonObject item = type.getAsJsonObject().deepCopy();
            JsonObject sheet = sheet(order, num(item, "type"));
            item.addProperty("status", sheet == null ? 0 : 1);
            item.addProperty("picPath", sheet == null ? "" : Store.objectUrl(str(sheet, "imgUrl"), call.baseUrl));
            list.add(item);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("time", System.currentTimeMillis() / 1000);
        reply.add("typeList", list);
        return reply;
    }

    /** {taskId, type, option (the chosen clauses' values joined by commas), imgUrl} -> SavaFaceSignResponse. */
    private JsonObject save(ApiCall call) {
        JsonObject order = order(call);
        refuseUnless(OrderApi.open(order), "该订单当前状态不能签单");
        JsonObject type = null;
        for (JsonElement candidate : Store.seedKey("faceSignTypes").getAsJsonArray()) {
            if (str(candidate.getAsJsonObject(), "type").equals(call.param("type"))) {
                type = candidate.getAsJsonObject();
            }
        }
        refuseUnless(type != null, "签单类型不存在");
        List<String> values = new ArrayList<>();
        for (JsonElement option : type.getAsJsonArray("optionList")) {
            values.add(str(option.getAsJsonObject(), "value"));
        }
        String option = call.required("option", "请先选择签署条目");
        for (String value : option.split(",")) {
            refuseUnless(values.contains(value), "签署条目不存在");
        }
        String key = call.required("imgUrl", "请上传签单图片");
        refuseUnless(store.hasObject(key), "签单图片不存在，请重新上传");
        JsonObject sheet = sheet(order, num(type, "type"));
        if (sheet == null) {
            sheet = new JsonObject();
            sheet.addProperty("taskId", str(order, "taskId"));
            sheet.addProperty("type", num(type, "type"));
            store.faceSigns.add(sheet);
        }
        sheet.addProperty("option", option);
        sheet.addProperty("imgUrl", key);
        sheet.addProperty("time", LocalDateTime.now().format(OrderApi.TIME));
        JsonObject reply = ApiCall.reply(1, "签约成功");
        reply.addProperty("imgUrl", Store.objectUrl(key, call.baseUrl));
        return reply;
    }
}
