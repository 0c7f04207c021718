/*
 * Loads the detail of one order from odm/orderdetail, turns the reply into an OrderDetail and
 * keeps a copy in the local database for offline use. orderDetailRequest stores the list entry in
 * mOrderInList before sending, and result depends on it: step, main order id, status, distance and
 * order ids come from that entry, while the rest come from the reply. On success the detail is
 * saved on a new background thread. On FLAG_ERROR it is read back from DetailOrderControl by the
 * entry's order ids and the user id. Every code then ends in the same listener call.
 */
package com.garlatia.hbhforworkers.request.order;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.order.OrderDetail;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.entity.order.SubOrder;
import com.garlatia.hbhforworkers.greendao.db.control.DetailOrderControl;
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
 * 请求订单详情
 */
public class OrderDetailRequest extends CommonRequest {
	private static OrderDetailRequest mInstance;
	
	/**
	 * Lazily creates the one shared instance; the inner null check under the class lock stops two
	 * threads from each creating one.
	 */
	public static OrderDetailRequest getInstance() {
		if (mInstance == null) {
			synchronized (OrderDetailRequest.class) {
				if (mInstance == null)
					mInstance = new OrderDetailRequest();
			}
		}
		return mInstance;
	}
	
	/**
	 * Holds the list entry of the latest request; result copies fields from it and uses its order
	 * ids for the offline lookup, so it must be set before a reply is handled.
	 */
	private OrderInList mOrderInList;
	public void orderDetailRequest(Context c, OrderInList orderInList){

		this.mOrderInList = orderInList;
		mUser = GlobalCache.getInst().getUser();
		
		HashMap<String, String> requestMap = new HashMap<>();
		requestMap.put("userid", mUser.getSecurity().getUserId());
		requestMap.put("token", mUser.getSecurity().getToken());
		requestMap.put("orderIdmainOrderId", orderInList.getMainOrderId());
		requestMap.put("step", String.valueOf(orderInList.getStep()));
		// The map is passed as the JSONObject from mapToJson, without the toString call the other
		// requests make.
		request(c, HashUtil.mapToJson(requestMap), "odm/orderdetail", mUser.getSecurity().getUserId());
	}

