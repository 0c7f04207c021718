/*
 * Lets a worker choose a reason from a server-supplied list and submit it, with an optional note,
 * to refuse or unassign the order passed in as an extra. After the views are bound, the reason
 * list is fetched and wrapped in an adapter. Tapping a row moves a single selection flag, and the
 * commit button validates the input before sending an unassign or a refuse request, depending on
 * the order's step. Each request is a shared singleton whose listener is set just before sending,
 * and all three listeners are replaced with a no-op when the activity is destroyed. A successful
 * submission sets RESULT_OK and closes the screen.
 */
package com.garlatia.hbhforworkers.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.adapter.order.ReasonListAdapter;
import com.garlatia.hbhforworkers.entity.order.FailureReason;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.order.action.RefuseRequest;
import com.garlatia.hbhforworkers.request.order.action.UnAssignRequest;
import com.garlatia.hbhforworkers.request.other.RefuseReasonRequest;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_refuse_order)
public class RefuseOrderActivity extends BaseActivity {

    @ViewById(R.id.refuseOrder_lv_reasonList)
    ProductList reasonList;

    @ViewById(R.id.refuseOrder_et_note_content)
    EditText etNote;

    /**
     * AndroidAnnotations calls this once the view is found, so the back button is made visible
     * without keeping a field for it.
     */
    @ViewById(R.id.backBtn)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }


    @ViewById(R.id.title)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("取消订单");
    }


    /**
     * Only a successful reason fetch fills this, so it stays null until then.
     */
    List<FailureReason> reasons;

    @Extra("orderInList")
    OrderInList orderInList;

    FailureReason selectReason;

    ReasonListAdapter adapter;

    /**
     * Holds the index of the highlighted row, or -1 while nothing is chosen, so the next tap can
     * clear the old row's flag.
     */
    int selectItem = -1;

    /**
     * Does nothing, so a singleton request that answers after this screen is gone does not run
     * code against the destroyed activity.
     */
    private static final CommonRequest.OnResultListener NO_OP_LISTENER = new CommonRequest.OnResultListener() {
        @Override
        public void result(int flag, String msg, ResultBean resultbean) {
        }
    };

    @Override
    protected void onDestroy() {
        // Replacing the listeners drops the references that the anonymous listeners hold to this
        // activity.
        RefuseReasonRequest.getInstance().setOnResultListener(NO_OP_LISTENER);
        RefuseRequest.getInstance().setOnResultListener(NO_OP_LISTENER);
        UnAssignRequest.getInstance().setOnResultListener(NO_OP_LISTENER);
        super.onDestroy();
    }

    @ItemClick(R.id.refuseOrder_lv_reasonList)
    void itemSelect(int item) {
        // Keeps exactly one reason flagged. For example, tapping row 2 after row 0 clears row 0's
        // flag and then sets row 2's.
        if (selectItem != -1) {
            adapter.getItem(selectItem).setIsSelected(false);
        }
        selectItem = item;
        selectReason = adapter.getItem(item);
        selectReason.setIsSelected(true);
        adapter.notifyDataSetChanged();
    }

    @Click(R.id.refuseOrder_btn_apply_commit)
    void btnCommitClick() {
        if (selectReason == null) {
            toastIfActive("请选择原因");
            return;
        }
        // The reason "其他" needs a note that is not blank, and because the text is trimmed, a note
        // of only spaces is rejected.
        if (selectReason.getReason().equals("其他") && etNote.getText().toString().trim().length() == 0) {
            toastIfActive("请在备注中填写其他原因");
            return;
        }

        // An order at step 3 goes through the unassign request, and every other step goes through
        // refuse. Both send the same reason id and trimmed note.
        if (orderInList.getStep() == 3) {
            unAssignOrder(selectReason.getReasonId(), etNote.getText().toString().trim());
        } else {
            refuseOrder(selectReason.getReasonId(), etNote.getText().toString().trim());
        }
    }

    @AfterViews
    void AfterViews() {
        getRefuseReason();
    }


    void refuseOrder(String failReason, String remark) {
        // The progress view stays up until the listener runs, and it is dismissed on both success
        // and failure.
        showProgressView();
        RefuseRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {

                if (flag == Constants.FLAG_SUCCESS) {
                    // Calls the base-class setResult overload that takes a target class, then
                    // finishes so the caller receives RESULT_OK.
                    setResult(RESULT_OK, OrderDetailActivity_.class);
                    finish();
                } else {
                    toastIfActive(msg);
                }
                dismissProgressView();
            }
        });
        RefuseRequest.getInstance().refuseRequest(getApplicationContext(), orderInList.getOrderIds(), failReason, remark);
    }

    void unAssignOrder(String failReason, String remark) {
        showProgressView();
        UnAssignRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {

                if (flag == Constants.FLAG_SUCCESS) {
                    setResult(RESULT_OK, OrderDetailActivity_.class);
                    finish();
                } else {
                    toastIfActive(msg);
                }
                dismissProgressView();
            }
        });
        UnAssignRequest.getInstance().unAssignRequest(getApplicationContext(), orderInList.getOrderIds(), failReason, remark);
    }

    void getRefuseReason() {
        RefuseReasonRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    // On failure no adapter is set and the list stays empty, so no reason can be
                    // chosen and commit only asks for one.
                    reasons = resultbean.getFailureReasonList();
                    adapter = new ReasonListAdapter(getApplicationContext(), reasons);
                    reasonList.setAdapter(adapter);
                } else {
                    toastIfActive(msg);
                }
            }
        });
        RefuseReasonRequest.getInstance().refuseReasonRequest(getApplicationContext());
    }
}
