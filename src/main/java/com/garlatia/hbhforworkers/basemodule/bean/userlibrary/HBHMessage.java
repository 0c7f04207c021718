/*
 * Serializable message record holding an id, text, date, sender name, type, title, an int flag,
 * related-object type, name and number, an icon and an optional RelaMap that points at a task.
 * Some fields are public and some are private behind accessors. Every getter except getMsgTitle
 * returns its field unchanged. Three static factories build filled sample messages; two of them
 * start from the first and override one field.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.io.Serializable;

/**
 * 消息（wpm 消息接口的一条）：新旧两版共用，旧版经 getter/setter 读写，新版直接读字段。
 * Equality and hash code depend only on msgId. Sets and list lookups treat two messages with the
 * same id as one, even when their content or read state differ.
 */
public class HBHMessage implements Serializable{
	/**
	 * These are the values meant for msgType. Because msgType is a String, compare it with equals,
	 * not ==.
	 */
	public static final String MSG_TYPE_NOTIFICATION = "1";
	public static final String MSG_TYPE_MSG = "2";

	/**
	 * This is the only field that equals and hashCode read. Changing it while the message sits in
	 * a HashSet, or while it is a HashMap key, leaves it filed under the old hash.
	 */
	public String msgId;
	public String msgContent;
	public String upDate;
	private String upName;
	public String msgType;
	public String msgTitle;
	/**
	 * Unlike the String fields, an unset int reads as 0 rather than null.
	 */
	public int isGet;
	public String relaType;
	private String relaTypeName;
	public String relaNo;
	private String icon;
	/** 关联对象：relaType 为 1、6、7 时消息指向的任务。 */
	public RelaMap relaMap;

	/**
	 * Each call builds a new object, and icon and relaMap are left null.
	 */
	public static HBHMessage getTestHBHMessage() {
		HBHMessage hbhMessage = new HBHMessage();
		hbhMessage.setMsgId("123");
		hbhMessage.setMsgContent("您中了1000万！！您中了1000万！！");
		hbhMessage.setUpDate("2016-4-28 19:38:42");
		hbhMessage.setUpName("张总");
		hbhMessage.setMsgType("1");
		hbhMessage.setIsGet(1);
		hbhMessage.setMsgTitle("中奖消息");
		hbhMessage.setRelaType("订单");
		hbhMessage.setRelaTypeName("订单单号");
		hbhMessage.setRelaNo("1938749835912");
		return hbhMessage;
	}

	/**
	 * Every sample carries msgId "123", so a sample with any title is equal to every other sample
	 * from these factories.
	 */
	public static HBHMessage getTestHBHMessage(String title) {
		HBHMessage hbhMessage = getTestHBHMessage();
		hbhMessage.setMsgTitle(title);
		return hbhMessage;
	}

	public static HBHMessage getTestHBHMessage(int isGet) {
		HBHMessage hbhMessage = getTestHBHMessage();
		hbhMessage.setIsGet(isGet);
		return hbhMessage;
	}

	@Override
	public boolean equals(Object o) {

		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		HBHMessage that = (HBHMessage) o;

		// This is true when both ids are null or when String.equals holds. For example, two
		// messages whose ids are both null are equal.
		return !(msgId != null ? !msgId.equals(that.msgId) : that.msgId != null);

	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which keeps equal messages with null ids in the same bucket.
		return msgId != null ? msgId.hashCode() : 0;
	}

	@Override
	public String toString() {
		// Prints every field except relaMap.
		return "HBHMessage{" +
				"msgId='" + msgId + '\'' +
				", msgContent='" + msgContent + '\'' +
				", upDate='" + upDate + '\'' +
				", upName='" + upName + '\'' +
				", msgType='" + msgType + '\'' +
				", isGet='" + isGet + '\'' +
				", msgTitle='" + msgTitle + '\'' +
				", relaType='" + relaType + '\'' +
				", relaTypeName='" + relaTypeName + '\'' +
				", relaNo='" + relaNo + '\'' +
				", icon='" + icon + '\'' +
				'}';
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getRelaTypeName() {
		return relaTypeName;
	}

	public void setRelaTypeName(String relaTypeName) {
		this.relaTypeName = relaTypeName;
	}

	public String getRelaNo() {
		return relaNo;
	}

	public void setRelaNo(String relaNo) {
		this.relaNo = relaNo;
	}

	public String getRelaType() {
		return relaType;
	}

	public void setRelaType(String relaType) {
		this.relaType = relaType;
	}

	public String getMsgTitle() {
		// This is the only getter that transforms its field: it passes the stored title through
		// StringUtils.getStringWithWord with "" as the second argument. Reading the public
		// msgTitle field directly skips this step.
		return StringUtils.getStringWithWord(msgTitle, "");
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getUpDate() {
		return upDate;
	}

	public void setUpDate(String upDate) {
		this.upDate = upDate;
	}

	public String getUpName() {
		return upName;
	}

	public void setUpName(String upName) {
		this.upName = upName;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public int getIsGet() {
		return isGet;
	}

	public void setIsGet(int isGet) {
		this.isGet = isGet;
	}

	/**
	 * 消息关联的任务：任务 id 与任务是否已删除。
	 */
	public static class RelaMap implements Serializable {
		/**
		 * RelaMap has getters only, so on an instance made with new both fields stay null.
		 */
		private String taskId;
		private String isDelete;

		public String getTaskId() {
			return taskId;
		}

		public String getIsDelete() {
			return isDelete;
		}
	}
}
