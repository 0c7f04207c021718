/*
 * Stand-in for the back end's order money endpoints: the fee lines of an order's detail, price-change
 * requests of a sub-order (their types, the records, read marks, revoking one) and a team leader's
 * prices for the sub-worker he handed an order to (odm/orderAssignInfo, answered by TeamApi through
 * assignInfo, and odm/changeAssignPrice).
 * Records are the seed key "priceChanges" (PriceChangeRecordItem's fields plus taskId, orderId of the
 * sub-order, feeTypeId and userid; proofPics are object keys of the OSS bucket); the types are the
 * seed key "priceChangeTypes" (PriceChangeTypeItem). appStatus "1" in progress, "2" passed, "3"
 * refused; only the back office passes or refuses, so a request made in the app stays "1" until it
 * is revoked. A sub-order is one of an order's main orders' orderList (OrderApi.mainOrders).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.server.StandInServer.Access;

import static standin.server.OrderApi.id;
import static standin.server.OrderApi.num;
import static standin.server.OrderApi.str;

final class MoneyApi {

    private final Store store;
    private final OrderApi orders;

    MoneyApi(Store store, OrderApi orders) {
        this.store = store;
        this.orders = orders;
        for (JsonElement record : Store.seedKey("priceChanges").getAsJsonArray()) {
            store.priceChanges.add(Store.withDates(record.getAsJsonObject()));
        }
    }

    void register(StandInServer server) {
        server.route("odm/priceAdjustmentType", Access.USER, false, this::types);
        server.route("odm/submitPriceAdjustment", Access.USER, true, this::submit);
        server.route("odm/priceAdjustmentRecord", Access.USER, false, this::records);
        server.route("odm/readPriceAdjustmentRecord", Access.USER, false, this::read);
        server.route("odm/undoPriceAdjustmentRecord", Access.USER, true, this::undo);
        server.route("odm/changeAssignPrice", Access.USER, true, this::changeAssignPrice);
    }

    /** The sub-orders (orderList items) of a main order. */
    private static List<JsonObject> subOrders(JsonObject main) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement sub : main.getAsJsonArray("orderList")) {
            list.add(sub.getAsJsonObject());
        }
        return list;
    }

    /** The stored sub-order objects of an order. */
    private static List<JsonObject> subOrdersOf(JsonObject order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement main : OrderApi.storedMainOrders(order)) {
            list.addAll(subOrders(main.getAsJsonObject()));
        }
        return list;
    }

    /** The caller's order that holds the sub-order, or a refusal. */
    private JsonObject orderOfSub(ApiCall call, String orderId) {
        for (JsonObject order : orders.orders(call, o -> true)) {
            for (JsonObject sub : subOrdersOf(order)) {
                if (orderId.equals(str(sub, "orderId"))) {
                    return order;
                }
            }
        }
        throw new ApiCall.Refusal(0, "订单不存在");
    }

    /** The caller's order with the main order, or a refusal. */
    private JsonObject orderOfMain(ApiCall call, String mainOrderId) {
        for (JsonObject order : orders.orders(call, o -> true)) {
            for (JsonElement main : OrderApi.mainOrders(order)) {
                if (mainOrderId.equals(str(main.getAsJsonObject(), "orderNomainOrderId"))) {
                    return order;
                }
            }
        }
        throw new ApiCall.Refusal(0, "订单不存在");
    }

    /** The worker doing the order asks for price changes while it is open, from booking to installing. */
    private static boolean canAskPriceChange(JsonObject order, JsonObject caller) {
        return OrderApi.open(order) && Arrays.asList(8, 4, 5).contains(num(order, "step"))
                && id(caller).equals(str(order, "runWorkerId")) && !caller.has("parentWorkerId");
    }

    /** A team leader re-prices an open order he handed to one of his sub-workers. */
    private static boolean canChangeAssignPrice(Store store, JsonObject order, JsonObject caller) {
        JsonObject worker = store.users.get(str(order, "runWorkerId"));
        return worker != null && id(caller).equals(str(worker, "parentWorkerId")) && num(order, "allocateStatus") == 1
                && OrderApi.open(order) && !Arrays.asList(6, 7).contains(num(order, "step"));
    }

    private static JsonObject fee(String name, String desc, int type) {
        JsonObject fee = new JsonObject();
        fee.addProperty("nameDesc", name);
        fee.addProperty("feeDesc", desc);
        fee.addProperty("type", type);
        return fee;
    }

    /**
     * The money fields of one main order of the detail (MainOrder): a fee line per sub-order
     * (appNewFeeList: its install fee and passed price changes, the price handed on, whether a price
     * change may be asked), the price handed on, whether the caller may change it, and the order's
     * rewards and penalties (rewardPunishFeeList).
     */
    static void money(Store store, JsonObject order, JsonObject main, JsonObject caller) {
        JsonArray fees = new JsonArray();
        for (JsonObject sub : subOrders(main)) {
            JsonObject newFee = new JsonObject();
            newFee.addProperty("orderId", str(sub, "orderId"));
            newFee.addProperty("title", str(sub, "productClassName") + " x" + str(sub, "productNum"));
            JsonArray lines = new JsonArray();
            lines.add(fee("安装费", "￥" + str(sub, "installFee"), 0));
            for (JsonObject record : store.priceChanges) {
                if (str(record, "orderId").equals(str(sub, "orderId")) && "2".equals(str(record, "appStatus"))) {
                    lines.add(fee(str(record, "feeTypeName"), "￥" + str(record, "adjustPrice"), 1));
                }
            }
            newFee.add("feeList", lines);
            newFee.addProperty("desc", "");
            newFee.addProperty("assignPay", str(sub, "assignPay"));
            newFee.addProperty("canPriceChange", canAskPriceChange(order, caller));
            fees.add(newFee);
        }
        main.add("appNewFeeList", fees);
        main.addProperty("assignPay", str(order, "assignPay"));
        main.addProperty("canChangeAssignPrice", canChangeAssignPrice(store, order, caller));
        JsonArray rewardPunish = new JsonArray();
        for (JsonObject record : store.rewardPunish) {
            if (str(record, "taskId").equals(str(order, "taskId")) && !"已撤销".equals(str(record, "status"))) {
                rewardPunish.add(str(record, "behavior") + " " + str(record, "money") + "元");
            }
        }
        main.add("rewardPunishFeeList", rewardPunish);
    }

    /** {orderId} -> PriceChangeTypeList: the types; one with a request in progress for the sub-order is not available. */
    private JsonObject types(ApiCall call) {
        String orderId = call.required("orderId", "子订单编号不能为空");
        orderOfSub(call, orderId);
        JsonArray list = new JsonArray();
        for (JsonElement type : Store.seedKey("priceChangeTypes").getAsJsonArray()) {
            JsonObject item = type.getAsJsonObject().deepCopy();
            item.addProperty("samplePic", Store.objectUrl(str(item, "samplePic"), call.baseUrl));
            item.addProperty("isAvailable", pending(orderId, str(item, "feeTypeId")) == null ? "1" : "0");
            list.add(item);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("typelist", list);
        return reply;
    }

    private JsonObject pending(String orderId, String feeTypeId) {
        for (JsonObject record : store.priceChanges) {
            if (orderId.equals(str(record, "orderId")) && feeTypeId.equals(str(record, "feeTypeId"))
                    && "1".equals(str(record, "appStatus"))) {
                return record;
            }
        }
        return null;
    }

    /** {orderId, explain, feeTypeId, proofPics}: a price change of the sub-order, in progress. */
    private JsonObject submit(ApiCall call) {
        String orderId = call.required("orderId", "子订单编号不能为空");
        JsonObject order = orderOfSub(call, orderId);
        if (!canAskPriceChange(order, call.user)) {
            throw new ApiCall.Refusal(0, "该订单当前状态不能申请调价");
        }
        JsonObject type = null;
        for (JsonElement candidate : Store.seedKey("priceChangeTypes").getAsJsonArray()) {
            if (str(candidate.getAsJsonObject(), "feeTypeId").equals(call.param("feeTypeId"))) {
                type = candidate.getAsJsonObject();
            }
        }
        if (type == null) {
            throw new ApiCall.Refusal(0, "调价类型不存在");
        }
        if (pending(orderId, str(type, "feeTypeId")) != null) {
            throw new ApiCall.Refusal(0, "该类型的调价申请正在处理中，请勿重复提交");
        }
        String explain = call.required("explain", "请填写问题说明");
        JSONArray pics = call.body.getJSONArray("proofPics");
        if (explain.length() < 6 || pics == null || pics.isEmpty()) {
            throw new ApiCall.Refusal(0, explain.length() < 6 ? "请填写不少于6字的问题说明" : "请上传证明图片");
        }
        JsonArray keys = new JsonArray();
        for (Object key : pics) {
            if (!store.hasObject(String.valueOf(key))) {
                throw new ApiCall.Refusal(0, "证明图片不存在，请重新上传");
            }
            keys.add(key.toString());
        }
        int last = 0;
        for (JsonObject record : store.priceChanges) {
            last = Math.max(last, Integer.parseInt(str(record, "appId").substring(2)));
        }
        JsonObject record = new JsonObject();
        record.addProperty("appId", String.format(Locale.ROOT, "PA%03d", last + 1));
        record.addProperty("taskId", str(order, "taskId"));
        record.addProperty("orderId", orderId);
        record.addProperty("userid", id(call.user));
        record.addProperty("feeTypeId", str(type, "feeTypeId"));
        record.addProperty("feeTypeName", str(type, "typeName"));
        record.addProperty("title", str(type, "typeName") + "调价申请");
        record.addProperty("adjustPrice", "");
        record.addProperty("remark", explain);
        record.addProperty("appTime", LocalDateTime.now().format(OrderApi.TIME));
        record.addProperty("appStatus", "1");
        record.addProperty("apprReason", "");
        record.addProperty("isNew", "0");
        record.add("proofPics", keys);
        store.priceChanges.add(record);
        return ApiCall.reply(1, "调价申请已提交");
    }

    /** {mainOrderId, taskId} -> PriceChangeRecordList: the records of the main order's sub-orders, newest first. */
    private JsonObject records(ApiCall call) {
        JsonObject order = orderOfMain(call, call.required("mainOrderId", "主订单编号不能为空"));
        List<String> subs = new ArrayList<>();
        for (JsonElement main : OrderApi.mainOrders(order)) {
            if (str(main.getAsJsonObject(), "orderNomainOrderId").equals(call.param("mainOrderId"))) {
                for (JsonObject sub : subOrders(main.getAsJsonObject())) {
                    subs.add(str(sub, "orderId"));
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject record : store.priceChanges) {
            if (subs.contains(str(record, "orderId"))) {
                JsonObject item = record.deepCopy();
                item.remove("proofPics");
                item.add("proofPicsList", Store.objectUrls(record.getAsJsonArray("proofPics"), call.baseUrl));
                list.add(item);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("list", newestFirst);
        return reply;
    }

    /** The caller's record, or a refusal. */
    private JsonObject record(ApiCall call, String appId) {
        for (JsonObject record : store.priceChanges) {
            if (appId.equals(str(record, "appId")) && id(call.user).equals(str(record, "userid"))) {
                return record;
            }
        }
        throw new ApiCall.Refusal(0, "调价申请不存在");
    }

    /** {appIds}: the records (ids joined by commas) are read. */
    private JsonObject read(ApiCall call) {
        for (String appId : call.required("appIds", "调价申请不能为空").split(",")) {
            record(call, appId.trim()).addProperty("isNew", "0");
        }
        return ApiCall.reply(1, "已读");
    }

    /** {appId}: a request still in progress is revoked (and may be made again). */
    private JsonObject undo(ApiCall call) {
        JsonObject record = record(call, call.required("appId", "调价申请不能为空"));
        if (!"1".equals(str(record, "appStatus"))) {
            throw new ApiCall.Refusal(0, "该调价申请已处理，不能撤销");
        }
        store.priceChanges.remove(record);
        return ApiCall.reply(1, "撤销成功");
    }

    /** The order of the main order that the caller handed to a sub-worker and may still re-price. */
    private JsonObject handedOrder(ApiCall call, JsonObject order) {
        if (!canChangeAssignPrice(store, order, call.user)) {
            throw new ApiCall.Refusal(0, "该订单不能修改派单价格");
        }
        return order;
    }

    /** {mainOrderId} -> TranceOrderChangePriceDialogBean: the order's pay, the price handed on, per sub-order. */
    JsonObject assignInfo(ApiCall call) {
        JsonObject order = handedOrder(call, orderOfMain(call, call.required("mainOrderId", "主订单编号不能为空")));
        JsonArray list = new JsonArray();
        for (JsonObject sub : subOrdersOf(order)) {
            JsonObject item = new JsonObject();
            item.addProperty("orderId", OrderApi.lineId(sub));
            item.addProperty("productName", str(sub, "productClassName"));
            item.addProperty("productNum", str(sub, "productNum"));
            item.addProperty("amount", Double.parseDouble(str(sub, "installFee")));
            item.addProperty("assignPay", Double.parseDouble(str(sub, "assignPay")));
            list.add(item);
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.addProperty("pay", str(order, "pay"));
        reply.addProperty("assignPay", str(order, "assignPay"));
        reply.addProperty("serviceRate", num(order, "serviceRate"));
        reply.add("orderList", list);
        return reply;
    }

    /**
     * {taskId, orderList: [{orderId, assignPrice}]} (TransferAfterInfoBean): the new prices of the
     * sub-orders, each above 0 and at most the sub-order's fee; the order's price handed on is their sum.
     */
    private JsonObject changeAssignPrice(ApiCall call) {
        JsonObject order = handedOrder(call, orders.order(call));
        JSONArray prices = call.body.getJSONArray("orderList");
        if (prices == null || prices.isEmpty()) {
            throw new ApiCall.Refusal(0, "请填写派单价格");
        }
        List<JsonObject> subs = subOrdersOf(order);
        for (Object item : prices) {
            JSONObject price = (JSONObject) item;
            JsonObject sub = null;
            for (JsonObject candidate : subs) {
                if (OrderApi.lineId(candidate) == price.getLongValue("orderId")) {
                    sub = candidate;
                }
            }
            double value = price.getDoubleValue("assignPrice");
            if (sub == null) {
                throw new ApiCall.Refusal(0, "子订单不存在");
            }
            if (value <= 0 || value > Double.parseDouble(str(sub, "installFee"))) {
                throw new ApiCall.Refusal(0, "派单价格须大于0且不超过订单金额");
            }
        }
        double total = 0;
        for (Object item : prices) {
            JSONObject price = (JSONObject) item;
            for (JsonObject sub : subs) {
                if (OrderApi.lineId(sub) == price.getLongValue("orderId")) {
                    sub.addProperty("assignPay", OrderApi.money(price.getDoubleValue("assignPrice")));
                }
            }
        }
        for (JsonObject sub : subs) {
            total += Double.parseDouble(str(sub, "assignPay"));
        }
        order.addProperty("assignPay", OrderApi.money(total));
        return ApiCall.reply(1, "修改成功");
    }
}
