/*
 * Builds and carries an image-upload payload for an order. The static factory encodes each image
 * path to a string and wraps the list with the user's id, token, order id and a fixed picture type
 * in a map. It serialises that map to JSON and stores the JSON text in a new bean. Identity rests
 * only on user id and order id, so beans that differ in JSON text or install-company field still
 * compare equal.
 */
package com.garlatia.hbhforworkers.entity.image;

import android.content.Context;

import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImgUrlBean implements Serializable {

	private String mUserId;
	private String mOrderIds;
	private String mImgUrl;

	private String mInstallComp;

	/**
	 * Images are encoded in list order, and a failure on any one aborts the whole build with an
	 * IOException carrying the cause, so no partial payload comes back. A null or empty list
	 * yields an empty imgList. user and its security object are read without null checks.
	 */
	public static ImgUrlBean getImgUrlBean(Context context, String orderId, User user, List<String> mList)
			throws IOException {

		List<Map> imgList = new ArrayList<>();
		if (mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				try {
					String imgStr = JsonUtil.imgToStr(context, UrlUtils.getFile(mList.get(i)));
					Map<String, String> imgMap = new HashMap<>();
					imgMap.put("pic_path", imgStr);
					imgList.add(imgMap);
				} catch (Exception e) {
					throw new IOException("Image could not be read or encoded", e);
				}
			}
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", user.getSecurity().getUserId());
		map.put("token", user.getSecurity().getToken());
		map.put("orderId", orderId);
		// picType is the string "2" in every payload built here.
		map.put("picType", "2");
		map.put("imgList", imgList);
		// The JSON text goes into mImgUrl, and mInstallComp stays unset.
		return new ImgUrlBean(user.getSecurity().getUserId(), orderId, HashUtil.mapToJson(map).toString());
	}

	public ImgUrlBean() {
	}

	public ImgUrlBean(String mUserId, String mOrderIds, String mImgUrl) {
		super();
		this.mUserId = mUserId;
		this.mOrderIds = mOrderIds;
		this.mImgUrl = mImgUrl;
	}

	public String getmInstallComp() {
		return mInstallComp;
	}

	public void setmInstallComp(String mInstallComp) {
		this.mInstallComp = mInstallComp;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmOrderIds() {
		return mOrderIds;
	}

	public void setmOrderIds(String mOrderIds) {
		this.mOrderIds = mOrderIds;
	}

	public String getmImgUrl() {
		return mImgUrl;
	}

	public void setmImgUrl(String mImgUrl) {
		this.mImgUrl = mImgUrl;
	}

	/**
	 * Covers order ids then user id only, the same fields that equals compares.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mOrderIds == null) ? 0 : mOrderIds.hashCode());
		result = prime * result + ((mUserId == null) ? 0 : mUserId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImgUrlBean other = (ImgUrlBean) obj;
		if (mOrderIds == null) {
			if (other.mOrderIds != null)
				return false;
		} else if (!mOrderIds.equals(other.mOrderIds))
			return false;
		if (mUserId == null) {
			if (other.mUserId != null)
				return false;
		} else if (!mUserId.equals(other.mUserId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ImgUrlBean [mUserId=" + mUserId + ", mOrderIds=" + mOrderIds + ", mImgUrl=" + mImgUrl + "]";
	}

}
