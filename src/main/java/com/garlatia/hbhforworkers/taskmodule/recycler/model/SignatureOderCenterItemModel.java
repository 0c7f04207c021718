/*
 * Serializable row model pairing a signature-order TypeListBean with a long time value, and
 * exposing the bean's type, name and signed state.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.TypeListBean;

import java.io.Serializable;

public class SignatureOderCenterItemModel implements Serializable{

    private TypeListBean typeListBean;
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TypeListBean getTypeListBean() {
        return typeListBean;
    }

    public void setTypeListBean(TypeListBean typeListBean) {
        this.typeListBean = typeListBean;
    }

    // 获取type
    public int getSignatureOderType(){
        return typeListBean.getType();
    }

    //获取name
    public String getSignatureOderName(){
        return typeListBean.getName();
    }

    //返回status是否为1  true为已签收
    public boolean isSigna(){
        // Counts as signed only when status is exactly 1; 0, 2 or any other value means not
        // signed. All three accessors here need typeListBean to be set first.
        return typeListBean.getStatus() == 1 ? true : false;
    }

}
