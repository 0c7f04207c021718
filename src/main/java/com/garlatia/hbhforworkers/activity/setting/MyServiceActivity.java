/*
 * Customer-service screen. Three buttons send analytics events and then open work-order screens or
 * dial a number. Two requests, fired once views are bound, fill a banner carousel and a list of
 * service categories. The banner response replaces mUser; initBannerData reads the banners from it
 * and builds indicator dots, and initViewPager builds the pages and, for more than one banner,
 * starts an auto-advance that reschedules itself every 5 seconds. currentPicIndex is shared by
 * that timer and the page-change listener, and isAfterViews, cleared in onDestroy, ends the loop.
 */
package com.garlatia.hbhforworkers.activity.setting;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.work.WorkCommitActivity_;
import com.garlatia.hbhforworkers.activity.work.WorkListActivity_;
import com.garlatia.hbhforworkers.adapter.image.ImageAdapter;
import com.garlatia.hbhforworkers.adapter.main.ServiceItemAdapter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyServiceCmsSortResponse.ForNum;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Banner;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.photoview.PhotoView;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.cms.CmsSortRequest;
import com.garlatia.hbhforworkers.request.user.BannerRequest;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 功能：我的客服
 */
@EActivity(R.layout.activity_my_service)
public class MyServiceActivity extends BaseActivity{

	@ViewById(R.id.myService_btn_call) Button btnCall;
	@ViewById(R.id.myService_btn_commit) Button btnCommit;
	@ViewById(R.id.myService_btn_view) Button btnView;

	@ViewById(R.id.mTitleName) 
	void setTitleName(TextView mTitleName) {
		mTitleName.setText("我的客服");
	}
	
	@ViewById(R.id.mBtnBank)
	void setBtnBank(Button mBtnBack) {
		mBtnBack.setVisibility(View.VISIBLE);
	}
	
	/** 提交工单    */
	@Click(R.id.myService_btn_commit)
	void workCommitClick() {
		MobclickAgent.onEvent(getApplicationContext(), "myService_wokeCommit");

		startActivity(WorkCommitActivity_.class);
	}
	
	/** 打电话    */
	@Click(R.id.myService_btn_call)
	void callClick() {
		MobclickAgent.onEvent(getApplicationContext(), "myService_callService");

		phoneCall("4000000000");
	}
	
