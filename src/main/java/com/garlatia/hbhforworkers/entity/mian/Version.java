/*
 * Holds app update information parsed from a JSON object. The JSON constructor reads the latest
 * version name, download URL, update text, update type and release date. It sets IsNeedUpdate to 1
 * or 0 by comparing the latest version name with the running one from GlobalCache. The no-argument
 * constructor leaves every field at its default, for filling through setters.
 */
package com.garlatia.hbhforworkers.entity.mian;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新Bean
 */
public class Version implements Serializable {

	/**
	 * Kept fixed so that instances serialized earlier still deserialize after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String VersionCode;// 最新版本名
	private String FileUrl;// 更新下载apk文件地址
	private int IsNeedUpdate;// 是否需要下载更新
	private String UpdateContent;// 升级说明
	private int UpdateType;// 升级类型，默认 1
	private String lastestDate; // 版本发布时间

	public Version() {

	}

	public Version(JSONObject obj) throws JSONException {
		// Writes the whole received JSON to standard output before parsing.
		System.out
				.println("Version(JSONObject obj)=" + obj.toString());
		VersionCode = JsonUtil.getJsonString(obj, "lastestVer");

		FileUrl = JsonUtil.getJsonString(obj, "updateUrl");
		// ver is the running version name, and the test below is exact string equality. Installed
		// "1.2.0" with lastestVer "1.3.0" gives 1, and an equal or empty lastestVer gives 0. "1.2"
		// against "1.2.0" counts as different and also gives 1.
		String ver =  GlobalCache.getInst().getVersionName();
		// 判断是否需要更新
		if (JsonUtil.isEmpty(VersionCode) || ver.equals(VersionCode)) {
			IsNeedUpdate = 0;
		} else {
			IsNeedUpdate = 1;
		}

		// The key is looked up with the spelling "udpateContent", so it must match the key the
		// JSON actually uses.
		setUpdateContent(JsonUtil.getJsonString(obj, "udpateContent"));
		// 1 is passed as the third argument, which matches the default noted on the field.
		UpdateType =  JsonUtil.getInt(obj, "updateType", 1);
		lastestDate = JsonUtil.getJsonString(obj, "lastestDate");
	}

	public String getLastestDate() {
		return lastestDate;
	}

	public void setLastestDate(String lastestDate) {
		this.lastestDate = lastestDate;
	}
 
	public String getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

	public int getIsNeedUpdate() {
		return IsNeedUpdate;
	}

	public void setIsNeedUpdate(int isNeedUpdate) {
		IsNeedUpdate = isNeedUpdate;
	}

	public String getUpdateContent() {
		return UpdateContent;
	}

	public void setUpdateContent(String updateContent) {
		UpdateContent = updateContent;
	}

	public int getUpdateType() {
		return UpdateType;
	}

	public void setUpdateType(int updateType) {
		UpdateType = updateType;
	}

	@Override
	public String toString() {
		return "Version [VersionCode=" + VersionCode + ", FileUrl=" + FileUrl
				+ ", IsNeedUpdate=" + IsNeedUpdate + ", UpdateContent="
				+ UpdateContent + ", UpdateType=" + UpdateType
				+ ", lastestDate=" + lastestDate + "]";
	}

}
