/*
 * Holds a tab id plus order and order item ids for a payment search, and can travel through an
 * Android Parcel via CREATOR. writeToParcel writes the three strings in the order tabID, order_id,
 * order_item_id. The Parcel constructor reads them in that same order, so both sides must change
 * together.
 */
package com.paytm.merchants.models.event;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchPaymentEvent implements Parcelable {
    public String tabID;
    public String order_id = null;
    public String order_item_id = null;

    public static final Creator<SearchPaymentEvent> CREATOR = new Creator<SearchPaymentEvent>() {
        @Override
        public SearchPaymentEvent createFromParcel(Parcel in) {
            return new SearchPaymentEvent(in);
        }

        @Override
        public SearchPaymentEvent[] newArray(int size) {
            return new SearchPaymentEvent[size];
        }
    };

    public SearchPaymentEvent() {

    }

    public SearchPaymentEvent(Parcel in) {
        tabID = in.readString();
        order_id = in.readString();
        order_item_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tabID);
        dest.writeString(order_id);
        dest.writeString(order_item_id);
    }
}
