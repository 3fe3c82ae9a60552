/*
 * One cancellation reason: an id, its text, an owner, a category id and an active flag stored as
 * an int. It parcels the three strings and then the two ints, and the Parcel constructor reads
 * them back in that same order. CancelOrder rebuilds its reasonObjs list from this layout.
 */
package com.paytm.merchants.models.order.Items;

import android.os.Parcel;
import android.os.Parcelable;

public class Reason implements Parcelable {
    public String id;
    public String reason;
    public String owner;
    public int category_id;
    /**
     * The active flag is an int rather than a boolean and is parcelled with writeInt.
     */
    public int is_active;

    public Reason(Parcel in) {
        id = in.readString();
        reason = in.readString();
        owner = in.readString();
        category_id = in.readInt();
        is_active = in.readInt();
    }

    public static final Creator<Reason> CREATOR = new Creator<Reason>() {
        @Override
        public Reason createFromParcel(Parcel in) {
            return new Reason(in);
        }

        @Override
        public Reason[] newArray(int size) {
            return new Reason[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(reason);
        dest.writeString(owner);
        dest.writeInt(category_id);
        dest.writeInt(is_active);
    }

    public Reason() {
    }
}
