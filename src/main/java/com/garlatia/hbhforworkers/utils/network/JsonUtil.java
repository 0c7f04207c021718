/*
 * Reads typed values from org.json objects with fallbacks for missing or null keys, converts loose
 * strings to numbers, and turns an image file or byte array into a size-capped WebP Base64 string.
 */
package com.garlatia.hbhforworkers.utils.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.basemodule.utils.encoder.BASE64Encoder;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.utils.image.WebpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON读取及图片转换工具
 */
public class JsonUtil {

	public static JSONArray getJsonArray(JSONObject obj, String key) throws JSONException {
		// isNull is true both for a missing key and for JSON null, so both give null here; a
		// present value of the wrong type still throws.
		return obj.isNull(key) ? null : obj.getJSONArray(key);
	}

	public static String getJsonString(JSONObject json, String key) throws JSONException {
		return json.isNull(key) ? null : json.getString(key);
	}

	public static boolean getJsonBoolean(JSONObject json, String key) throws JSONException {
		// A missing or null key gives false.
		return json.isNull(key) ? false : json.getBoolean(key);
	}

	public static JSONObject getJsonObj(JSONObject json, String key) throws JSONException {
		return json.isNull(key) ? null : json.getJSONObject(key);
	}

	public static int getInt(JSONObject json, String key, int defValue) throws JSONException {
		// A missing or null key gives defValue; a present value that cannot be read as an int
		// throws JSONException.
		return !json.isNull(key) ? json.getInt(key) : defValue;
	}

	public static double getDouble(JSONObject json, String key, double defValue) throws JSONException {
		return !json.isNull(key) ? json.getDouble(key) : defValue;
	}

	public static boolean isEmpty(String src){
		// Treats "", "null" and "---" the same as null.
		return src ==null||src.equals("")||src.equals("null")||src.equals("---");
	}

	public static int StringToInt(String src){
		int result = 0;
		if(!isEmpty(src)){
			try{
				// Decimal text such as "12.5" fails Integer.valueOf and yields 0, as does any
				// other parse error.
				result = Integer.valueOf(src);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

	public static double StringToDouble(String src){
		double result = 0;
		if(!isEmpty(src)){
			try{
				result = Double.valueOf(src);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

	//把图片转换成Base64编码
	public static String imgToStr(Context context,String filename)throws Exception{
		BASE64Encoder be = new BASE64Encoder();
		Bitmap bitmap = BitmapUtil.getBitmapFromFile(new File(filename), context, 0, 0);

		Bitmap scaleBitmap = BitmapUtil.reduce(bitmap, true, context);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 压缩到不超过30KB
		int qua = 100;
		// Starts at full quality and lowers it by 10 on each pass until the output fits.
		WebpUtils.bitmapCompress(scaleBitmap, qua, out);
		// Size is counted in whole KiB by integer division: 31,000 bytes counts as 30, so with a
		// limit of 30 it already passes.
		while ((out.toByteArray().length / 1024) > Constants.IMG_SIZE) {
			out.reset();
			qua -= 10;
			WebpUtils.bitmapCompress(scaleBitmap, qua, out);
		}
		byte[] b = out.toByteArray();
		return be.encode(b);
	}

	//把图片数据转换成Base64编码
	public static String imgToStr(Context context, byte[] data) throws IOException {
		BASE64Encoder be = new BASE64Encoder();
		// Same pipeline as the file overload, but the bitmap is decoded from the given bytes.
		Bitmap bitmap = BitmapUtil.getBitmapFromData(data, context, 0, 0);
		Bitmap scaleBitmap = BitmapUtil.reduce(bitmap, true, context);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 压缩到不超过30KB
		int qua = 100;
		WebpUtils.bitmapCompress(scaleBitmap, qua, out);
		while ((out.toByteArray().length / 1024) > Constants.IMG_SIZE) {
			out.reset();
			qua -= 10;
			WebpUtils.bitmapCompress(scaleBitmap, qua, out);
		}
		byte[] b = out.toByteArray();
		return be.encode(b);

	}

}
