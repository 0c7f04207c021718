/*
 * Detail of one main order: ids, area, customer, shop, money and fee texts, timestamps, reasons,
 * sub-orders, before and after image lists, and QR data. Setters for pay and most fees store
 * Tools.getDecimalNum output followed by 元, and date setters swap an empty value for "---". The
 * fields therefore hold display text rather than raw values. getArea and getOrderIds fill their
 * fields on first use and keep them. A test factory copies the shared fields from an OrderInList
 * and fills the rest with fixed samples.
 */
package com.garlatia.hbhforworkers.entity.order;

import com.garlatia.hbhforworkers.entity.user.Area;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详细信息
 */
public class OrderDetail implements Serializable {
	// 排序id
	private int step;
	// 子订单状态
	private int status;
	// 是否立即付费
	private String isltf;
	// 主订单Id
	private String mainOrderId;
	// 主订单编号
	private String mainOrderNo;
	// 源订单编号
	private String srcOrderNo;
	// 源订单类型
	private String srcType;
	// 区域
	private Area area;
	// 送货距离
	private String distance;
	// 客户姓名
	private String custName;
	// 客户电话
	private String custPhone;
	// 商家
	private String shopName;
	// 应收现金（商品金额）
	private String pay;
	// 计算后的安装费用
	private String installFee;
	// 计算后的旧产品回收费用
	private String removeFee;
	// 计算后的辅料费用
	private String auxFee;
	// 计算后的偏远地区费用
	private String remoteFee;
	// 计算后的小区楼层费用
	private String arriveFee;
	// 计算后的奖励费用
	private String rewardFee;
	// 计算后的其他费用
	private String otherFee;
	// 处理事项
	private String attentions;
	// 创建时间
	private String dateCreate;
	// 接单时间
	private String dateAccept;
	// 到达时间
	private String dateArrive;
	// 订单完成时间
	private String dateFinish;
	// 订单结算时间
	private String dateSettle;

	// 订单最后时效时间
	private String dateLastAppo;
	// 订单时效时间
	private String dateAppo;
	// 改单/失败原因
	private String failReason;
	// 备忘
	private String remark;
	// 状态退出时间
	private String leaveTime;
	// 包含的子订单列表
	private List<SubOrder> subOrderList;
	// 安装前图片
	private List<String> imgListBef;
	// 安装后图片
	private List<String> imgListAft;
	// 是否开通服务
	private String isHavService;

	private String qrCodeUrl;
	/**
	 * This is only set, and printed by toString; getQrCodeContent does not read it.
	 */
	private String qrCodeContent;

/**
 * Reads area directly, so a missing area prints as null instead of being created the way getArea
 * would.
 */
@Override
	public String toString() {
		return "OrderDetail{" +
				"step=" + step +
				", status=" + status +
				", isltf='" + isltf + '\'' +
				", mainOrderId='" + mainOrderId + '\'' +
				", mainOrderNo='" + mainOrderNo + '\'' +
				", srcOrderNo='" + srcOrderNo + '\'' +
				", srcType='" + srcType + '\'' +
				", area=" + area +
				", distance='" + distance + '\'' +
				", custName='" + custName + '\'' +
				", custPhone='" + custPhone + '\'' +
				", shopName='" + shopName + '\'' +
				", pay='" + pay + '\'' +
				", installFee='" + installFee + '\'' +
				", removeFee='" + removeFee + '\'' +
				", auxFee='" + auxFee + '\'' +
				", remoteFee='" + remoteFee + '\'' +
				", arriveFee='" + arriveFee + '\'' +
				", rewardFee='" + rewardFee + '\'' +
				", otherFee='" + otherFee + '\'' +
				", attentions='" + attentions + '\'' +
				", dateCreate='" + dateCreate + '\'' +
				", dateAccept='" + dateAccept + '\'' +
				", dateArrive='" + dateArrive + '\'' +
				", dateFinish='" + dateFinish + '\'' +
				", dateSettle='" + dateSettle + '\'' +
				", dateLastAppo='" + dateLastAppo + '\'' +
				", dateAppo='" + dateAppo + '\'' +
				", failReason='" + failReason + '\'' +
				", remark='" + remark + '\'' +
				", leaveTime='" + leaveTime + '\'' +
				", subOrderList=" + subOrderList +
				", imgListBef=" + imgListBef +
				", imgListAft=" + imgListAft +
				", isHavService='" + isHavService + '\'' +
				", qrCodeUrl='" + qrCodeUrl + '\'' +
				", qrCodeContent='" + qrCodeContent + '\'' +
				'}';
	}

