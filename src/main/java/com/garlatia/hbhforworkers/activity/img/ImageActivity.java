/*
 * Shows a swipeable, full-screen gallery of the images passed in the launching intent, with a row
 * of page indicators under it. onCreate reads the "urls", "localPath" and "httpUrls" lists, the
 * start position and a type. InitViewPager builds one indicator and one PhotoView per entry and
 * decodes every image up front. The opening page, and later each page the first time it is
 * selected, is reloaded through addToList. addToList either decodes a local file or downloads the
 * image on a worker thread, and both paths post a GET_BITMAP message that mHandler applies on the
 * main thread. updateViewList records which indexes have already been reloaded, and tapping an
 * image closes the activity.
 */
package com.garlatia.hbhforworkers.activity.img;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.photoview.PhotoView;
import com.garlatia.hbhforworkers.photoview.PhotoViewAttacher;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.utils.network.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener {
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	/**
	 * One PhotoView per entry of mUrlList at the same index. The adapter pages through this list
	 * and mHandler fills it.
	 */
	private ArrayList<PhotoView> listViews;

	private Intent mIntent;
	/**
	 * mUrlList, mHttpUrlList and mLocalPathList are parallel lists that are read with the same
	 * index i.
	 */
	private ArrayList<String> mUrlList;
	private ArrayList<String> mHttpUrlList;
	private int position;
	private static final int GET_BITMAP = 1;
	private LinearLayout indexlayout;
	private PhotoView indexImg;
	private LinearLayout.LayoutParams lp;

	private String url;

	private int urlType;

	private ArrayList<String> mLocalPathList;

	/**
	 * Per-index flag that is set to true before addToList runs, so each page is reloaded at most
	 * once however often it is selected.
	 */
	private ArrayList<Boolean> updateViewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_browse);
		mIntent = getIntent();

		mUrlList = mIntent.getStringArrayListExtra("urls"); // 得到图片的地址集合
		mLocalPathList = mIntent.getStringArrayListExtra("localPath");
		mHttpUrlList = mIntent.getStringArrayListExtra("httpUrls");
		position = mIntent.getIntExtra("position", 0); // 得到点击的是第几张图片
		urlType = mIntent.getIntExtra("type", 0);
		InitViewPager(); // 初始化图片浏览器
	}

	/**
	 * Cuts the string at the first '@'. For example "a.jpg@200w" becomes "a.jpg", and a string
	 * with no '@' is returned unchanged.
	 */
	public String getImgDetail(String imgUrl) {
		int index = imgUrl.indexOf("@");
		String url = null;
		if (index != -1) {
			url = imgUrl.substring(0, index);
		} else {
			url = imgUrl;
		}
		return url;
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		indexlayout = (LinearLayout) findViewById(R.id.index);
		listViews = new ArrayList<PhotoView>();
		updateViewList = new ArrayList<Boolean>();
		lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 0, 5, 0);

		Bitmap bitmap;
		if (mUrlList != null) {

			for (int i = 0; i < mUrlList.size(); i++) {
				indexImg = new PhotoView(ImageActivity.this);
				if (i == position) {
					indexImg.setImageResource(R.drawable.page_now);
				} else {
					indexImg.setImageResource(R.drawable.page);
				}
				indexImg.setLayoutParams(lp);
				// The tag is the index, which lets onPageSelected find this indicator again with
				// findViewWithTag.
				indexImg.setTag(i);
				indexlayout.addView(indexImg);

				// The initial decode uses the url entry when it names an existing file and falls
				// back to the localPath entry at the same index otherwise.
				File file = new File(mUrlList.get(i));
				if (file.exists()) {
					bitmap = BitmapUtil.GetBitmap(mUrlList.get(i), ImageActivity.this, 100);
				} else {
					bitmap = BitmapUtil.GetBitmap(mLocalPathList.get(i), ImageActivity.this, 100);
				}
				PhotoView imageView = new PhotoView(this);
				imageView.setImageBitmap(bitmap);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// Starts as false so the first selection of this page triggers addToList.
				updateViewList.add(false);
				listViews.add(imageView);
			}
		}

		adapter = new MyPagerAdapter(listViews);

		viewPager.setAdapter(adapter);
		// The page-change listener is installed only after this call, so the opening page is never
		// reported to onPageSelected and is loaded explicitly below.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new PageChangeLisener(this));
		viewPager.setBackgroundColor(Color.BLACK);

		if (!updateViewList.get(position)) {
			updateViewList.set(position, true);
			addToList(position, ImageActivity.this);
		}
	}

	// 加载第i张图片：本地文件存在时直接读取，否则从网络下载
	public void addToList(final int i, final Context context) {
		// When a local file exists, it is decoded synchronously and the message is sent at once.
		// Otherwise a progress view is shown and a new thread downloads the '@'-stripped http url.
		// In both cases the bitmap goes in obj and the page index in arg1.
		File file = new File(mUrlList.get(i));

		if (file.exists()) {
			// 本地有
			Bitmap bitmap = BitmapUtil.GetBitmap(mUrlList.get(i), ImageActivity.this, 100);
			Message msg = Message.obtain();
			msg.what = GET_BITMAP;
			msg.obj = bitmap;
			msg.arg1 = i;
			mHandler.sendMessage(msg);
		} else {
			// 从网络获取
			showProgressView();
			new Thread() {
				public void run() {
					Bitmap getBitmap = HttpUtil.getNetWorkBitmap(context, getImgDetail(mHttpUrlList.get(i)),
							mUrlList.get(i));
					Message msg = Message.obtain();
					msg.what = GET_BITMAP;
					msg.obj = getBitmap;
					msg.arg1 = i;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	/**
	 * The Handler is created during activity construction on the main thread, so handleMessage can
	 * touch views that the download thread must not touch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_BITMAP:
				Bitmap bm = (Bitmap) msg.obj;
				int index = msg.arg1;
				listViews.get(index).setImageBitmap(bm);
				dismissProgressView();
				break;
			}
		}
	};

	/**
	 * Serves the pre-built views. instantiateItem adds the view to the pager and returns that same
	 * view as the page key, which is why isViewFromObject compares identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<PhotoView> mListViews;

		public MyPagerAdapter(List<PhotoView> listViews) {
			mListViews = listViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	@Override
	public void onViewTap(View view, float x, float y) {
		finish();
	}

	class PageChangeLisener implements ViewPager.OnPageChangeListener {
		private Context mContext;

		public PageChangeLisener(Context context) {
			this.mContext = context;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Moves the current-page drawable to the selected indicator and resets all the others.
			// The selected page is loaded only if its flag is still false.
			for (int i = 0; i < mUrlList.size(); i++) {
				indexImg = (PhotoView) indexlayout.findViewWithTag(i);
				if (arg0 == i) {
					indexImg.setImageResource(R.drawable.page_now);
					if (!updateViewList.get(i)) {
						updateViewList.set(i, true);
						addToList(i, mContext);
					}
				} else {
					indexImg.setImageResource(R.drawable.page);
				}
			}
		}
	}
}
