/*
 * Backs the work-detail screen: it loads a work record by the screen's appId, marks it solved, and
 * lays out its related images. Each request shows progress, and the model answers through success
 * or fail keyed by request tag. A successful solve always chains into a fresh detail request, so
 * the page redraws from fetched data after the status change. relaImgImgContainer reads the detail
 * stored on the view, which the detail branch of success sets before calling refreshView.
 */
package com.garlatia.hbhforworkers.workmodule.presenter;

import android.view.Gravity;
import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkDetail;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;
import com.garlatia.hbhforworkers.workmodule.model.WorkDetailModel;
import com.garlatia.hbhforworkers.workmodule.ui.WorkDetailActivity;
import com.garlatia.hbhforworkers.workmodule.viewholder.SelectPictureHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailPresenter extends Presenter<WorkDetailActivity, WorkDetailModel>
        implements ModelCallBack {
    @Override
    protected WorkDetailModel createModel() {
        return new WorkDetailModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    public void solveWork(String tag) {
        showProgressViewDialog();
        model.solveWork(tag,getView().appId);
    }

    public void workDetail(String tag) {
        showProgressViewDialog();
        model.workDetail(tag,getView().appId);
    }

    @Override
    public void success(String tag, Object data) {
        // Progress is dismissed first, ahead of the check for a detached view.
        dismissProgressViewDialog();


        if (getView() == null) {
            return;
        }

        switch (tag) {
            case "wpm/solvework"://解决工单
                // The local record is set to status "4" and the list screens are notified. Detail
                // is then fetched again, which shows progress once more.
                getView().workInfo.setStatus("4");
                postEvent("WorkInfoChangedWorkListActivity");
                workDetail("wpm/workdetail");
                break;
            case "wpm/workdetail"://工单详情
                // Ends any pull-to-refresh, republishes the detail on the event bus under the same
                // tag, and stores it on the view before refreshView draws from it.
                if (getView().swipeRefreshLayout!=null){
                    getView().swipeRefreshLayout.setRefreshing(false);
                }
                WorkDetail workDetail = (WorkDetail) data;
                postEvent(tag, workDetail);
                getView().workDetail = workDetail;
                getView().refreshView();

                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Stops progress and any refresh, then shows the message as a toast and also posts it as
        // an Error event for other listeners.
        dismissProgressViewDialog();

        if (getView()!=null&&getView().swipeRefreshLayout!=null){
            getView().swipeRefreshLayout.setRefreshing(false);
        }
        ToastUtils.showShort(msg);
        postEvent("Error",msg);
    }


    public void relaImgImgContainer() {
        // Fills a fixed set of child views in llRelaImg: child i shows image i while images
        // remain, and the rest are hidden. Images beyond the child count are not shown. Example:
        // three children and two images make children 0 and 1 visible and child 2 gone. An empty
        // or missing list hides the row and its divider.
        if (getView().workDetail.getImgList()==null||getView().workDetail.getImgList().size()<=0){
            getView().viewBelowRelaImg.setVisibility(View.GONE);
            getView().llRelaImg.setVisibility(View.GONE);
        }else{
            getView().llRelaImg.setVisibility(View.VISIBLE);
            getView().viewBelowRelaImg.setVisibility(View.VISIBLE);

            final List<ImgBean> imgBeanList = new ArrayList<>();

            for (int i = 0; i < getView().llRelaImg.getChildCount(); i++) {
                View imgView = getView().llRelaImg.getChildAt(i);
                if (i<getView().workDetail.getImgList().size()){
                    ImgBean imgBean = new ImgBean();
                    imgBean.setLongPath(getView().workDetail.getImgList().get(i));
                    imgBeanList.add(imgBean);
                    imgView.setVisibility(View.VISIBLE);

                    SelectPictureHolder holder;
                    // The holder is built on a child's first fill and afterwards taken from the
                    // view's tag, so later refreshes reuse it.
                    if (imgView.getTag() == null) {
                        holder = SelectPictureHolder.findAndCacheViews(imgView);
                    } else {
                        holder = (SelectPictureHolder) imgView.getTag();
                    }
                    //加载图片
                    GlideUtil.loadImage(getView().workDetail.getImgList().get(i), holder.image);
                    final SelectPictureHolder finalHolder = holder;
                    final int finalI = i;
                    // The popup opens at finalI. That index matches because imgBeanList gets one
                    // entry per shown child, in the same order, and the list is complete by the
                    // time a click happens.
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagePopup.getInstance().showImagePopupWindow(getView(),getView().tvTitle,
                                    finalHolder.image,imgBeanList,finalI, Gravity.BOTTOM);
                        }
                    });
                }else {
                    imgView.setVisibility(View.GONE);
                }
            }
        }
    }
}