	/**
	 * Pay comes from getMoney and passes through setPay, so it ends in 元 like the fee samples.
	 * otherFee "200" stays unformatted because setOtherFee stores its input as given. Both
	 * sub-orders come from SubOrder.getTestSubOrder, while images, QR fields and insurance are
	 * left unset.
	 */
	public static OrderDetail getTestOrderDetail(OrderInList orderInList){
		OrderDetail orderDetail = new OrderDetail();
		orderDetail.setStep(orderInList.getStep());
		orderDetail.setStatus(orderInList.getStatus());
		orderDetail.setIsltf("2");
		orderDetail.setMainOrderId(orderInList.getMainOrderId());
		orderDetail.setMainOrderNo(orderInList.getMainOrderNo());
		orderDetail.setSrcOrderNo(orderInList.getSrcOrderNo());
		orderDetail.setSrcType(orderInList.getSrcType());
		// Passes whatever getArea returns on the list row. A null there is later replaced by an
		// empty Area when getArea is called on this detail.
		orderDetail.setArea(orderInList.getArea());
		orderDetail.setDistance(orderInList.getDistance());
		orderDetail.setCustName(orderInList.getCustName());
		orderDetail.setCustPhone(orderInList.getCustPhone());
		orderDetail.setShopName("哇哈哈哈哈");
		orderDetail.setPay(orderInList.getMoney());
		orderDetail.setInstallFee("10.00");
		orderDetail.setRemoveFee("10.00");
		orderDetail.setAuxFee("10.00");
		orderDetail.setRemoteFee("10.00");
		orderDetail.setArriveFee("10.00");
		orderDetail.setRewardFee("10.00");
		orderDetail.setOtherFee("200");
		orderDetail.setAttentions("请尽快上门");
		orderDetail.setDateCreate("2016-4-27 11:45:20");
		orderDetail.setDateAccept("2016-4-27 11:45:20");
		orderDetail.setDateAppo("2016-4-27 11:45:20");
		orderDetail.setDateLastAppo("2016-4-27 11:45:20");
		orderDetail.setDateArrive("2016-4-27 11:45:20");
		orderDetail.setDateFinish("2016-4-27 11:45:20");
		orderDetail.setDateSettle("2016-4-27 11:45:20");
		orderDetail.setFailReason("异常原因：一二三四五六七");
		orderDetail.setRemark("2165841321");
		orderDetail.setLeaveTime("3小时后系统自动回收");
		List<SubOrder> subOrderList = new ArrayList<>();
		subOrderList.add(SubOrder.getTestSubOrder());
		subOrderList.add(SubOrder.getTestSubOrder());
		orderDetail.setSubOrderList(subOrderList);
		return orderDetail;
	}

	/**
	 * Cache for getOrderIds. Null means not yet built, and setOrderIds(null) forces a rebuild on
	 * the next call.
	 */
	private String orderIds;

	public void setOrderIds(String ids) {
		// A non-null value set here is returned by getOrderIds as it is, without looking at the
		// sub-orders.
		this.orderIds = ids;
	}

	// 未设置时由子订单Id以逗号拼接而成
	public String getOrderIds() {
		// subOrderList must be set before this runs. Sub-order ids "a", "b", "c" give "a,b,c", and
		// a single sub-order gives just its id. An empty list gives "", which is non-null and so
		// is kept. Later changes to the list are not reflected until orderIds is reset.
		if (orderIds == null) {
			StringBuffer sb = new StringBuffer();
			List<SubOrder> subOrders = getSubOrderList();
			for (int i = 0; i < subOrders.size(); i++) {
				// The comma goes only between items, never at the start or end.
				if (i == 0) {
					sb.append(subOrders.get(i).getOrderId());
				} else {
					sb.append(",").append(subOrders.get(i).getOrderId());
				}
			}
			// This is assigned even when empty, so the loop runs only once per reset.
			orderIds = sb.toString();
		}
		return orderIds;
	}

	/**
	 * Defaults to false and is left out of toString.
	 */
	private boolean hasInsurance;

	public boolean isHasInsurance() {
		return hasInsurance;
	}

	public void setHasInsurance(boolean hasInsurance) {
		this.hasInsurance = hasInsurance;
	}

	public String getAttentions() {
		return attentions;
	}

