/*
 * A Parcelable second-level category that the system rebuilds through CREATOR, which calls the
 * Parcel constructor. Its three public fields are the whole state that crosses the Parcel.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 二级服务品类：编号、名称与下属的三级品类。Parcelable，认证中心把它的列表传给品类展示页。
 */
public class ProductResponse implements Parcelable {

    public String productClassNo;
    public String productClassName;
    public List<ChildProductResponse> childProductClassList;

    /**
     * The read order must match writeToParcel: productClassNo, productClassName,
     * childProductClassList.
     */
    protected ProductResponse(Parcel in) {
        productClassNo = in.readString();
        productClassName = in.readString();
        // createTypedArrayList needs ChildProductResponse.CREATOR, so the child type must be
        // Parcelable. A null list written by writeTypedList comes back as null, not as an empty
        // list.
        childProductClassList = in.createTypedArrayList(ChildProductResponse.CREATOR);
    }

    public static final Creator<ProductResponse> CREATOR = new Creator<ProductResponse>() {
        @Override
        public ProductResponse createFromParcel(Parcel in) {
            return new ProductResponse(in);
        }

        @Override
        public ProductResponse[] newArray(int size) {
            return new ProductResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productClassNo);
        parcel.writeString(productClassName);
        parcel.writeTypedList(childProductClassList);
    }
}
