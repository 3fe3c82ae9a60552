/*
 * Holds one ordered item with its pricing, status, fulfillment and parent order data, and can be
 * passed through an Android Parcel via CREATOR. writeToParcel and the Parcel constructor must
 * visit the fields in the same sequence. That sequence mixes strings, ints, one long, a byte flag,
 * a nested order, a fulfillment list and replacement info, and any mismatch shifts every field
 * read after it.
 */
package com.paytm.merchants.models.expresscheckout;

import android.os.Parcel;
import android.os.Parcelable;

import com.paytm.merchants.models.order.Items.Fulfillment;
import com.paytm.merchants.models.order.Items.Order;
import com.paytm.merchants.models.order.Items.ReplacementInfo;

import java.util.ArrayList;

public class Orders implements Parcelable {
    public String id, merchant_id, vertical_id, sku, mrp, price, custom_text1, ack_by, created_at, updated_at, name, ship_by_date,
            fulfillment_id, promo_code, promo_description, product_id, order_id, key, value, attributes, custom_text4, selling_price, imei;
    public int qty_ordered, status, discount, shipping_amount, isCOD, bulk_pricing, isLMD, fulfillment_mode;
    public long fulfillment_service;
    /**
     * checked starts false and survives a Parcel round trip as a single byte.
     */
    public boolean checked = false, isChecked;
    public ArrayList<Fulfillment> fulfillments;
    public Order order;

    public ReplacementInfo replacementInfo;

    public static final Creator<Orders> CREATOR = new Creator<Orders>() {
        @Override
        public Orders createFromParcel(Parcel in) {
            return new Orders(in);
        }

        @Override
        public Orders[] newArray(int size) {
            return new Orders[size];
        }
    };

    /**
     * Reads fields in the exact order that writeToParcel writes them. For example, qty_ordered and
     * status follow promo_description as two ints, and reading them as strings would misalign
     * every later field.
     */
    public Orders(Parcel in) {
        id = in.readString();
        merchant_id = in.readString();
        vertical_id = in.readString();
        sku = in.readString();
        mrp = in.readString();
        price = in.readString();
        custom_text1 = in.readString();
        ack_by = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        name = in.readString();
        ship_by_date = in.readString();
        fulfillment_id = in.readString();
        promo_code = in.readString();
        promo_description = in.readString();
        qty_ordered = in.readInt();
        status = in.readInt();
        product_id = in.readString();
        order_id = in.readString();
        selling_price = in.readString();
        discount = in.readInt();
        shipping_amount = in.readInt();
        // fulfillment_service is the only long, so it is read with readLong to match the writeLong
        // below.
        fulfillment_service = in.readLong();
        isCOD = in.readInt();
        bulk_pricing = in.readInt();
        isLMD = in.readInt();
        fulfillment_mode = in.readInt();
        // readValue rebuilds the nested order, or returns null, using the class loader of Order so
        // its type can be found. It pairs with the writeValue call in writeToParcel.
        order = (Order) in.readValue(com.paytm.merchants.models.order.Items.Order.class.getClassLoader());
        // readArrayList builds an untyped list using the class loader of Fulfillment and pairs
        // with writeList below. A list that was null when written reads back as null.
        fulfillments = in.readArrayList(com.paytm.merchants.models.order.Items.Fulfillment.class.getClassLoader());
        // A byte of 1 means checked, matching the 1 or 0 that writeToParcel emits.
        checked = in.readByte() == 1;
        key = in.readString();
        value = in.readString();
        attributes = in.readString();
        replacementInfo = (ReplacementInfo) in.readValue(ReplacementInfo.class.getClassLoader());
        custom_text4 = in.readString();
    }

    public Orders() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(merchant_id);
        dest.writeString(vertical_id);
        dest.writeString(sku);
        dest.writeString(mrp);
        dest.writeString(price);
        dest.writeString(custom_text1);
        dest.writeString(ack_by);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(name);
        dest.writeString(ship_by_date);
        dest.writeString(fulfillment_id);
        dest.writeString(promo_code);
        dest.writeString(promo_description);
        dest.writeInt(qty_ordered);
        dest.writeInt(status);
        dest.writeString(product_id);
        dest.writeString(order_id);
        dest.writeString(selling_price);
        dest.writeInt(discount);
        dest.writeInt(shipping_amount);
        dest.writeLong(fulfillment_service);
        dest.writeInt(isCOD);
        dest.writeInt(bulk_pricing);
        dest.writeInt(isLMD);
        dest.writeInt(fulfillment_mode);
        dest.writeValue(order);
        dest.writeList(fulfillments);
        // The reader treats only 1 as true, so checked must be encoded as 1, not any other nonzero
        // byte.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(attributes);
        dest.writeValue(replacementInfo);
        dest.writeString(custom_text4);
    }
}
