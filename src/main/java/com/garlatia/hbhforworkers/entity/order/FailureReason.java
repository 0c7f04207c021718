/*
 * Selectable reason entry for order screens: a reason text, its id, a selection flag and a
 * free-text otherReason. Two static factories return fixed option lists. One gives eight
 * install-failure reasons with ids 1 to 8 in list order, the other four cancel reasons, and every
 * entry starts unselected.
 */
package com.garlatia.hbhforworkers.entity.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 故障原因
 */
public class FailureReason implements Serializable {

	private String reason;
	private String reasonId;
	private boolean isSelected;
	/**
	 * The three-argument constructor does not set this, so it stays null until setOtherReason is
	 * called.
	 */
	private String otherReason;


	/**
	 * New objects are built on each call, so marking an entry selected in one returned list leaves
	 * later lists untouched.
	 */
	public static List<FailureReason> testInstallFailureReasons (){
		List<FailureReason> failureReasons = new ArrayList<>();
		FailureReason failureReason1 = new FailureReason("未到货","1",false);
		FailureReason failureReason2 = new FailureReason("客户不在家","2",false);
		FailureReason failureReason3 = new FailureReason("货品与订单不符","3",false);
		FailureReason failureReason4 = new FailureReason("货物损坏","4",false);
		FailureReason failureReason5 = new FailureReason("货缺配件","5",false);
		FailureReason failureReason6 = new FailureReason("环境不对","6",false);
		FailureReason failureReason7 = new FailureReason("不会装","7",false);
		FailureReason failureReason8 = new FailureReason("装坏了","8",false);
		failureReasons.add(failureReason1);
		failureReasons.add(failureReason2);
		failureReasons.add(failureReason3);
		failureReasons.add(failureReason4);
		failureReasons.add(failureReason5);
		failureReasons.add(failureReason6);
		failureReasons.add(failureReason7);
		failureReasons.add(failureReason8);
		return failureReasons;
	}

	/**
	 * List order and ids differ here: the second entry has id "3", the third "2" and the last "9".
	 * Match a selection by getReasonId, not by its position.
	 */
	public static List<FailureReason> testCancelReasons(){
		List<FailureReason> failureReasons = new ArrayList<>();
		FailureReason failureReason1 = new FailureReason("地点太远或无法到达","1",false);
		FailureReason failureReason2 = new FailureReason("安装难度大","3",false);
		FailureReason failureReason3 = new FailureReason("价格太低","2",false);
		FailureReason failureReason4 = new FailureReason("其他","9",false);
		failureReasons.add(failureReason1);
		failureReasons.add(failureReason2);
		failureReasons.add(failureReason3);
		failureReasons.add(failureReason4);
		return failureReasons;
	}

	/**
	 * Leaves reason, reasonId and otherReason null and isSelected false.
	 */
	public FailureReason() {
	}

  @Override
	public String toString() {
		return "FailureReason{" +
				"reason='" + reason + '\'' +
				", reasonId='" + reasonId + '\'' +
				", isSelected=" + isSelected +
				", otherReason='" + otherReason + '\'' +
				'}';
	}

	public FailureReason(String reason, String reasonId, boolean isSelected) {
		this.reason = reason;
		this.reasonId = reasonId;
		this.isSelected = isSelected;
	}

	public String getOtherReason() {
		return otherReason;
	}

	public void setOtherReason(String otherReason) {
		this.otherReason = otherReason;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReasonId() {
		return reasonId;
	}

	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
