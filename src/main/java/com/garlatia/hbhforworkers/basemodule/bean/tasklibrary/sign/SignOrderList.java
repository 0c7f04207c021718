/*
 * Wraps the list of main orders and turns it into comma-separated strings. getOrderIds joins each
 * order's source order number, and getOuterIds joins each order's outer id, both in list order.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sign;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class SignOrderList extends BaseBean {

    private List<SignOrderInfo> mainOrderList;

    public List<SignOrderInfo> getMainOrderList() {
        return mainOrderList;
    }

    public void setMainOrderList(@NonNull List<SignOrderInfo> mainOrderList) {
        this.mainOrderList = mainOrderList;
    }

    /**
     * A comma goes only between items, never after the last one. So orders "A1" and "B2" give
     * "A1,B2", a single order gives "A1", and a null or empty list gives "".
     */
    public String getOrderIds(){
        StringBuilder sBuilder = new StringBuilder();
        if (mainOrderList != null) {
            for (int i = 0; i < mainOrderList.size(); i++) {
                sBuilder.append(mainOrderList.get(i).getSrcMainOrderNo());
                if (i != mainOrderList.size()-1) {
                    sBuilder.append(",");
                }
            }
        }
        return sBuilder.toString();
    }

    /**
     * Joins the same way as getOrderIds. An order whose outer id is null adds the text "null".
     */
    public String getOuterIds(){
        StringBuilder sBuilder = new StringBuilder();
        if (mainOrderList != null) {
            for (int i = 0; i < mainOrderList.size(); i++) {
                sBuilder.append(mainOrderList.get(i).getOuterId());
                if (i != mainOrderList.size()-1) {
                    sBuilder.append(",");
                }
            }
        }
        return sBuilder.toString();
    }
}
