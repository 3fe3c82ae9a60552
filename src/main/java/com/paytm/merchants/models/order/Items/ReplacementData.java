/*
 * Describes a replacement or return request for an item: the reason text, the item's SKU, its
 * price figures kept as strings, and the linked ReplacementInfo. It parcels five strings and then
 * the nested ReplacementInfo through writeValue. writeValue records the value's type, so readValue
 * can rebuild it or return null.
 */
package com.paytm.merchants.models.order.Items;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplacementData implements Parcelable {
    public String return_reason;
    public String sku;
    public String mrp;
    public String price;
    public String shipping_amount;
    public ReplacementInfo replacement_info;

    public ReplacementData(Parcel in) {
        return_reason = in.readString();
        sku = in.readString();
        mrp = in.readString();
        price = in.readString();
        shipping_amount = in.readString();
        // The class loader lets readValue find ReplacementInfo's CREATOR. The cast holds because
        // writeToParcel only writes a ReplacementInfo or null into this slot.
        replacement_info = (ReplacementInfo) in.readValue(ReplacementInfo.class.getClassLoader());
    }

    public static final Creator<ReplacementData> CREATOR = new Creator<ReplacementData>() {
        @Override
        public ReplacementData createFromParcel(Parcel in) {
            return new ReplacementData(in);
        }

        @Override
        public ReplacementData[] newArray(int size) {
            return new ReplacementData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(return_reason);
        dest.writeString(sku);
        dest.writeString(mrp);
        dest.writeString(price);
        dest.writeString(shipping_amount);
        dest.writeValue(replacement_info);
    }

    public ReplacementData() {
    }
}
