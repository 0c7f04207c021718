/*
 * Parcelable product class entry with name, image, id and number, flattened to and rebuilt from a
 * Parcel in one fixed field order.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductThreeResponse implements Parcelable {
    public String productClassName;
    public String classImg;
    public long productClassId;
    public String productClassNo;

    /**
     * Read order must match writeToParcel: name, image, id, number; a mismatch shifts every later
     * value.
     */
    protected ProductThreeResponse(Parcel in) {
        productClassName = in.readString();
        classImg = in.readString();
        productClassId = in.readLong();
        productClassNo = in.readString();
    }

    /**
     * Lets the Parcel framework create single instances and typed arrays.
     */
    public static final Creator<ProductThreeResponse> CREATOR = new Creator<ProductThreeResponse>() {
        @Override
        public ProductThreeResponse createFromParcel(Parcel in) {
            return new ProductThreeResponse(in);
        }

        @Override
        public ProductThreeResponse[] newArray(int size) {
            return new ProductThreeResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productClassName);
        parcel.writeString(classImg);
        parcel.writeLong(productClassId);
        parcel.writeString(productClassNo);
    }
}
