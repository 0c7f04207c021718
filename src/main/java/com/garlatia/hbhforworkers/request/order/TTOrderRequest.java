/*
 * Fetches the current user's to-do orders of one type and maps them into OrderInList entries.
 * orderListRequest reloads the user from GlobalCache and sends the credentials, the coordinates
 * and the orderType to odm/getTodoOrderList through the inherited request call; no page number is
 * sent. result reads orderNum and each orderList entry, including dates, exception reason, worker
 * remark, QR code fields and sub-order ids. It stores them on the ResultBean, then hands flag, msg
 * and bean to mOnResultListener.
 */
package com.garlatia.hbhforworkers.request.order;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.entity.order.SubOrder;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 获取待办工单
 */
public class TTOrderRequest extends CommonRequest {

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static TTOrderRequest mInstance;

    /**
     * The null check is repeated under the class lock, so concurrent first calls create only one
     * instance.
     */
    public static TTOrderRequest getInstance() {
        if (mInstance == null) {
            synchronized (TTOrderRequest.class) {
                if (mInstance == null) {
                    mInstance = new TTOrderRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * type is passed unchanged as "orderType". Reloading mUser here keeps the token and location
     * current for this call.
     */
    public void orderListRequest(Context context, String type) {
        mUser = GlobalCache.getInst().getUser();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("lng", mUser.getArea().getLng());
        params.put("lat", mUser.getArea().getLat());
        params.put("orderType", type);
        request(context, HashUtil.mapToJson(params).toString(), "odm/getTodoOrderList", mUser.getSecurity().getUserId());
    }

    /**
     * Parses only on Constants.FLAG_SUCCESS; any other flag forwards the bean unchanged. A
     * JSONException during parsing skips the listener and calls jsonError() instead.
     */
    @Override
    public void result(int flag, String msg, JSONObject jo, ResultBean resultBean) {
        try {
            if (flag == Constants.FLAG_SUCCESS) {
                resultBean.setOrderNum(JsonUtil.getInt(jo, "orderNum", 0));

                JSONArray ja = JsonUtil.getJsonArray(jo, "orderList");
                List<OrderInList> orderInLists = new ArrayList<OrderInList>();
                // A missing or empty orderList still stores an empty list on the bean and does not
                // touch hasMore.
                if (ja != null && ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject infoJo = (JSONObject) ja.get(i);
                        OrderInList orderInList = new OrderInList();
                        orderInList.setMainOrderId(JsonUtil.getJsonString(infoJo,"orderIdmainOrderId"));
                        orderInList.setMainOrderNo(JsonUtil.getJsonString(infoJo, "orderNomainOrderNo"));
                        orderInList.setSrcOrderNo(JsonUtil.getJsonString(infoJo, "srcorderNoMainOrderNo"));
                        orderInList.setSrcType(JsonUtil.getJsonString(infoJo, "srcType"));
                        orderInList.setCustName(JsonUtil.getJsonString(infoJo, "custName"));
                        orderInList.setCustPhone(JsonUtil.getJsonString(infoJo, "custPhone"));
                        orderInList.setDistance(JsonUtil.getJsonString(infoJo, "distance"));
                        orderInList.getArea().setAddress(JsonUtil.getJsonString(infoJo, "addr"));
                        orderInList.getArea().setLat(JsonUtil.getDouble(infoJo, "lat", 0));
                        orderInList.getArea().setLng(JsonUtil.getDouble(infoJo, "lng", 0));
                        orderInList.setMoney(JsonUtil.getJsonString(infoJo, "pay"));
                        // The date keys here are createDate, appoDate and finishedDate, unlike the
                        // datecreateDate and dateacceptDate keys read from the search response.
                        orderInList.setDateCreate(JsonUtil.getJsonString(infoJo, "createDate"));
                        orderInList.setAppoTime(JsonUtil.getJsonString(infoJo, "appoDate"));
                        orderInList.setFinishTime(JsonUtil.getJsonString(infoJo, "finishedDate"));
                        orderInList.setExpReason(JsonUtil.getJsonString(infoJo, "expReason"));
                        orderInList.setWorkerRemark(JsonUtil.getJsonString(infoJo, "workerRemark"));
                        orderInList.setProductName(JsonUtil.getJsonString(infoJo, "productClassName"));
                        orderInList.setQrCodeContent(JsonUtil.getJsonString(infoJo, "qrCodeContent"));
                        orderInList.setQrCodeUrl(JsonUtil.getJsonString(infoJo, "qrCodeUrl"));
                        // Absent keys default to step 0 and status 1, and to 0 for the lat and lng
                        // read above.
                        orderInList.setStep(JsonUtil.getInt(infoJo, "step", 0));
                        orderInList.setStatus(JsonUtil.getInt(infoJo, "status", 1));

                        List<SubOrder> subOrders = new ArrayList<SubOrder>();
                        JSONArray subOrderJa = JsonUtil.getJsonArray(infoJo, "subOrderList");
                        // An absent subOrderList ends the loop at once and leaves an empty list.
                        // Each element becomes an id string via String.valueOf, so 456 becomes
                        // "456".
                        for (int j = 0; subOrderJa != null && j < subOrderJa.length(); j++) {
                            SubOrder subOrder = new SubOrder();
                            String orderId = String.valueOf(subOrderJa.get(j));
                            subOrder.setOrderId(orderId);
                            subOrders.add(subOrder);
                        }
                        orderInList.setSubOrderList(subOrders);
                        orderInLists.add(orderInList);
                    }
                    // A page exactly PAGESIZE long sets hasMore, even though this request sends no
                    // page index. A shorter page leaves the flag unchanged.
                    if (orderInLists.size() == PAGESIZE) {
                        resultBean.setHasMore(true);
                    }
                }
                resultBean.setOrderInLists(orderInLists);
            }
            mOnResultListener.result(flag, msg, resultBean);
        } catch (JSONException e) {
            jsonError();
            e.printStackTrace();
        }
    }
}