	/** 查看工单    */
	@Click(R.id.myService_btn_view)
	void viewClick() {
		MobclickAgent.onEvent(getApplicationContext(), "myService_viewWoke");

		startActivity(WorkListActivity_.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@ViewById(R.id.order_vp_imageViewPager) ViewPager mViewPager;
	@ViewById(R.id.order_ll_dot) LinearLayout llDot;
	/**
	 * isAfterViews is true from view binding until destroy, and the timer reschedules only while
	 * it is set. isShowingImages keeps a second timer loop from starting if initViewPager runs
	 * again.
	 */
	boolean isAfterViews;
	boolean isShowingImages;
	ImageAdapter imageAdapter;
	MyPageChangeListener myPageChangeListener;
	List<Banner> bannerList;
	List<ImageView> imageViews;
	/**
	 * picLength stays 0 unless there is more than one banner, so selectDot then touches no dots.
	 */
	int picLength = 0;
	int currentPicIndex = 0;

	@ViewById(R.id.myService_lv_item) ProductList itemList;
	ServiceItemAdapter itemAdapter;
	@ViewById(R.id.order_cv_image) CardView cardView;
	
	@AfterViews
	void AfterViews() {
		// Set before the requests, so a banner result can start the timer.
		isAfterViews = true;
		getBanner(); // 获取服务banner
		getCmsSort();  // 获取客服列表
	}
	
	@UiThread
	void initViewPager() {
		addImageView();
		// A single banner gets no dots, no selected dot and no auto-advance.
		if (bannerList.size() > 1) {
			picLength = bannerList.size();
			currentPicIndex = 0;
			// Dot 0 exists because initBannerData adds one dot per banner whenever there is more
			// than one.
			llDot.getChildAt(0).setSelected(true);
			if (!isShowingImages) {
				isShowingImages = true;
				autoShowImage();
			}
		}
	}

	void addImageView() {
		imageViews = new ArrayList<ImageView>();
		// 初始化引导图片列表
		for (int i = 0; i < bannerList.size(); i++) {
			// Each banner layout is inflated, but only its RoundImageView is kept as a page.
			RelativeLayout relativeLayout =(RelativeLayout)LayoutInflater.from(getApplicationContext()).inflate(R.layout.banner, null);
			RoundImageView imageView = (RoundImageView)relativeLayout.findViewById(R.id.imageView);

			HBHImageLoader.getInstance().displayPicture(bannerList.get(i).getIcon(), imageView);
			imageViews.add(imageView);
		}

		// 设置适配器
		imageAdapter = new ImageAdapter(imageViews);
		mViewPager.setAdapter(imageAdapter);
		// The offscreen limit equals the banner count, so every page stays created.
		mViewPager.setOffscreenPageLimit(bannerList.size());
		// The page listener is attached only once, even when pages are rebuilt.
		if (myPageChangeListener == null) {
			myPageChangeListener = new MyPageChangeListener();
			mViewPager.setOnPageChangeListener(myPageChangeListener);
		}
	}

	/** 获取客服列表    */
	void getCmsSort() {
		CmsSortRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int flag, String msg, ResultBean resultbean) {
				if (flag == Constants.FLAG_SUCCESS) {
					// Only the success branch sets an adapter, so on failure the list stays empty.
					itemAdapter = new ServiceItemAdapter(getApplicationContext(), resultbean.getForNumList());
					itemList.setAdapter(itemAdapter);
					itemAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<ForNum>() {

						@Override
						public void clickBtn(int viewId, ForNum item) {
							// The help page opens only when helpUrl is non-empty. Its URL is
							// helpUrl with the category number appended, so "base" and "7" give
							// "base7".
							if (!JsonUtil.isEmpty(mUser.getHelpUrl())) {
								Bundle bundle = new Bundle();
								bundle.putString("loadUrl", mUser.getHelpUrl() + item.getCateGoryNo());
								bundle.putString("title", item.getCateGoryName());
								startActivity(AboutActivity_.class, bundle);
							}
						}
					});
				}
			}
		});
		CmsSortRequest.getInstance().cmsSortRequest(getApplicationContext(), "02");
	}
	
	/** 获取banner   **/
	void getBanner() {
		BannerRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int flag, String msg, ResultBean resultbean) {
				if (flag == Constants.FLAG_SUCCESS) {
					// On success the activity's user is replaced by the response user, whose
					// worker state carries the banner list.
					MyServiceActivity.this.mUser = resultbean.getUser();
					bannerList = MyServiceActivity.this.mUser.getWorkerState().getCmsBannerList();
				} else {
					// initBannerData reads the list again from mUser, so the value set in either
					// branch is overwritten there.
					bannerList = new ArrayList<Banner>();
				}
				initBannerData();
			}
		});
		BannerRequest.getInstance().cmsBannerRequest(getApplicationContext());
	}
	
	/**
	 * banner显示图片
	 */
	void initBannerData() {
		bannerList = mUser.getWorkerState().getCmsBannerList();
		if (bannerList == null || bannerList.size() == 0) {
			// With no banners, the whole carousel card is hidden.
			cardView.setVisibility(View.GONE);
		} else {
			// 设置图片
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(getApplicationContext(), 5), Tools.dip2px(getApplicationContext(), 5));
			// Dots are 5dp square with 2dp left and right margins, converted to pixels by dip2px.
			lp.setMargins(Tools.dip2px(getApplicationContext(), 2), 0, Tools.dip2px(getApplicationContext(), 2), 0);
			// Old dots are removed first, so a reload does not duplicate them.
			llDot.removeAllViews();
			if (bannerList.size() > 1) {
				// 引导圆点
				for (int i = 0; i < bannerList.size(); i++) {
					PhotoView indexImg = new PhotoView(getApplicationContext());
					indexImg.setImageResource(R.drawable.dot_selector);
					indexImg.setLayoutParams(lp);
					// Each dot's tag holds its page index.
					indexImg.setTag(i);
					llDot.addView(indexImg);
				}
			}
			initViewPager();
		}
	}

	@UiThread(delay = 5000)
	void autoShowImage() {
		// With picLength 3, ticks show pages 0, 1, 2, 0 and so on. After a manual swipe,
		// onPageSelected sets currentPicIndex to that page, so the next tick shows the same page
		// again before advancing, and that page stays up for two intervals.
		if (isAfterViews) {
			mViewPager.setCurrentItem(currentPicIndex);
			if (currentPicIndex < picLength) {
				currentPicIndex = (currentPicIndex + 1) % picLength;
			}
			autoShowImage();
		} else {
			// The loop stops here, and the flag is cleared so a later initViewPager could start it
			// again.
			isShowingImages = false;
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		/**
		 * Moves the dot highlight and syncs the timer index with pages changed by swipe or by the
		 * timer.
		 */
		public void onPageSelected(int position) {
			selectDot(position);
			currentPicIndex = position;
		}

		public void onPageScrollStateChanged(int state) {
			
		}
	}

	/**
	 * 选中的图片对应改变的下标点显示
	 * 
	 * @param position
	 */
	private void selectDot(int position) {
		// Iterates picLength, relying on there being one dot per page.
		for (int i = 0; i < picLength; i++) {
			if (i == position) {
				llDot.getChildAt(i).setSelected(true);
				Log.i("Order", "FragmentHome   ><   currentPicIndex == " + i);
			} else {
				llDot.getChildAt(i).setSelected(false);
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The next scheduled tick sees this flag and ends the auto-advance loop.
		isAfterViews = false;
	}
}
