/*
 * Returned order item that can be passed between Android components as a Parcel. writeToParcel
 * writes twenty values, and the Parcel constructor, reached through CREATOR, reads them back. The
 * read order follows writeToParcel, not the order in which the fields are declared, so the two
 * lists must change together. status, the only int, is eleventh in both.
 */
package com.paytm.merchants.models.returns;

import android.os.Parcel;
import android.os.Parcelable;

public class Items implements Parcelable{
    public String id;
    public String order_id;
    public String item_id;
    public String product_id;
    public String product_name;
    public String price;
    public String return_reason;
    public String reject_reason;
    public String created_at;
    public String updated_at;
    public String merchant_id;
    public String promo_code;
    public String promo_description;
    public String shipper_name;
    public String tracking_url;
    public String custom_text1;
    public String replacement_info;
    public String fulfillment_id;
    public String fulfillment_service_id;
    public int status;

    /**
     * The only constructor takes a Parcel, so Java code cannot create an empty Items with new
     * Items().
     */
    public Items(Parcel in) {
        id = in.readString();
        merchant_id = in.readString();
        price = in.readString();
        custom_text1 = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        product_name = in.readString();
        fulfillment_id = in.readString();
        promo_code = in.readString();
        promo_description = in.readString();
        // status is read with readInt to match the writeInt at the same slot; reading it as a
        // string would shift every later field.
        status = in.readInt();
        product_id = in.readString();
        order_id = in.readString();
        fulfillment_service_id = in.readString();
        tracking_url = in.readString();
        item_id = in.readString();
        return_reason = in.readString();
        reject_reason = in.readString();
        shipper_name = in.readString();
        replacement_info = in.readString();

    }

    public static final Creator<Items> CREATOR = new Creator<Items>() {
        @Override
        public Items createFromParcel(Parcel in) {
            return new Items(in);
        }

        @Override
        public Items[] newArray(int size) {
            return new Items[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each write here must stay at the same position as its read in the Parcel constructor.
        parcel.writeString(id);
        parcel.writeString(merchant_id);
        parcel.writeString(price);
        parcel.writeString(custom_text1);
        parcel.writeString(created_at);
        parcel.writeString(updated_at);
        parcel.writeString(product_name);
        parcel.writeString(fulfillment_id);
        parcel.writeString(promo_code);
        parcel.writeString(promo_description);
        parcel.writeInt(status);
        parcel.writeString(product_id);
        parcel.writeString(order_id);
        parcel.writeString(fulfillment_service_id);
        parcel.writeString(tracking_url);
        parcel.writeString(item_id);
        parcel.writeString(return_reason);
        parcel.writeString(reject_reason);
        parcel.writeString(shipper_name);
        parcel.writeString(replacement_info);

    }
}
