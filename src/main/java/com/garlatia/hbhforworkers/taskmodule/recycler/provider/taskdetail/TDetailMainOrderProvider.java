/*
 * Binds one main-order card of a task detail list. onBindViewHolder reads a TDetailMainOrderModel
 * and, from its task step, status and flags, shows or hides the card's sections: badges, closed or
 * error state, payment, notes, before and after photo strips, and the arrive and verify actions.
 * For sub-orders and photos it builds a nested RecyclerAdapter on every bind, registers child
 * providers and wraps each list entry in a child model. Clicks from the card and from the nested
 * lists are sent to the listener saved in onCreateViewHolder, so a holder must be created before
 * any bind uses it, while the scan actions start their activities here. The constructor's context
 * is shared by every nested adapter, layout manager and activity launch.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgAddModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMainOrderModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailOrderModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgAddProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.BarCodeListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.ScanActivity;

import java.util.ArrayList;
import java.util.List;

public class TDetailMainOrderProvider extends ViewHolderProvider<TDetailMainOrderModel, RecyclerViewHolder> {
    /**
     * Context used for the nested adapters, their layout managers and the LaunchUtil calls that
     * open the scan screens.
     */
    private Context context;
    
    public TDetailMainOrderProvider(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // Stores the listeners in inherited fields on every holder creation; each anonymous click
        // handler built during a bind reads these fields, so every card forwards to the most
        // recently supplied listener.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // attachToRoot is false because RecyclerView attaches the returned view to the parent
        // itself.
        View view = inflater.inflate(R.layout.layout_task_detail_main_order, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TDetailMainOrderModel model, final RecyclerViewHolder viewHolder, int position) {

        if (!model.isTmall() || model.getTaskStep() != TaskCode.TASK_STEP_INSTALL) {
            viewHolder.getViewById(R.id.ll_tian_mao_gong_fu_warn).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.tv_gong_fu_zhao).setVisibility(View.GONE);
            viewHolder.setTVText(R.id.tv_install_before_label, "请上传安装前图片（不多于4张）");
        } else {
            viewHolder.getViewById(R.id.ll_tian_mao_gong_fu_warn).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.tv_gong_fu_zhao).setVisibility(View.GONE);
            viewHolder.setTVText(R.id.tv_install_before_label, "请上传安装前图片（不多于4张）");
        }

        if (model.getMainOrder().getIsShowTmallUniformTips()) {
            viewHolder.getViewById(R.id.ll_tian_mao_gong_fu_warn).setVisibility(View.GONE);
        } else {
            viewHolder.getViewById(R.id.ll_tian_mao_gong_fu_warn).setVisibility(View.GONE);
        }

        // The close icon only hides the banner; the handler captures this holder, so it acts on
        // whichever order the holder currently shows.
        viewHolder.getViewById(R.id.iv_warn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.getViewById(R.id.ll_tian_mao_gong_fu_warn).setVisibility(View.GONE);
            }
        });

        //天猫标志
        if (model.isTmall()) {
            // Badge shown only when model.isTmall() is true.
            viewHolder.getViewById(R.id.tv_tmall).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.tv_tmall).setVisibility(View.GONE);
        }

        //精选师标志
        if (model.isJXS()) {
            // Badge shown only when model.isJXS() is true.
            viewHolder.getViewById(R.id.tv_jxs).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.tv_jxs).setVisibility(View.GONE);
        }

        viewHolder.setTVText(R.id.tv_mainOrderNo, "订单编号：" + model.getMainOrderNo());
        // The copy tap passes the model and the bind position to the shared listener, which
        // decides what to do with the order number.
        viewHolder.getViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model, position);
            }
        });

        // Closed wins over error: when both hold, the closed label and close reason are shown, and
        // the expected-reason text is used only for a non-closed ERROR task; each reason call
        // passes fallback text as its second argument.
        if (model.getTaskStatus() == TaskCode.TASK_STATUS_ERROR || model.isClosed()) {
            viewHolder.getViewById(R.id.tv_error).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.tv_reason).setVisibility(View.VISIBLE);
            if (model.isClosed()) {
                viewHolder.setTVText(R.id.tv_error, "已关闭");
                viewHolder.setTVText(R.id.tv_reason, StringUtils.getStringWithWord(model.getCloseReason(), "关闭原因:无"));
            } else {
                viewHolder.setTVText(R.id.tv_error, "异常");
                viewHolder.setTVText(R.id.tv_reason, StringUtils.getStringWithWord(model.getExpReason(), "异常原因:无"));
            }
        } else {
            viewHolder.getViewById(R.id.tv_error).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.tv_reason).setVisibility(View.GONE);
        }
        // A null or empty sub-order list hides the nested list and skips initOrderList, so that
        // method only ever sees a non-empty list.
        if (model.getOrderList() != null && model.getOrderList().size() > 0) {
            viewHolder.getViewById(R.id.recyclerView_order).setVisibility(View.VISIBLE);
            initOrderList(model, viewHolder);
        } else {
            viewHolder.getViewById(R.id.recyclerView_order).setVisibility(View.GONE);
        }

        // isShowPay controls the whole money block: line, title, amount, detail link and dispatch
        // amount.
        if (!model.isShowPay()) {
            viewHolder.getViewById(R.id.tv_money).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.tv_money_trance).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.tv_money_detail).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.tv_money_title).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.v_money_line).setVisibility(View.GONE);
        } else {
            viewHolder.getViewById(R.id.v_money_line).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.tv_money_title).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.tv_money).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.tv_money_detail).setVisibility(View.VISIBLE);
            // The amount is shown as returned by getMoney, with a yuan sign in front and no
            // decimal formatting.
            viewHolder.setTVText(R.id.tv_money, "￥" + model.getMoney());
            // The dispatch amount row appears only when getAssignPay is non-empty and is formatted
            // through StringUtils.getDecimalNum.
            if (!CheckUtil.isEmpty(model.getAssignPay())) {
                viewHolder.getViewById(R.id.tv_money_trance).setVisibility(View.VISIBLE);
                viewHolder.setTVText(R.id.tv_money_trance, "派单金额 ￥" + StringUtils.getDecimalNum(model.getAssignPay()));
            }
            viewHolder.getViewById(R.id.tv_money_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other forwards, the detail link reports position 0 instead of the
                    // bound position.
                    mOnClickByViewIdListener.clickByViewId(v, model, 0);
                }
            });

            //判断是否可以改价
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            // Price-adjust hints need a non-auxiliary user and getIsOpenPriceAdjustment equal to
            // 1; any other case hides both hints.
            if (userInfo.userType != UserInfo.USER_TYPE_AUXILIARY && model.getIsOpenPriceAdjustment() == 1) {
                if ("TaskToDoActivity".equals(model.getSrcActivity()) && model.getTodoTaskType() == 3 && model.getIsExistPriceAdjustment() == 1) {
                    viewHolder.getViewById(R.id.iv_adjust_money_tip).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getViewById(R.id.iv_adjust_money_tip).setVisibility(View.GONE);
                }

                // The second hint shows while the cached count is below 3. Tapping it hides it and
                // calls GlobalCache.setAdjustPriceTimes, so the decision depends on cache state
                // shared across all cards, not on this order.
                if (GlobalCache.getInstance().getShowAdjustPriceTimes() < 3) {
                    viewHolder.getViewById(R.id.iv_adjust_money_tip2).setVisibility(View.VISIBLE);
                    viewHolder.getViewById(R.id.iv_adjust_money_tip2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewHolder.getViewById(R.id.iv_adjust_money_tip2).setVisibility(View.GONE);
                            GlobalCache.getInstance().setAdjustPriceTimes();
                        }
                    });
                } else {
                    viewHolder.getViewById(R.id.iv_adjust_money_tip2).setVisibility(View.GONE);
                }
            } else {
                viewHolder.getViewById(R.id.iv_adjust_money_tip).setVisibility(View.GONE);
                viewHolder.getViewById(R.id.iv_adjust_money_tip2).setVisibility(View.GONE);
            }

        }
        // Attention notes row and divider appear only for non-empty text.
        if (!CheckUtil.isEmpty(model.getAttentions())) {
            viewHolder.getViewById(R.id.v_attentions).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.rl_attentions).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_attentions, model.getAttentions());
        } else {
            viewHolder.getViewById(R.id.v_attentions).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.rl_attentions).setVisibility(View.GONE);
        }

        // The service memo needs both isService and a non-empty getTellWorker; either missing
        // hides it.
        if (model.isService() && !CheckUtil.isEmpty(model.getTellWorker())) {
            viewHolder.getViewById(R.id.v_service_memo).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.rl_service_memo).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_service_memo, model.getTellWorker());
        } else {
            viewHolder.getViewById(R.id.v_service_memo).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.rl_service_memo).setVisibility(View.GONE);
        }
        // The trance text is set on every bind, with no visibility toggle.
        viewHolder.setTVText(R.id.tv_trance, model.getTrance());
        // Before-install photos are hidden at APPO and ARRIVE. Otherwise they show when photos
        // exist or the step is INSTALL, except an ERROR task with no photos. Example: INSTALL,
        // ERROR, empty list gives hidden; FINISH_1 with two photos gives shown.
        if (((model.getTaskStep() == TaskCode.TASK_STEP_APPO) || (model.getTaskStep() == TaskCode.TASK_STEP_ARRIVE))) {
            viewHolder.getViewById(R.id.ll_install_before).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.v_install_before).setVisibility(View.GONE);
        } else if ((model.getImgBef() != null && model.getImgBef().size() > 0) || (model.getTaskStep() == TaskCode.TASK_STEP_INSTALL)) {
            if (model.getTaskStatus() == TaskCode.TASK_STATUS_ERROR && (model.getImgBef() == null || model.getImgBef().size() <= 0)) {
                viewHolder.getViewById(R.id.ll_install_before).setVisibility(View.GONE);
                viewHolder.getViewById(R.id.v_install_before).setVisibility(View.GONE);
            } else {
                viewHolder.getViewById(R.id.ll_install_before).setVisibility(View.VISIBLE);
                viewHolder.getViewById(R.id.v_install_before).setVisibility(View.VISIBLE);
                // Only called when the strip is visible, so the nested list is not rebuilt for
                // hidden strips.
                initImgBefList(model, viewHolder);
            }
        } else {
            viewHolder.getViewById(R.id.ll_install_before).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.v_install_before).setVisibility(View.GONE);
        }

        // After-install photos are hidden at APPO, ARRIVE and INSTALL. Otherwise they show when
        // photos exist or the step is FINISH_1 or FINISH_2, with the same ERROR-and-no-photos
        // exception as the before strip.
        if (((model.getTaskStep() == TaskCode.TASK_STEP_APPO) || (model.getTaskStep() == TaskCode.TASK_STEP_ARRIVE))) {
            viewHolder.getViewById(R.id.ll_install_after).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.v_install_after).setVisibility(View.GONE);
        } else if (model.getTaskStep() == TaskCode.TASK_STEP_INSTALL) {
            viewHolder.getViewById(R.id.ll_install_after).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.v_install_after).setVisibility(View.GONE);
        } else if ((model.getImgList() != null && model.getImgList().size() > 0) || model.getTaskStep() == TaskCode.TASK_STEP_FINISH_1 || model.getTaskStep() == TaskCode.TASK_STEP_FINISH_2) {
            if (model.getTaskStatus() == TaskCode.TASK_STATUS_ERROR && (model.getImgList() == null || model.getImgList().size() <= 0)) {
                viewHolder.getViewById(R.id.ll_install_after).setVisibility(View.GONE);
                viewHolder.getViewById(R.id.v_install_after).setVisibility(View.GONE);
            } else {
                viewHolder.getViewById(R.id.ll_install_after).setVisibility(View.VISIBLE);
                viewHolder.getViewById(R.id.v_install_after).setVisibility(View.VISIBLE);

                ImageView iv_reUpload_tip = viewHolder.getViewById(R.id.iv_reUpload_tip);
                // The re-upload link forwards the tap with the bind position; its tip icon is made
                // visible only when the card comes from "TaskToDoActivity".
                if (model.isCanReUpload()) {
                    viewHolder.getViewById(R.id.tv_upload_again).setVisibility(View.VISIBLE);
                    viewHolder.getViewById(R.id.tv_upload_again).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnClickByViewIdListener.clickByViewId(v, model, position);
                        }
                    });

                    if ("TaskToDoActivity".equals(model.getSrcActivity())) {
                        iv_reUpload_tip.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.getViewById(R.id.tv_upload_again).setVisibility(View.GONE);
                    iv_reUpload_tip.setVisibility(View.GONE);
                }

                initImgList(model, viewHolder);
            }
        } else {
            viewHolder.getViewById(R.id.ll_install_after).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.v_install_after).setVisibility(View.GONE);
        }

        //到货
        if (model.getTaskStep() == TaskCode.TASK_STEP_ARRIVE && model.getTaskStatus() == TaskCode.TASK_STATUS_NORMAL) {
            viewHolder.getViewById(R.id.ll_arrive).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.btn_arrive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
        } else {
            viewHolder.getViewById(R.id.ll_arrive).setVisibility(View.GONE);
        }

        //核实
        if (model.getTaskStep() == TaskCode.TASK_STEP_INSTALL && model.getTaskStatus() == TaskCode.TASK_STATUS_NORMAL) {
            viewHolder.getViewById(R.id.ll_verify).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });

            // A non-empty price-adjust note is shown under verify with two leading spaces.
            if (!CheckUtil.isEmpty(model.getAdjustPriceContent())) {
                viewHolder.getViewById(R.id.tv_verify_warn).setVisibility(View.VISIBLE);
                viewHolder.setTVText(R.id.tv_verify_warn, "  " + model.getAdjustPriceContent());
            } else {
                viewHolder.getViewById(R.id.tv_verify_warn).setVisibility(View.GONE);
            }
        } else {
            viewHolder.getViewById(R.id.ll_verify).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh adapter and layout manager on each call, replacing whatever the recycled
     * RecyclerView held before, so old sub-orders never linger.
     */
    private void initOrderList(final TDetailMainOrderModel model, RecyclerViewHolder viewHolder) {
        RecyclerView recyclerView = viewHolder.getViewById(R.id.recyclerView_order);
        RecyclerAdapter adapter = new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View v, Object o, int position) {
                // The child provider must pass a List for the order image and a SubOrder for the
                // two scan views, or these casts throw. The two scan views start their screens
                // directly with the sub-order under "taskSubOrder" instead of going through the
                // card listener.
                if (v.getId() == R.id.iv_img_order) {
                    mOnClickByViewIdListener.clickByViewId(v, (List) o, position);
                } else if (v.getId() == R.id.iv_shaoma) {
                    SubOrder subOrder = (SubOrder) o;
                    LaunchUtil.getInstance(context)
                            .putExtra("taskSubOrder", subOrder)
                            .startActivity(ScanActivity.class);
                } else if (v.getId() == R.id.tv_shaoma_view) {
                    SubOrder subOrder = (SubOrder) o;
                    LaunchUtil.getInstance(context)
                            .putExtra("taskSubOrder", subOrder)
                            .startActivity(BarCodeListActivity.class);
                }
            }
        });

        adapter.register(TDetailOrderModel.class, new TDetailOrderProvider(context));
        List<SubOrder> list = model.getOrderList();
        // Raw List so it can be handed to addData regardless of element type.
        List result = new ArrayList<TDetailOrderModel>();
        for (int i = 0; i < list.size(); i++) {
            SubOrder subOrder = list.get(i);
            // At APPO each sub-order has setIsNeedScan(0) called on it, as the inline note says,
            // to hide its scan button. The object is the one from getOrderList, not a new one.
            if (model.getTaskStep() == TaskCode.TASK_STEP_APPO) {
                subOrder.setIsNeedScan(0);        //不显示扫码按钮
            }
            TDetailOrderModel tDetailOrderModel = new TDetailOrderModel();
            tDetailOrderModel.setSubOrder(subOrder);
            result.add(tDetailOrderModel);
        }
        adapter.addData(result);
    }

    /**
     * Before-install strip: a horizontal list of existing photos, followed by add tiles while the
     * task is being installed.
     */
    private void initImgBefList(final TDetailMainOrderModel model, RecyclerViewHolder viewHolder) {
        RecyclerView recyclerView = viewHolder.getViewById(R.id.recyclerView_install_before);
        RecyclerAdapter adapter = new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.register(ImgAddModel.class, new ImgAddProvider());
        adapter.register(ImgModel.class, new ImgProvider());
        adapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View v, Object o, int position) {
                // An add-tile tap gets a new ImgBean; any other tap casts o to ImgBean, so the
                // child provider must pass one for both iv_img and iv_delete.
                ImgBean imgBean = null;
                if (v.getId() == R.id.iv_img_add) {
                    imgBean = new ImgBean();
                } else {
                    imgBean = (ImgBean) o;
                }
                // imgSize carries the current before-photo count, 0 when the list is null, so the
                // receiver knows how many already exist.
                if (model.getImgBef() == null) {
                    imgBean.setImgSize(0);
                } else {
                    imgBean.setImgSize(model.getImgBef().size());
                }
                imgBean.setMainOrderId(model.getMainOrder().getMainOrderId());
                imgBean.setStep(model.getMainOrder().getStep());
                imgBean.setSrcType(model.getMainOrder().getSrcType());
                // Before photos are tagged with the INSTALL upload step, after photos with
                // FINISH_1.
                imgBean.setUploadImgStep(TaskCode.TASK_STEP_INSTALL);
                // Tapping a photo forwards the whole before list with the tapped position; delete
                // and add forward the enriched bean.
                if (v.getId() == R.id.iv_img) {
                    mOnClickByViewIdListener.clickByViewId(v, model.getImgBef(), position);
                } else if (v.getId() == R.id.iv_delete) {
                    mOnClickByViewIdListener.clickByViewId(v, imgBean, position);
                } else if (v.getId() == R.id.iv_img_add) {
                    mOnClickByViewIdListener.clickByViewId(v, imgBean, position);
                }
            }
        });

        List<ImgBean> imgBefs = model.getImgBef();
        List result = new ArrayList<ImgModel>();
        if ((imgBefs != null) && (imgBefs.size() > 0)) {
            for (int i = 0; i < imgBefs.size(); i++) {
                ImgBean bean = imgBefs.get(i);
                ImgModel imgModel = new ImgModel();
                imgModel.setImgBean(bean);
                // Photos are deletable only at INSTALL with NORMAL status; every other state shows
                // them read-only.
                if (model.getTaskStep() == TaskCode.TASK_STEP_INSTALL && model.getTaskStatus() == TaskCode.TASK_STATUS_NORMAL) {
                    imgModel.setCanDelete(true);
                } else {
                    imgModel.setCanDelete(false);
                }
                result.add(imgModel);
            }
        }

        // At INSTALL with any status but ERROR, the list is padded with add tiles up to four
        // items. For example, 1 photo gets 3 ImgAddModel tiles, and 4 or more photos get none.
        if (model.getTaskStep() == TaskCode.TASK_STEP_INSTALL && model.getTaskStatus() != TaskCode.TASK_STATUS_ERROR) {
            viewHolder.setTVText(R.id.tv_install_after_label, "请上传安装前图片（不多于4张）");
            if (result.size() < 4) {
                int num = 4 - result.size();
                for (int i = 0; i < num; i++) {
                    result.add(new ImgAddModel());
                }
            }
        } else {
            // Otherwise the label switches to the plain before-photos title and no add tiles are
            // added.
            viewHolder.setTVText(R.id.tv_install_before_label, "安装前图片");
        }
        adapter.addData(result);
    }

    /**
     * After-install strip: uses the same click enrichment as the before strip, but it never pads
     * with add tiles and always sets the after-photos label.
     */
    private void initImgList(final TDetailMainOrderModel model, RecyclerViewHolder viewHolder) {
        RecyclerView recyclerView = viewHolder.getViewById(R.id.recyclerView_install_after);
        RecyclerAdapter adapter = new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.register(ImgAddModel.class, new ImgAddProvider());
        adapter.register(ImgModel.class, new ImgProvider());
        adapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View v, Object o, int position) {
                ImgBean imgBean = null;
                if (v.getId() == R.id.iv_img_add) {
                    imgBean = new ImgBean();
                } else {
                    imgBean = (ImgBean) o;
                }
                if (model.getImgList() == null) {
                    imgBean.setImgSize(0);
                } else {
                    imgBean.setImgSize(model.getImgList().size());
                }
                imgBean.setMainOrderId(model.getMainOrder().getMainOrderId());
                imgBean.setStep(model.getMainOrder().getStep());
                imgBean.setSrcType(model.getMainOrder().getSrcType());
                // FINISH_1 is the upload step for every after-photo action, even when the task is
                // at FINISH_2.
                imgBean.setUploadImgStep(TaskCode.TASK_STEP_FINISH_1);
                if (v.getId() == R.id.iv_img) {
                    // Tapping a photo forwards the whole after list; delete and add pass the
                    // enriched bean, as in the before strip.
                    mOnClickByViewIdListener.clickByViewId(v, model.getImgList(), position);
                } else if (v.getId() == R.id.iv_delete) {
                    mOnClickByViewIdListener.clickByViewId(v, imgBean, position);
                } else if (v.getId() == R.id.iv_img_add) {
                    mOnClickByViewIdListener.clickByViewId(v, imgBean, position);
                }
            }
        });

        List<ImgBean> imgAfts = model.getImgList();
        List result = new ArrayList<ImgModel>();
        if ((imgAfts != null) && (imgAfts.size() > 0)) {
            for (int i = 0; i < imgAfts.size(); i++) {
                ImgBean bean = imgAfts.get(i);
                ImgModel imgModel = new ImgModel();
                imgModel.setImgBean(bean);
                // After photos are always read-only here; changing them goes through the re-upload
                // link bound earlier.
                imgModel.setCanDelete(false);
                result.add(imgModel);
            }
        }

        viewHolder.setTVText(R.id.tv_install_after_label, "安装后图片");
        adapter.addData(result);
    }
}
