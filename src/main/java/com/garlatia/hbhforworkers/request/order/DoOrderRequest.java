/*
 * Fetches pages of the worker's orders, filtered by step and status, from odm/mainorder, parses
 * them into OrderInList objects and stores each page locally, reading that store back when the
 * code is FLAG_ERROR. Each public xxxOrderRequest method first sets mStep and then calls
 * orderRequest, which records mPageIndex and sends the user's credentials, location, filter and
 * paging. result reads both fields back as the key for the store insert or lookup.
 * orderRequestAlone instead builds ten test orders and reports them straight to the listener with
 * no network call.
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
 * 工单请求
 */
public class DoOrderRequest extends CommonRequest {
    private static DoOrderRequest mInstance;

    /**
     * Lazily creates the one shared instance; the inner null check under the class lock stops two
     * threads from each creating one.
     */
    public static DoOrderRequest getInstance() {
        if (mInstance == null) {
            synchronized (DoOrderRequest.class) {
                if (mInstance == null)
                    mInstance = new DoOrderRequest();
            }
        }
        return mInstance;
    }

    /**
     * Builds ten orders from OrderInList.getTestOrderInList, stamps each with the given step,
     * status, times and reason, marks hasMore true and reports FLAG_SUCCESS to the listener at
     * once.
     */
    private void orderRequestAlone(int step, int status, String appoTime,
                                   String finishTime, String expReason) {
        List<OrderInList> orderInLists = new ArrayList<OrderInList>();
        for (int i = 0; i < 10; i++) {
            OrderInList inList = OrderInList.getTestOrderInList();
            inList.setStep(step);//状态
            inList.setStatus(status);//状态
            inList.setAppoTime(appoTime);//预约时间
            inList.setFinishTime(finishTime);//完成时间
            inList.setExpReason(expReason);//取消原因
            orderInLists.add(inList);
        }
        ResultBean resultBean = new ResultBean();
        resultBean.setHasMore(true);
        resultBean.setOrderInLists(orderInLists);
        mOnResultListener.result(Constants.FLAG_SUCCESS, "单机获取成功", resultBean);
    }

    /**
     * Step and status codes are sent as strings; ORDER_STATUS_DONE is a comma list, so one request
     * covers both step 6 and step 7.
     */
    protected static final String ORDER_NORMAL = "1";// 正常的状态
    protected static final String ORDER_ERROR = "2";// 取消的订单
    protected static final String ORDER_STATUS_RESERVE = "8";// 预约的订单
    protected static final String ORDER_STATUS_RECEIVE = "3";// 接单的订单
    protected static final String ORDER_STATUS_ARRIVE = "4";// 到达的订单
    protected static final String ORDER_STATUS_INSTALL = "5";// 安装的订单
    protected static final String ORDER_STATUS_DONE = "6,7";// 完成的订单

    /**
     * mPageIndex and mStep are instance fields read back in result(); the reply is read on the copy
     * CommonRequest sends, so they describe the request that reply answers.
     */
    private void orderRequest(Context c, int pageIndex, String step, String status) {
        this.mPageIndex = pageIndex;// 页码

        mUser = GlobalCache.getInst().getUser();

        // Object values let lng, lat and the page numbers go into the map without first being
        // turned into strings, unlike the string maps of the other requests.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("step", step);//预约传8 接单传3 到达传4 安装传5 完成传6,7
        params.put("status", status);// 1:正常  2:取消
        params.put("lng", mUser.getArea().getLng());
        params.put("lat", mUser.getArea().getLat());
        // pageno carries PAGESIZE, the page length, while page carries the requested index.
        params.put("pageno", PAGESIZE);
        params.put("page", pageIndex);

        request(c, HashUtil.mapToJson(params).toString(), "odm/mainorder", mUser.getSecurity().getUserId());
    }
    /*
        预约工单step为8
        接单工单step为3
        到达工单step为4
        安装工单step为5
        完成工单step为6，7
     */
    public void reserveOrderRequest(Context c, int pageIndex) {
        // mStep must be set before orderRequest sends, because result uses it as the store key for
        // this page; each method below keeps the same order.
        mStep = ORDER_STATUS_RESERVE;
        orderRequest(c, pageIndex, ORDER_STATUS_RESERVE, ORDER_NORMAL);
    }

    public void receiveOrderRequest(Context c, int pageIndex) {
        mStep = ORDER_STATUS_RECEIVE;
        orderRequest(c, pageIndex, ORDER_STATUS_RECEIVE, ORDER_NORMAL);
    }

    public void arriveOrderRequest(Context c, int pageIndex) {
        mStep = ORDER_STATUS_ARRIVE;
        orderRequest(c, pageIndex, ORDER_STATUS_ARRIVE, ORDER_NORMAL);
    }

    public void installOrderRequest(Context c, int pageIndex) {
        mStep = ORDER_STATUS_INSTALL;
        orderRequest(c, pageIndex, ORDER_STATUS_INSTALL, ORDER_NORMAL);
    }

    public void doneOrderRequest(Context c, int pageIndex) {
        mStep = ORDER_STATUS_DONE;
        orderRequest(c, pageIndex, ORDER_STATUS_DONE, ORDER_NORMAL);
    }

