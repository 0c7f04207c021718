/*
 * Searches orders by keyword for the current user and turns the response into a page of
 * OrderInList entries. searchOrderRequest reloads the user from GlobalCache and builds a JSON body
 * from the credentials, the keyword, the user's coordinates and the paging values. It hands that
 * body to the inherited request call with the path odm/searchorder. result copies orderNum and
 * each orderList entry, with its sub-order ids, into the ResultBean, then passes flag, msg and
 * bean to mOnResultListener.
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
 * @Desc 查询工单
 */
public class SearchOrderRequest extends CommonRequest {

    /**
     * The single shared instance, created lazily by getInstance and reused by every caller.
     */
    private static SearchOrderRequest mInstance;

    /**
     * The lock is taken only while no instance exists, and the null check is repeated inside it,
     * so two threads that both saw null still construct only one object.
     */
    public static SearchOrderRequest getInstance() {
        if (mInstance == null) {
            synchronized (SearchOrderRequest.class) {
                if (mInstance == null) {
                    mInstance = new SearchOrderRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * mUser is reloaded from GlobalCache on each call, so the token and coordinates are current.
     * pageIndex goes under "page", while "pageno" carries the constant PAGESIZE.
     */
    public void searchOrderRequest(Context context, String mKey, int pageIndex) {
        mUser = GlobalCache.getInst().getUser();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("key", mKey);
        params.put("lng", mUser.getArea().getLng());
        params.put("lat", mUser.getArea().getLat());
        params.put("pageno", PAGESIZE);
        params.put("page", pageIndex);
        request(context, HashUtil.mapToJson(params).toString(), "odm/searchorder", mUser.getSecurity().getUserId());
    }

    /**
     * Fills resultBean only when flag equals Constants.FLAG_SUCCESS; on any other flag the bean
     * reaches the listener untouched. If a parse step throws JSONException, the listener call is
     * skipped and jsonError() runs instead.
     */
    @Override
    public void result(int flag, String msg, JSONObject jo, ResultBean resultBean) {
        try {
            if (flag == Constants.FLAG_SUCCESS) {
                resultBean.setOrderNum(JsonUtil.getInt(jo, "orderNum", 0));
                JSONArray ordersJa = JsonUtil.getJsonArray(jo, "orderList");
                List<OrderInList> orderInLists = new ArrayList<OrderInList>();
                // A missing or empty orderList skips the loop, so the bean still receives an empty
                // list and hasMore is left as it was.
                if (ordersJa != null && ordersJa.length() > 0) {
                    for (int i = 0; i < ordersJa.length(); i++) {
                        JSONObject obj = (JSONObject) ordersJa.get(i);
                        OrderInList orderInList = new OrderInList();
                        orderInList.setMainOrderId(JsonUtil.getJsonString(obj, "orderIdmainOrderId"));
                        orderInList.setMainOrderNo(JsonUtil.getJsonString(obj, "orderNomainOrderNo"));
                        orderInList.setSrcOrderNo(JsonUtil.getJsonString(obj, "srcorderNoMainOrderNo"));
                        orderInList.setSrcType(JsonUtil.getJsonString(obj, "srcType"));
                        orderInList.setDistance(JsonUtil.getJsonString(obj, "distance"));
                        orderInList.setCustName(JsonUtil.getJsonString(obj, "custName"));
                        orderInList.setCustPhone(JsonUtil.getJsonString(obj, "custPhone"));
                        orderInList.getArea().setAddress(JsonUtil.getJsonString(obj, "addr"));
                        orderInList.setMoney(JsonUtil.getJsonString(obj, "pay"));
                        // Absent keys fall back to these defaults: coordinates 0, step 0 and
                        // status 1.
                        orderInList.getArea().setLat(JsonUtil.getDouble(obj, "lat", 0));
                        orderInList.getArea().setLng(JsonUtil.getDouble(obj, "lng", 0));
                        orderInList.setStep(JsonUtil.getInt(obj, "step", 0));
                        orderInList.setStatus(JsonUtil.getInt(obj, "status", 1));
                        orderInList.setStepInfo(JsonUtil.getJsonString(obj, "stepInfo"));
                        orderInList.setDateCreate(JsonUtil.getJsonString(obj, "datecreateDate"));
                        orderInList.setDateAccept(JsonUtil.getJsonString(obj, "dateacceptDate"));
                        orderInList.setProductName(JsonUtil.getJsonString(obj, "productClassName"));
                        List<SubOrder> subOrderList = new ArrayList<SubOrder>();
                        JSONArray subOrders = JsonUtil.getJsonArray(obj, "subOrderList");
                        // The null check sits in the loop condition, so an order without
                        // subOrderList gets an empty list. Each element is turned into a string
                        // with String.valueOf, so a numeric id 123 becomes "123".
                        for (int j = 0; subOrders != null && j < subOrders.length(); j++) {
                            SubOrder subOrder = new SubOrder();
                            String orderId = String.valueOf(subOrders.get(j));
                            subOrder.setOrderId(orderId);
                            subOrderList.add(subOrder);
                        }
                        orderInList.setSubOrderList(subOrderList);
                        orderInLists.add(orderInList);
                    }
                    // hasMore is set only when the page is exactly PAGESIZE long. A shorter page
                    // does not set it to false; it leaves hasMore at whatever value the bean
                    // already held.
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
