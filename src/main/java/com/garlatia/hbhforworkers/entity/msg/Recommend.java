/*
 * Serializable record of one recommendation: the recommended phone number, a status, a
 * registration date and a reward. All four are kept as strings with plain getters and setters. A
 * factory returns a filled sample, and toString lists all four fields.
 */
package com.garlatia.hbhforworkers.entity.msg;

import java.io.Serializable;

public class Recommend implements Serializable {

	private String recommendPhone;
	private String status;
	private String regDate;
	/**
	 * The reward is a string, so any sum or comparison of rewards needs parsing first.
	 */
	private String reward;

	public static Recommend getTestRecommend(){
		Recommend recommend = new Recommend();
		recommend.setRecommendPhone("13800001111");
		recommend.setStatus("已解决");
		recommend.setRegDate("2016-4-28 19:43:02");
		recommend.setReward("100");
		return recommend;
	}

	@Override
	public String toString() {
		return "Recommend{" +
				"recommendPhone='" + recommendPhone + '\'' +
				", status='" + status + '\'' +
				", regDate='" + regDate + '\'' +
				", reward='" + reward + '\'' +
				'}';
	}

	public String getRecommendPhone() {
		return recommendPhone;
	}

	public void setRecommendPhone(String recommendPhone) {
		this.recommendPhone = recommendPhone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}
}