    public void expOrderRequest(Context c, int pageIndex) {
        // Cancelled orders are stored under DB_ORDER_ERROR instead of a step code, and the request
        // asks for every step from 4 to 8 with status 2.
        mStep = DB_ORDER_ERROR;
        orderRequest(c, pageIndex, "4,5,6,7,8", ORDER_ERROR);
    }

    @Override
    public void result(int resultCode, String mess, JSONObject json, ResultBean
            resultBean) {
        try {
            if (resultCode == Constants.FLAG_SUCCESS) {
                List<OrderInList> orderInLists = new ArrayList<OrderInList>();
                JSONArray array = JsonUtil.getJsonArray(json, "orderList");//返回订单列表
                // A missing or empty orderList leaves the list empty, and that empty page is still
                // stored and reported.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.get(i);
                        OrderInList orderInList = new OrderInList();
                        orderInList.setMainOrderId(JsonUtil.getJsonString(obj, "orderIdmainOrderId"));//所属大订单ID
                    	orderInList.setMainOrderNo(JsonUtil.getJsonString(obj, "orderNomainOrderNo"));//所属大订单号
                        orderInList.setSrcOrderNo(JsonUtil.getJsonString(obj, "srcorderNoMainOrderNo"));//源订单号
                        orderInList.setSrcType(JsonUtil.getJsonString(obj, "srcType"));//来源类型
                        orderInList.setCustName(JsonUtil.getJsonString(obj, "custName"));//客户姓名
                        orderInList.setCustPhone(JsonUtil.getJsonString(obj, "custPhone"));//客户电话
                        orderInList.setDistance(JsonUtil.getJsonString(obj, "distance"));//距离
                        orderInList.getArea().setAddress(JsonUtil.getJsonString(obj, "addr"));//详细地址
                        // A missing coordinate defaults to 0; the float literal widens to double.
                        orderInList.getArea().setLat(JsonUtil.getDouble(obj, "lat", 0f));
						orderInList.getArea().setLng(JsonUtil.getDouble(obj, "lng", 0f));
                        orderInList.setMoney(JsonUtil.getJsonString(obj, "pay"));//金额
                        orderInList.setDateCreate(JsonUtil.getJsonString(obj, "datecreateDate"));//订单创建时间
                        orderInList.setAppoTime(JsonUtil.getJsonString(obj, "appoDate"));//客户预约日期
                        orderInList.setFinishTime(JsonUtil.getJsonString(obj, "finishedDate"));//订单完成时间
                        orderInList.setExpReason(JsonUtil.getJsonString(obj, "expReason"));//status为2订单的取消原因
                        orderInList.setWorkerRemark(JsonUtil.getJsonString(obj, "workerRemark"));//备注
                        orderInList.setProductName(JsonUtil.getJsonString(obj, "productClassName"));//产品类目名称
                        orderInList.setQrCodeContent(JsonUtil.getJsonString(obj,"qrCodeContent"));//二维码内容
                        orderInList.setQrCodeUrl(JsonUtil.getJsonString(obj,"qrCodeUrl"));//二维码图片
						orderInList.setStep(JsonUtil.getInt(obj, "step", 0));
						// A missing status defaults to 1, the normal status, and a missing step to
						// 0.
						orderInList.setStatus(JsonUtil.getInt(obj, "status", 1));
                        // hasHangup arrives as an int flag; only the value 1 counts as hung up.
                        orderInList.setHasHangUp(JsonUtil.getInt(obj, "hasHangup", 0)==1);//是否挂起
                        List<SubOrder> subOrderList = new ArrayList<>();
                        JSONArray subBjArray = JsonUtil.getJsonArray(obj, "subOrderList");
                        // subOrderList holds bare ids, so each element is turned into a string and
                        // kept as the sub-order's id alone; the null test in the loop condition
                        // makes a missing array give an empty list.
                        for (int k = 0; subBjArray != null && k < subBjArray.length(); k++) {
                            SubOrder subOrder = new SubOrder();
                            String orderId = String.valueOf(subBjArray.get(k));
                            subOrder.setOrderId(orderId);
                            subOrderList.add(subOrder);
                        }
                        orderInList.setSubOrderList(subOrderList);
                        orderInLists.add(orderInList);
                    }
                }
                // hasMore is only ever set to true here, and only when exactly PAGESIZE orders
                // came back; a shorter page leaves the bean's flag as it was.
                if (orderInLists.size() == PAGESIZE) {
                    resultBean.setHasMore(true);
                }
                resultBean.setOrderInLists(orderInLists);
                // The fresh page is stored under the request's step and page index, the same key the
                // -99 branch reads back.
                insertOrders(orderInLists, mStep, mPageIndex);
                // This branch calls the listener here; codes other than 1 and -99 are passed to
                // the listener below.
                mOnResultListener.result(resultCode, mess, resultBean);
            } else if (resultCode == Constants.FLAG_ERROR) {
                // 无网络时从数据库读取
                getResultFromDb(resultBean, mStep, mPageIndex);
            } else {
                // Any other code reaches the listener with the bean as received, and nothing is
                // stored.
                mOnResultListener.result(resultCode, mess, resultBean);
            }

        } catch (JSONException e) {
            // A JSON failure while parsing a page skips both the store insert and the listener and
            // reports through jsonError.
            jsonError();
            e.printStackTrace();
        }
    }
}
