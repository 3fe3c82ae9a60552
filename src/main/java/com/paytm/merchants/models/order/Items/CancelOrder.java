/*
 * Carries the cancellation reasons offered for an order, both as Reason objects and as plain
 * strings. It parcels them as a list followed by a string array.
 */
package com.paytm.merchants.models.order.Items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CancelOrder implements Parcelable {
    public ArrayList<Reason> reasonObjs;
    /**
     * The 50-slot default only exists on the no-argument path; the Parcel constructor replaces it
     * with whatever array was written.
     */
    public String[] reasons = new String[50];

    public CancelOrder(Parcel in) {
        // readArrayList needs Reason's class loader to rebuild the elements written by writeList,
        // and returns null when null was written.
        reasonObjs = in.readArrayList(Reason.class.getClassLoader());
        reasons = in.createStringArray();
    }

    public static final Creator<CancelOrder> CREATOR = new Creator<CancelOrder>() {
        @Override
        public CancelOrder createFromParcel(Parcel in) {
            return new CancelOrder(in);
        }

        @Override
        public CancelOrder[] newArray(int size) {
            return new CancelOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(reasonObjs);
        dest.writeStringArray(reasons);
    }

    public CancelOrder() {
    }
}