	public void setAttentions(String attentions) {
		this.attentions = attentions;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOtherFee() {
		return otherFee;
	}

	public void setOtherFee(String otherFee) {
		// Stores the text unchanged, with no number formatting and no 元, unlike setPay and the
		// other fee setters.
		this.otherFee = otherFee;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getIsltf() {
		return isltf;
	}

	public void setIsltf(String isltf) {
		this.isltf = isltf;
	}

	public String getMainOrderId() {
		return mainOrderId;
	}

	public void setMainOrderId(String mainOrderId) {
		this.mainOrderId = mainOrderId;
	}

	public String getMainOrderNo() {
		return mainOrderNo;
	}

	public void setMainOrderNo(String mainOrderNo) {
		this.mainOrderNo = mainOrderNo;
	}

	public String getSrcOrderNo() {
		return srcOrderNo;
	}

	public void setSrcOrderNo(String srcOrderNo) {
		this.srcOrderNo = srcOrderNo;
	}

	public String getSrcType() {
		return srcType;
	}

	public void setSrcType(String srcType) {
		this.srcType = srcType;
	}

	public Area getArea() {
		// Creates an empty Area on first read and keeps it. Callers never get null, and repeated
		// calls return the same object.
		if (area == null) {
			area = new Area();
		}
		return area;
	}

	/**
	 * Accepts null; the next getArea call then creates a fresh empty Area.
	 */
	public void setArea(Area area) {
		this.area = area;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustPhone() {
		return custPhone;
	}

	public void setCustPhone(String custPhone) {
		this.custPhone = custPhone;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		// Stores Tools.getDecimalNum(pay) followed by 元, so getPay returns display text, and code
		// that needs a number must strip the unit first. The same holds for the install, remove,
		// aux, remote, arrive and reward fee setters below.
		this.pay = Tools.getDecimalNum(pay) + "元";
	}

	public String getInstallFee() {
		return installFee;
	}

	public void setInstallFee(String installFee) {
		this.installFee = Tools.getDecimalNum(installFee) + "元";
	}

	public String getRemoveFee() {
		return removeFee;
	}

	public void setRemoveFee(String removeFee) {
		this.removeFee = Tools.getDecimalNum(removeFee) + "元";
	}

	public String getAuxFee() {
		return auxFee;
	}

	public void setAuxFee(String auxFee) {
		this.auxFee = Tools.getDecimalNum(auxFee) + "元";
	}

	public String getRemoteFee() {
		return remoteFee;
	}

	public void setRemoteFee(String remoteFee) {
		this.remoteFee = Tools.getDecimalNum(remoteFee) + "元";
	}

	public String getArriveFee() {
		return arriveFee;
	}

	public void setArriveFee(String arriveFee) {
		this.arriveFee = Tools.getDecimalNum(arriveFee) + "元";
	}

	public String getRewardFee() {
		return rewardFee;
	}

	public void setRewardFee(String rewardFee) {
		this.rewardFee = Tools.getDecimalNum(rewardFee) + "元";
	}

	public String getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(String dateCreate) {
		// Input that JsonUtil.isEmpty accepts becomes "---", so once a date setter has run, the
		// field holds either a date or "---". The other date setters below follow the same rule.
		this.dateCreate = JsonUtil.isEmpty(dateCreate) ? "---" : dateCreate;
	}

	public String getDateAccept() {
		return dateAccept;
	}

	public void setDateAccept(String dateAccept) {
		this.dateAccept = JsonUtil.isEmpty(dateAccept) ? "---" : dateAccept;
	}

	public String getDateArrive() {
		return dateArrive;
	}

	public void setDateArrive(String dateArrive) {
		this.dateArrive = JsonUtil.isEmpty(dateArrive) ? "---" : dateArrive;
	}

	public String getDateFinish() {
		return dateFinish;
	}

	public void setDateFinish(String dateFinish) {
		this.dateFinish = JsonUtil.isEmpty(dateFinish) ? "---" : dateFinish;
	}

	public String getDateSettle() {
		return dateSettle;
	}

	public void setDateSettle(String dateSettle) {
		this.dateSettle = JsonUtil.isEmpty(dateSettle) ? "---" : dateSettle;
	}

	public String getDateLastAppo() {
		return dateLastAppo;
	}

	public void setDateLastAppo(String dateLastAppo) {
		this.dateLastAppo = JsonUtil.isEmpty(dateLastAppo) ? "---" : dateLastAppo;
	}

	public String getDateAppo() {
		return dateAppo;
	}

	public void setDateAppo(String dateAppo) {
		this.dateAppo = JsonUtil.isEmpty(dateAppo) ? "---" : dateAppo;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		// Stored unchanged, with no placeholder for empty input.
		this.failReason = failReason;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
	}

	/**
	 * Returns the stored list itself. Edits through it change this object's list but leave a
	 * cached orderIds as it was.
	 */
	public List<SubOrder> getSubOrderList() {
		return subOrderList;
	}

	public void setSubOrderList(List<SubOrder> subOrderList) {
		// Replacing the list does not reset orderIds; call setOrderIds(null) to have it rebuilt
		// from the new list.
		this.subOrderList = subOrderList;
	}

	public List<String> getImgListBef() {
		return imgListBef;
	}

	public void setImgListBef(List<String> imgListBef) {
		this.imgListBef = imgListBef;
	}

	public List<String> getImgListAft() {
		return imgListAft;
	}

	public void setImgListAft(List<String> imgListAft) {
		this.imgListAft = imgListAft;
	}

	public String getIsHavService() {
		return isHavService;
	}

	public void setIsHavService(String isHavService) {
		this.isHavService = isHavService;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getQrCodeContent() {
		// Returns a fixed prompt, whatever setQrCodeContent stored.
		return "辛苦了，您已完成该订单！\n客户扫码评价，您可获得好评分数";
	}

	public void setQrCodeContent(String qrCodeContent) {
		this.qrCodeContent = qrCodeContent;
	}
}
