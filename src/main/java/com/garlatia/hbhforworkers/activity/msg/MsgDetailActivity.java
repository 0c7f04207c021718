/*
 * Shows one message in full. On creation it marks the message read through the MsgReadRequest
 * singleton behind a progress view, then renders its HTML body with renderContent. Images in the
 * body go through NetworkImageGetter, which draws a cached file from UrlUtils.getMsgImgFile when
 * one exists and otherwise starts an AsyncLoadNetworkPic download. A finished download renders the
 * body again so the new file is picked up. The getter records the latest source and file in
 * mSource and mImageFile on each call.
 */
package com.garlatia.hbhforworkers.activity.msg;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.message.MsgReadRequest;
import com.garlatia.hbhforworkers.utils.common.MxgsaTagHandler;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_msg_detail)
public class MsgDetailActivity extends BaseActivity {
	@Click(R.id.msgDetail_btn_rele)
	void turnToRele() {
		
	}

	@ViewById(R.id.msgDetail_tv_content) TextView contentView;
	@Extra("hbhMessage")
	HBHMessage hbhMessage;
	String mSource;
	File mImageFile;
	NetworkImageGetter mImageGetter;
	final static String TAG = "source";
	
	@ViewById(R.id.titleBar_textView_title)
	void setTitleName(TextView mTitleName) {
	    mTitleName.setText("消息详情");
    }
    
    @ViewById(R.id.titleBar_btn_back)
	void setBtnBank(Button mBtnBack) {
	    mBtnBack.setVisibility(View.VISIBLE);
    }
	
	void initData(
			@ViewById(R.id.msgDetail_tv_time)TextView msgTitle,
			@ViewById(R.id.msgDetail_tv_date)TextView date) {
		// The title is parsed as HTML with MxgsaTagHandler, which gets a callback for tags that
		// Html does not handle itself.
		msgTitle.setText(Html.fromHtml(hbhMessage.getMsgTitle(), null, new MxgsaTagHandler(this)));
		date.setText(hbhMessage.getUpDate());
		
	}
	
	@AfterViews
	void AfterViews() {
		readMessage();
		// The getter must exist before renderContent runs, because Html.fromHtml takes it from
		// this field.
		mImageGetter = new NetworkImageGetter();
		// NetworkImageGetter returns null for any image it cannot draw yet, so the first render
		// may show text only.
		// Links are detected on the rendered text as well as taken from the HTML anchors.
		contentView.setText(renderContent());
		contentView.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有点击事件
	}
	
