/*
 * Shows order lines with product name, count, total amount, service rate and an editable transfer
 * amount, with an optional header view at adapter position 0. Each row's transfer amount is
 * computed from the bean's amount and the service rate and stored in etTextAry, keyed by data
 * index rather than adapter position. Each bound EditText writes edits back into that array and
 * passes the whole array, with isShowPayNew and serviceRate, to the IRefreshTransferAmountMoney
 * callback. A rate of -1 shows the row as "--" and makes it read-only.
 * setRefreshTransferAmountMoney must be called before the user edits any row, because
 * afterTextChanged calls the listener directly.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.MoneyValueFilter;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MoneyListRecycleViewAdapter extends RecyclerView.Adapter {
    /**
     * Limits used by the onTextChanged truncation: at most INTEGER_COUNT digits without a dot and
     * DECIMAL_COUNT digits after one.
     */
    private static final int DECIMAL_COUNT = 2;
    private static final int INTEGER_COUNT = 4;
    /**
     * View types returned by getItemViewType; TYPE_HEADER is only used while mHeaderView is set.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private List<SubAssignInfo.OrderListBean> mData = new ArrayList<>();
    private Context mContext;//内容显示上下文
    /**
     * The adapter keeps updating this same instance, and both the callback and getEtTextAry hand
     * it out, so callers always see the live values.
     */
    SparseArray<String> etTextAry = new SparseArray<>();//转单金额数组，int：数据索引位置，string：输入transfer金额
    private View mHeaderView;
    private IRefreshTransferAmountMoney refreshTransferAmountMoney;
    /**
     * Percentage deducted from each amount; -1 means no rate, and rows become read-only.
     */
    private int serviceRate;
    /**
     * Only set by setDatas and passed unchanged to the callback; it stays 0 if only the
     * constructor filled the data.
     */
    private int isShowPayNew;

    /**
     * Fills mData and stamps every bean with serviceRate. Unlike setDatas, it puts no etTextAry
     * entry for a row when the rate is -1, and it sends no notify call.
     */
    public MoneyListRecycleViewAdapter(Context mContext, List<SubAssignInfo.OrderListBean> data, int serviceRate) {
        this.mContext = mContext;
        this.serviceRate = serviceRate;
        for (int i = 0; i < data.size(); i++) {
            SubAssignInfo.OrderListBean bean = data.get(i);
            if (-1 != serviceRate) {
                /**
                 * 转单之后的金额 = 转单之前的金额 - 转单之前的金额 * 服务费比例
                 */
                Double assignPay = bean.getAmount() - bean.getAmount() * serviceRate / 100;
                etTextAry.put(i, StringUtils.getDecimalNum(assignPay));
            }
            // The caller's bean objects are changed in place, and onBindViewHolder reads the rate
            // from the bean, not from the field.
            bean.setServiceRate(serviceRate);
            mData.add(bean);
        }
    }

    /**
     * Adding a header shifts every data row down by one; getRealPosition and getItemCount subtract
     * or add that one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Replaces all rows and recomputes every transfer amount from scratch, so any earlier user
     * edits are discarded before the full refresh.
     */
    public void setDatas(List<SubAssignInfo.OrderListBean> data, int serviceRate, int isShowPayNew) {
        this.isShowPayNew = isShowPayNew;
        this.serviceRate = serviceRate;
        this.mData.clear();
        etTextAry.clear();
        for (int i = 0; i < data.size(); i++) {
            SubAssignInfo.OrderListBean bean = data.get(i);
            if (-1 != serviceRate) {
                /**
                 * 转单之后的金额 = 转单之前的金额 - 转单之前的金额 * 服务费比例
                 */
                Double assignPay = bean.getAmount() - bean.getAmount() * serviceRate / 100;
                etTextAry.put(i, StringUtils.getDecimalNum(assignPay));
            } else {
                // With no rate, the raw amount is stored through string concatenation (for example
                // "100.0"), so getEtTextAry still has one entry per row even though the row shows
                // "--".
                etTextAry.put(i, bean.getAmount() + "");
            }
            bean.setServiceRate(serviceRate);
            this.mData.add(bean);
        }
        notifyDataSetChanged();
    }


    /**
     * Maps a holder to its mData index. Example: with a header, layout position 3 gives index 2;
     * without one, it gives 3.
     */
    public int getRealPosition(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * The header instance is wrapped as it is; ItemHolder skips its view lookups for it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            view = mHeaderView;
            return new ItemHolder(view);
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.item_oder_money_paidan, parent, false);
        return new ItemHolder(view);
    }


    @Override
    public synchronized void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            return;
        }
        final int finallposition = getRealPosition(holder);
        final ItemHolder itemHolder = (ItemHolder) holder;
        SubAssignInfo.OrderListBean bean = mData.get(finallposition);
        itemHolder.tv_product_name.setText(bean.getProductName());
        itemHolder.tv_product_num.setText(bean.getProductNum() + "");
        //单子的总金额
        double money = bean.getAmount();
        itemHolder.tv_money.setText(StringUtils.getDecimalNum(money));
        // The previous row's watcher is taken out before setText. Otherwise, filling a recycled
        // view would write this row's text into the old row's etTextAry slot.
        if (itemHolder.et_transfer_money.getTag() instanceof TextWatcher) {
            itemHolder.et_transfer_money.removeTextChangedListener((TextWatcher) itemHolder.et_transfer_money.getTag());
        }
        //没有服务费比例时转单金额不可编辑，否则显示计算出的转单金额
        if (-1 == bean.getServiceRate()) {
            itemHolder.tv_rate.setText("--");
            itemHolder.et_transfer_money.setText("--");
            itemHolder.et_transfer_money.setFocusable(false);
            itemHolder.et_transfer_money.setFocusableInTouchMode(false);
            itemHolder.et_transfer_money.setBackgroundResource(R.drawable.bg_gray_corner_solid);
        } else {
            itemHolder.tv_rate.setText(bean.getServiceRate() + "%");
            // Reading from etTextAry instead of the bean keeps user edits when the row scrolls off
            // and is bound again.
            itemHolder.et_transfer_money.setText(etTextAry.get(finallposition));
            itemHolder.et_transfer_money.setFocusableInTouchMode(true);
            itemHolder.et_transfer_money.setFocusable(true);
            itemHolder.et_transfer_money.setBackgroundResource(R.drawable.bg_gray_corner);
        }

        //控制文本框金额大小
         /*
     * DECIMAL_COUNT：小数部分位数 INTEGER_COUNT：整数部分位数
     *
     */
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only for inserts into text of five or more characters. Examples: "12345"
                // becomes "1234", "12.345" becomes "12.34", and "12.34" is left unchanged.
                if (s.length() >= INTEGER_COUNT + 1 && count != 0) {
                    if (s.toString().contains(".")) {
                        String[] textSplite = s.toString().split("\\.");
                        if (textSplite.length >= 2 && textSplite[1].length() > DECIMAL_COUNT) {
                            // This setText runs the watcher again on the shorter text, and that
                            // second pass also calls afterTextChanged.
                            itemHolder.et_transfer_money.setText(s.subSequence(0, s.toString().length() - 1));
                            itemHolder.et_transfer_money.setSelection(s.toString().length() - 1);

                        }
                    } else {
                        itemHolder.et_transfer_money.setText(s.subSequence(0, s.toString().length() - 1));
                        itemHolder.et_transfer_money.setSelection(s.toString().length() - 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s. Empty input is stored as "0.00", so the array
                // never holds an empty string when the callback receives it.
                String input =itemHolder.et_transfer_money.getText().toString().trim();
                if(CheckUtil.isEmpty(input)){
                    input="0.00";
                }
                etTextAry.put(finallposition, input);
                /**
                 * 当发生转单金额修改的时候及时更新总金额转单显示内容
                 * todo 这里总金额转单的数值应该放到adapter中处理
                 */
                refreshTransferAmountMoney.onRefreshTransferAmountMoney(etTextAry, isShowPayNew, serviceRate);
            }
        };
        itemHolder.et_transfer_money.addTextChangedListener(textWatcher);
        itemHolder.et_transfer_money.setTag(textWatcher);//设置一个tag，让文本服务变动的时候可以取消之前的无用监听器，节约内存
        itemHolder.et_transfer_money.setFilters(new InputFilter[]{new MoneyValueFilter()});//MoneyValueFilter过滤器实现整数位数与小数位数等检验

    }


    @Override
    public int getItemCount() {

        // One extra item when a header exists.
        return mHeaderView == null ? mData.size() : mData.size() + 1;
    }

    /**
     * For the header view every field stays null; onBindViewHolder returns before using them for
     * that type.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tv_product_name;
        private TextView tv_product_num;
        private TextView tv_money;
        private TextView tv_rate;
        private EditText et_transfer_money;

        public ItemHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            }
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_num = (TextView) itemView.findViewById(R.id.tv_product_num);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_rate = (TextView) itemView.findViewById(R.id.tv_rate);
            et_transfer_money = (EditText) itemView.findViewById(R.id.et_transfer_money);

        }

    }

    public void setRefreshTransferAmountMoney(IRefreshTransferAmountMoney refreshTransferAmountMoney) {
        this.refreshTransferAmountMoney = refreshTransferAmountMoney;
    }

    /**
     * Receives every row's current transfer amount, keyed by data index, after each edit.
     */
    public interface IRefreshTransferAmountMoney {
        /**
         * @param sparsetEtArray 用户修改后的每项转单金额
         */
        void onRefreshTransferAmountMoney(SparseArray<String> sparsetEtArray, int isShowPayNew, int serviceRate);
    }

    /**
     * Returns the adapter's own array, which later edits and setDatas keep changing.
     */
    public SparseArray<String> getEtTextAry() {
        return etTextAry;
    }
}
