/*
 * Runs the electronic work card screen. initialize makes this presenter the model's callback,
 * though both callbacks are empty, and the click listener for iv_more. Clicking iv_more builds a
 * new dialog from DialogFactory, whose buttons cancel, save the card as an image, or open the page
 * for changing the head photo. The dialog field is shared so that each new dialog first closes the
 * previous one.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.model.authentication.ElectronicWorkCardModel;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ElectronicWorkCardActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.ChangeHeadActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

public class ElectronicWorkCardPresenter extends Presenter<ElectronicWorkCardActivity, ElectronicWorkCardModel> implements ModelCallBack, View.OnClickListener {
    private DialogFactory dialogFactory = new DialogFactory();
    /**
     * Holds the dialog currently on screen, so both the repeat-open path and each button can
     * dismiss it.
     */
    private Dialog electronicWorkCardDialog;

    @Override
    public void success(String tag, Object data) {
    }

    @Override
    public void fail(String msg) {
    }

    @Override
    protected ElectronicWorkCardModel createModel() {
        return new ElectronicWorkCardModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        getView().iv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // iv_more is the only view given this listener in initialize, and other ids fall through
        // without action.
        switch (v.getId()) {
            case R.id.iv_more:
                ShowElectronicWorkCardDialog();
                break;
        }
    }

    /**
     * 显示电子工牌弹窗
     */
    public void ShowElectronicWorkCardDialog() {
        // Dismisses any dialog from an earlier click before replacing the reference, so at most
        // one dialog stays tracked and shown.
        DialogFactory.dismissDialog(electronicWorkCardDialog);
        electronicWorkCardDialog = dialogFactory.getElectronicWorkCardDialog(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                    case R.id.dialog_bg:
                        DialogFactory.dismissDialog(electronicWorkCardDialog);
                        break;
                    case R.id.btn_save:
                        //获取截图
                        Bitmap bitmapFromView = BitmapUtil.getBitmapFromView(getView().rlHasDzgp);
                        // The save runs only when the card view rlHasDzgp could be captured as a
                        // bitmap, and the dialog is closed in either case.
                        if (bitmapFromView != null) {
                            BitmapUtil.saveBmpToSd(getView().getApplicationContext(), BitmapUtil.getBitmapFromView(getView().rlHasDzgp), UrlUtils.getImgFile2(), 100, "图片保存成功");
                        }
                        DialogFactory.dismissDialog(electronicWorkCardDialog);
                        break;
                    case R.id.btn_camera_change_head:
                        //跳转修改头像界面
                        String cardImgHeadUrl = GlobalCache.getInstance().getCardImgHeadUrl();
                        // Opens ChangeHeadActivity with fromWhere set to 1 and the card head URL
                        // held in GlobalCache, then closes the dialog.
                        LaunchUtil.getInstance(getView()).putExtra("fromWhere", 1).putExtra("headUrl", cardImgHeadUrl).startActivity(ChangeHeadActivity.class);
                        DialogFactory.dismissDialog(electronicWorkCardDialog);
                        break;
                }
            }
        });
        electronicWorkCardDialog.show();
    }
}
