/*
 * Parcelable product class entry with image, visibility flag, id, number, name and parent number,
 * written to and read from a Parcel in one fixed order.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildProductResponse implements Parcelable {

    public String classImg;
    public int isShow;// description:是否在前端显示；0：不显示；1：显示
    public long productClassId;
    public String productClassNo;
    public String productClassName;
    public String pProductClassNo;// description：上级编号

    /**
     * Reads in the exact order writeToParcel writes: classImg, isShow, productClassNo,
     * productClassName, productClassId, pProductClassNo; reordering either side makes every later
     * field read the wrong value.
     */
    protected ChildProductResponse(Parcel in) {
        classImg = in.readString();
        isShow = in.readInt();
        productClassNo = in.readString();
        productClassName = in.readString();
        productClassId = in.readLong();
        pProductClassNo = in.readString();
    }

    /**
     * Used by the Android Parcel framework to rebuild single instances and typed arrays.
     */
    public static final Creator<ChildProductResponse> CREATOR = new Creator<ChildProductResponse>() {
        @Override
        public ChildProductResponse createFromParcel(Parcel in) {
            return new ChildProductResponse(in);
        }

        @Override
        public ChildProductResponse[] newArray(int size) {
            return new ChildProductResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(classImg);
        parcel.writeInt(isShow);
        parcel.writeString(productClassNo);
        parcel.writeString(productClassName);
        parcel.writeLong(productClassId);
        parcel.writeString(pProductClassNo);
    }
}