	@Override
	public void result(int resultCode, String mess,
			final JSONObject json, ResultBean resultBean) {
		try {
			if(resultCode == Constants.FLAG_SUCCESS){			

					final OrderDetail orderDetail = new OrderDetail();
					
					// Step, main order id and status come from the list entry, not the reply, so
					// the detail keeps the values the list showed.
					orderDetail.setStep(mOrderInList.getStep());
					orderDetail.setMainOrderId(mOrderInList.getMainOrderId());
					orderDetail.setStatus(mOrderInList.getStatus());
					
					orderDetail.setMainOrderNo(JsonUtil.getJsonString(json, "orderNomainOrderNo"));
					orderDetail.setDistance(mOrderInList.getDistance());
					orderDetail.setOrderIds(mOrderInList.getOrderIds());
					
					orderDetail.setSrcOrderNo(JsonUtil.getJsonString(json, "srcorderNoMainOrderNo"));
					orderDetail.setSrcType(JsonUtil.getJsonString(json, "srcType"));
                    orderDetail.setCustName(JsonUtil.getJsonString(json, "custName"));
                    orderDetail.setCustPhone(JsonUtil.getJsonString(json, "custPhone"));
					
					orderDetail.getArea().setAddress(JsonUtil.getJsonString(json, "addr"));
					orderDetail.getArea().setProvince(JsonUtil.getJsonString(json, "province"));
					orderDetail.getArea().setCity(JsonUtil.getJsonString(json, "city"));
					orderDetail.getArea().setDistrict(JsonUtil.getJsonString(json, "area"));
					orderDetail.getArea().setStreet(JsonUtil.getJsonString(json, "street"));
					orderDetail.getArea().setProvinceNo(JsonUtil.getJsonString(json, "provinceNo"));
					orderDetail.getArea().setCityNo(JsonUtil.getJsonString(json, "cityNo"));
					orderDetail.getArea().setDistrictNo(JsonUtil.getJsonString(json, "areaNo"));
					orderDetail.getArea().setStreetNo(JsonUtil.getJsonString(json, "streetNo"));
					// A missing coordinate defaults to 0.
					orderDetail.getArea().setLng(JsonUtil.getDouble(json, "lng", 0));
					orderDetail.getArea().setLat(JsonUtil.getDouble(json, "lat", 0));

					orderDetail.setShopName(JsonUtil.getJsonString(json, "shopName"));
					orderDetail.setAttentions(JsonUtil.getJsonString(json, "descContent"));
					orderDetail.setPay(JsonUtil.getJsonString(json, "pay"));
					orderDetail.setInstallFee(JsonUtil.getJsonString(json, "installFee"));
					orderDetail.setRemoveFee(JsonUtil.getJsonString(json, "removeFee"));
					orderDetail.setAuxFee(JsonUtil.getJsonString(json, "auxFee"));
					orderDetail.setRemoteFee(JsonUtil.getJsonString(json, "remoteFee"));
					orderDetail.setArriveFee(JsonUtil.getJsonString(json, "arriveFee"));
					orderDetail.setRewardFee(JsonUtil.getJsonString(json, "rewardFee"));
					orderDetail.setOtherFee(JsonUtil.getJsonString(json, "otherFee"));

					orderDetail.setDateCreate(JsonUtil.getJsonString(json, "ddatecreateDate"));
					orderDetail.setDateAccept(JsonUtil.getJsonString(json, "dateacceptDate"));
					orderDetail.setDateArrive(JsonUtil.getJsonString(json, "arriveDate"));
					orderDetail.setDateFinish(JsonUtil.getJsonString(json, "finishDate"));
					orderDetail.setDateSettle(JsonUtil.getJsonString(json, "settleDate"));
					
					orderDetail.setDateLastAppo(JsonUtil.getJsonString(json, "lastAppoDate"));
					orderDetail.setDateAppo(JsonUtil.getJsonString(json, "appoDate"));
					
					// The cancellation reason is read from the expType field.
					orderDetail.setFailReason(JsonUtil.getJsonString(json, "expType"));//订单取消原因
					orderDetail.setRemark(JsonUtil.getJsonString(json, "remark"));
					orderDetail.setLeaveTime(JsonUtil.getJsonString(json, "leaveTime"));
					
					orderDetail.setHasInsurance(JsonUtil.getJsonBoolean(json, "hasInsurance"));
					
					//subOrderList
					List<SubOrder> subOrderList = new ArrayList<>();
					// Sub-orders come from the reply's orderList; a missing array leaves the list
					// empty, and each entry is cast to a JSON object before its fields are read.
					JSONArray array = JsonUtil.getJsonArray(json, "orderList");
					if(array != null){
						for(int i=0; i<array.length(); i++){
							JSONObject obj = (JSONObject) array.get(i);
							SubOrder subOrder = new SubOrder();
							subOrder.setOrderId(JsonUtil.getJsonString(obj, "orderId"));
							subOrder.setOrderNo(JsonUtil.getJsonString(obj, "orderNo"));
							subOrder.setProductNum(JsonUtil.getJsonString(obj, "productNum"));
							subOrder.setBrand(JsonUtil.getJsonString(obj, "brand"));
							subOrder.setProductName(JsonUtil.getJsonString(obj, "productClassName"));
							subOrder.setSpec(JsonUtil.getJsonString(obj, "spec"));
							subOrder.setInstallFee(JsonUtil.getJsonString(obj, "installFee"));
							subOrder.setRemoveFee(JsonUtil.getJsonString(obj, "removeFee"));
							subOrder.setAuxFee(JsonUtil.getJsonString(obj, "auxFee"));
							subOrder.setAward(JsonUtil.getJsonString(obj, "award"));
							subOrder.setArriveFee(JsonUtil.getJsonString(obj, "arriveFee"));
							subOrder.setOtherFee(JsonUtil.getJsonString(obj, "otherFee"));

							subOrder.setPic(JsonUtil.getJsonString(obj, "pic"));
							subOrderList.add(subOrder);
						}
					}
					
					//imglist before
					List<String> imgListBef = new ArrayList<>();
					JSONArray imgBefArray = JsonUtil.getJsonArray(json, "imgListBef");
					if(imgBefArray != null){
						for(int i=0; i<imgBefArray.length(); i++){
							// Each image entry is stored in its String.valueOf form, so non-string
							// values are kept as their text.
							String imgUrl = String.valueOf(imgBefArray.get(i));
							imgListBef.add(imgUrl);
						}
					}					
					orderDetail.setImgListBef(imgListBef);
					
					//imglist after
					List<String> imgListAft = new ArrayList<>();
					// After-service images come from imgList, while the before-service ones came
					// from imgListBef.
					JSONArray imgAftArray = JsonUtil.getJsonArray(json, "imgList");
					if(imgAftArray != null){
						for(int i=0; i<imgAftArray.length(); i++){
							String imgUrl = String.valueOf(imgAftArray.get(i));
							imgListAft.add(imgUrl);
						}
					}
					orderDetail.setImgListAft(imgListAft);

					
					orderDetail.setSubOrderList(subOrderList);
					orderDetail.setIsHavService(JsonUtil.getJsonString(json, "isHavService"));
					orderDetail.setQrCodeUrl(JsonUtil.getJsonString(json, "qrCodeUrl"));
					orderDetail.setQrCodeContent(JsonUtil.getJsonString(json, "qrCodeContent"));

					// The bean gets the detail before the save starts, so the listener call below
					// does not wait on the database write.
					resultBean.setOrderDetail(orderDetail);
					
					//save order detail in db
					new Thread(){
						public void run() {
							super.run();
							DetailOrderControl.getInstance().saveOrderDetail(orderDetail, mUser.getSecurity().getUserId());
						};
					}.start();
				}
				
				else if(resultCode == Constants.FLAG_ERROR){
					// Offline fallback: reads a detail saved by an earlier successful call, keyed
					// by the entry's order ids and the user id; what comes back when none was
					// saved depends on DetailOrderControl.
					OrderDetail orderDetail = DetailOrderControl.getInstance().getOrderDetail(mOrderInList.getOrderIds(), mUser.getSecurity().getUserId());//get result orderDetail from db
	        		resultBean.setOrderDetail(orderDetail);
				}
			// Every result code reaches the listener here, with a detail set only for success or
			// FLAG_ERROR.
			mOnResultListener.result(resultCode, mess, resultBean);
		} catch (JSONException e) {
			// A JSON failure skips both the background save and the listener.
			jsonError();
			e.printStackTrace();
		}
	}
}
