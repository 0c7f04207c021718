/*
 * Binds one receipt row from the ReceiptListItemBean held in a ReceiptListModel: the invoice type
 * label, a status badge whose text, colour and background follow the status code, the tax and
 * amount, the serial number, and the launch and confirmation times. Because row holders are
 * reused, each bind first resets the text colours of seven views through restoreLayoutColor, and
 * only then can status 4 grey them out. A tap on the row forwards the bean itself, not the model,
 * along with the position.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.receipt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptListItemBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.receipt.ReceiptListModel;

public class ReceiptListProvider extends ViewHolderProvider<ReceiptListModel,RecyclerViewHolder> {

    private Context mContext;

    public ReceiptListProvider(Context context ){
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                @NonNull OnClickByViewIdListener mOnClickByViewIdListener
            , @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_receipt_list,parent,false));
    }

    @Override
    public void onBindViewHolder(final ReceiptListModel model, final RecyclerViewHolder holder, final int position) {
        ReceiptListItemBean bean = model.getReceiptListItemBean();
        // Codes 1 and 2 pick the type label. Any other value leaves the view's text as it was.
        int invoiceAddType = bean.getInvoiceAddType();
        TextView tv_receipt_type = holder.getViewById(R.id.tv_receipt_type);
        if(1 == invoiceAddType){
            tv_receipt_type.setText("[自开发票]");
        }else if(2==invoiceAddType){
            tv_receipt_type.setText("[代开发票]");
        }
        int status = bean.getStatus();
        TextView tv_receipt_status = holder.getViewById(R.id.tv_receipt_status);
        TextView tv_amount_of_receipt = holder.getViewById(R.id.tv_amount_of_receipt);
        TextView tv_amount_of_receipt_title = holder.getViewById(R.id.tv_amount_of_receipt_title);
        TextView tv_amount_of_receipt_title_left = holder.getViewById(R.id.tv_amount_of_receipt_title_left);
        TextView tv_receipt_serial = holder.getViewById(R.id.tv_receipt_serial);
        TextView tv_receipt_launch_time = holder.getViewById(R.id.tv_receipt_launch_time);
        TextView tv_receipt_confirm_time = holder.getViewById(R.id.tv_receipt_confirm_time);
        // The colours must be restored before the switch below. Only case 4 changes these seven
        // views, so a holder last bound to a status 4 row would otherwise show a normal row in
        // grey.
        restoreLayoutColor(tv_receipt_type);
        restoreLayoutColor(tv_amount_of_receipt);
        restoreLayoutColor(tv_amount_of_receipt_title);
        restoreLayoutColor(tv_amount_of_receipt_title_left);
        restoreLayoutColor(tv_receipt_serial);
        restoreLayoutColor(tv_receipt_launch_time);
        restoreLayoutColor(tv_receipt_confirm_time);

        // Every case sets the badge's own text colour and background, which is why the status view
        // is not among the views restored above.
        switch (status){
            case 1: //待确认
                tv_receipt_status.setText("待确认");
                tv_receipt_status.setTextColor(Color.parseColor("#38acff"));
                tv_receipt_status.setBackgroundResource(R.drawable.bg_receipt_confirm_wait_status);
                break;

            case 2: //已确认
                tv_receipt_status.setText("已确认");
                tv_receipt_status.setTextColor(Color.parseColor("#ffffff"));
                tv_receipt_status.setBackgroundResource(R.drawable.bg_receipt_confirmed_status);
                break;

            case 3: //已驳回
                tv_receipt_status.setText("已驳回");
                tv_receipt_status.setTextColor(Color.parseColor("#ff4444"));
                tv_receipt_status.setBackgroundResource(R.drawable.bg_receipt_reject_status);
                break;

            // Status 4 gives the badge and all seven restored views the same #bbbbbb text colour.
            case 4: //已作废
                tv_receipt_status.setText("已作废");
                tv_receipt_status.setTextColor(Color.parseColor("#bbbbbb"));
                tv_receipt_type.setTextColor(Color.parseColor("#bbbbbb"));
                tv_amount_of_receipt.setTextColor(Color.parseColor("#bbbbbb"));
                tv_amount_of_receipt_title.setTextColor(Color.parseColor("#bbbbbb"));
                tv_amount_of_receipt_title_left.setTextColor(Color.parseColor("#bbbbbb"));
                tv_receipt_serial.setTextColor(Color.parseColor("#bbbbbb"));
                tv_receipt_launch_time.setTextColor(Color.parseColor("#bbbbbb"));
                tv_receipt_confirm_time.setTextColor(Color.parseColor("#bbbbbb"));
                tv_receipt_status.setBackgroundResource(R.drawable.bg_receipt_cancellation_status);
                break;
        }

        // getInvoiceDetails() is used without a check, so every bean must carry invoice details.
        // The tax is always written after ¥. The amount line is written only when CheckUtil
        // reports the account as non-empty, and it is then formatted by StringUtils.getDecimalNum.
        tv_amount_of_receipt_title.setText("¥" + bean.getInvoiceDetails().getTax());
        if(!CheckUtil.isEmpty(bean.getInvoiceDetails().getAccount())) {
            tv_amount_of_receipt.setText("开票金额：" + StringUtils.getDecimalNum(bean.getInvoiceDetails().getAccount()));
        }
       
        // The serial and both times fall back to a dash when empty, so these three views are
        // rewritten on every bind.
        if(!CheckUtil.isEmpty(bean.getInvoiceSerial()))
            tv_receipt_serial.setText("开票序号: " + bean.getInvoiceSerial());
        else
            tv_receipt_serial.setText("开票序号: -");

        if(!CheckUtil.isEmpty(bean.getCreateTime()))
            tv_receipt_launch_time.setText("发起时间: " + bean.getCreateTime());
        else
            tv_receipt_launch_time.setText("发起时间: -");

        if(CheckUtil.isEmpty(bean.getApprTime()))
            tv_receipt_confirm_time.setText("确认时间: -");
        else
            tv_receipt_confirm_time.setText("确认时间: " + bean.getApprTime());

        // The handler captures this bind's final model and position. It passes the row view and
        // the bean, while the head provider passes its whole model.
        final View item = holder.getViewById(R.id.rl_item_receipt_list);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(item, model.getReceiptListItemBean(),position);
            }
        });
    }

    /**
     * Uses the view's own id as the tag key, which View.setTag(int, Object) accepts because R ids
     * are resource ids. The first call for a view saves its current ColorStateList from the
     * inflated layout, and later calls put that saved list back. For example, a holder first bound
     * to a status 2 row saves the layout colours. Rebound to a status 4 row, it turns grey, and
     * rebound again to a status 1 row, this call restores the saved colours.
     */
    private static void restoreLayoutColor(TextView tv) {
        Object colors = tv.getTag(tv.getId());
        if (colors == null) {
            tv.setTag(tv.getId(), tv.getTextColors());
        } else {
            tv.setTextColor((ColorStateList) colors);
        }
    }

}
