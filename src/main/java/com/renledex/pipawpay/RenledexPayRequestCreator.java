/*
 * Rebuilds a RenledexPayRequest from a Parcel by reading its nine string fields in a fixed order,
 * and the raw Parcelable.Creator methods forward to the typed ones.
 */
package com.renledex.pipawpay;

import android.os.Parcel;
import android.os.Parcelable;

class RenledexPayRequestCreator implements Parcelable.Creator {
    public RenledexPayRequest createRequest(Parcel parcel) {
        RenledexPayRequest request = new RenledexPayRequest();
        // The read order must match the order the fields were written; since all nine are strings,
        // a swap would silently put values into the wrong fields.
        request.merchantId = parcel.readString();
        request.merchantAppId = parcel.readString();
        request.appId = parcel.readString();
        request.uid = parcel.readString();
        request.username = parcel.readString();
        request.orderId = parcel.readString();
        request.subject = parcel.readString();
        request.amount = parcel.readString();
        request.extraInfo = parcel.readString();
        return request;
    }

    /**
     * Returns an array of the given size with every slot null.
     */
    public RenledexPayRequest[] newRequestArray(int size) {
        return new RenledexPayRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRequestArray(size);
    }
}