	void readMessage() {
		showProgressView();
		// The listener is set on the shared singleton before the request is sent, so the callback
		// for this request reaches this screen.
		MsgReadRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
			
			@Override
			public void result(int flag, String msg, ResultBean resultBean) {
				// Failures show the server message as a toast. The progress view is dismissed on
				// every result.
				if(flag != Constants.FLAG_SUCCESS) {
					toastIfActive(msg);
				}
				
				dismissProgressView();
			}
		});
		MsgReadRequest.getInstance().msgReadRequest(getApplicationContext(), hbhMessage);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private CharSequence renderContent() {
		SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(hbhMessage.getMsgContent(), mImageGetter, null));
		URLSpan[] anchors = text.getSpans(0, text.length(), URLSpan.class);
		int[][] ranges = new int[anchors.length][];
		for (int i = 0; i < anchors.length; i++) {
			// Each entry holds start, end and span flags, in that order.
			ranges[i] = new int[] {text.getSpanStart(anchors[i]), text.getSpanEnd(anchors[i]), text.getSpanFlags(anchors[i])};
		}
		Linkify.addLinks(text, Linkify.ALL);
		for (int i = 0; i < anchors.length; i++) {
			text.setSpan(anchors[i], ranges[i][0], ranges[i][1], ranges[i][2]);
		}
		return text;
	}
	
	// 内部类实现ImageGetter
	private final class ProImageGetter implements Html.ImageGetter {

	    public Drawable getDrawable(String id) {
	        Drawable drawable = null;
	        // The source string is read as a drawable resource id, so non-numeric text throws
	        // NumberFormatException.
	        int source = Integer.parseInt(id);
	        drawable = getResources().getDrawable(source);
	        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	        return drawable;
	    }
	}
	
	// 内部类实现ImageGetter
	private final class LocalImageGetter implements Html.ImageGetter {

	    public Drawable getDrawable(String source) {
	        Drawable drawable = null;
	        drawable = Drawable.createFromPath(source);
	        // Bounds are set to the intrinsic size, so the image is drawn at its natural
	        // dimensions.
	        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	        return drawable;
	    }
	}
	
	// 内部类实现ImageGetter
	private final class NetworkImageGetter implements Html.ImageGetter {
		NetworkImageGetter(){
		}
		
	    /**
	     * Only sources starting with "http", which includes https, are handled. Any other source,
	     * a missing cache file or an exception returns null. A cached file is decoded directly.
	     * Otherwise a download starts and null is returned, so the first render may show text
	     * only.
	     */
	    public Drawable getDrawable(String source) {
	        Drawable drawable = null;
	        mSource = source;
	        Log.i(TAG, source);
	        mImageFile = new File(UrlUtils.getMsgImgFile(source));
	        Log.i(TAG, UrlUtils.getMsgImgFile(source));
	        try {
	        	 if (source.startsWith("http")) {
	                if (mImageFile.exists()) {
	                    drawable = Drawable.createFromPath(mImageFile.getAbsolutePath());
	                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	                    Log.e(TAG, "showLocal");
	                } else {
	                	AsyncLoadNetworkPic loadPic = new AsyncLoadNetworkPic();
	                    loadPic.execute(source);
	                }
	            }
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "exception");
			}
	       
	        return drawable;
	    }
	}
	
	// 异步加载网络图片
	private final class AsyncLoadNetworkPic extends AsyncTask<String, Integer, Void> {
		/**
		 * Set by the background download and read in onPostExecute. Each image gets its own task,
		 * so the flag describes only that task's file.
		 */
		private boolean mSaved;
    
		@Override
		protected Void doInBackground(String... params) {
			loadNetPic(params);
			return null;
		}

		@Override
        protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// After a completed download, rendering again calls getDrawable for every image, so any
			// file written by now is shown. A source that still has no file starts another download.
			if (mSaved) {
				contentView.setText(renderContent());
			}
        }
		
        private void loadNetPic(String... params) {
        	Log.i(TAG, "download");
        	String source = params[0];
        	// 每张图片写入自己的缓存文件，mImageFile 只保存最后一次请求的图片
        	File sourceFile = new File(UrlUtils.getMsgImgFile(source));
    		URL url;
    		HttpURLConnection connUrl = null;
    		InputStream in = null;
    		FileOutputStream out = null;
    		byte[] buffer;
    		int len = 0;
    		try {
    			url = new URL(source);
    			connUrl = (HttpURLConnection) url.openConnection();
    			// Only connecting is limited to 5 seconds; no read timeout is set.
    			connUrl.setConnectTimeout(5000);
    			connUrl.setRequestMethod("GET");
    			// A response other than 200 is only logged. No file is written and mSaved stays
    			// false, so no re-render follows.
    			if(connUrl.getResponseCode() == HttpURLConnection.HTTP_OK) {
    				in = connUrl.getInputStream();
    				out = new FileOutputStream(sourceFile);
    				buffer = new byte[1024];
    				// Copies in 1 KB chunks until read returns -1 at end of stream.
    				while((len=in.read(buffer)) != -1) {
    					out.write(buffer, 0, len);
    				}
    				mSaved = true;
    			} else {
    				Log.i(TAG, connUrl.getResponseCode()+"");
    			}
			} catch (Exception e) {
				Log.i(TAG,"requestExp");
				e.printStackTrace();
			} finally {
				if(in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.i(TAG, "in.close()Exp");
						e.printStackTrace();
					}
				}
				if(out!=null) {
					try {
						out.close();
					} catch (IOException e) {
						Log.i(TAG, "out.close()Exp");
						e.printStackTrace();
						mSaved = false;
					}
					// An unfinished or unclosable file is deleted. Otherwise getDrawable would
					// find it via exists() and try to decode a broken cache file.
					if(!mSaved) {
						sourceFile.delete();
					}
				}
				if(connUrl != null) {
					connUrl.disconnect();
				}
			}
        }
	}
}
