/*
 * Models one line item of an order: its pricing, quantity, promo and fulfillment mode, the nested
 * Order, Fulfillment list and ReplacementInfo, and UI-side fields such as the checked flag. Being
 * Parcelable lets a whole item, with its parent order and shipments, pass between Android
 * components in one piece. The Parcel constructor and writeToParcel walk the same 35 fields in the
 * same order, with primitives read at exactly the size they were written. Nested objects go
 * through writeValue/readValue or writeList/readArrayList, so null survives the round trip.
 */
package com.paytm.merchants.models.order.Items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Items implements Parcelable {
    public String id;
    public String merchant_id;
    public String vertical_id;
    public String sku;
    public String mrp;
    public String price;
    public String custom_text1;
    public String ack_by;
    public String created_at;
    public String updated_at;
    public String name;
    public String ship_by_date;
    public String fulfillment_id;
    public String promo_code;
    public String promo_description;
    public int qty_ordered;
    public int status;
    public String product_id;
    public String order_id;
    public String selling_price;
    public float discount;
    public int shipping_amount;
    /**
     * A long, so it takes eight bytes in the parcel and must be read back with readLong, not
     * readInt.
     */
    public long fulfillment_service;
    public int isCOD;
    public int bulk_pricing;
    public int isLMD;
    public int fulfillment_mode;

    /**
     * Declared here but written near the end of the parcel, after attributes. Position in the
     * parcel follows writeToParcel, not declaration order.
     */
    public ReplacementInfo replacementInfo;

    /**
     * Written last of all, after replacementInfo.
     */
    public String custom_text4;
    public Order order;
    public ArrayList<Fulfillment> fulfillments;
    /**
     * UI selection state. It defaults to false and is parcelled as a single byte, 1 for true and 0
     * for false.
     */
    public boolean checked = false;
    public String key;
    public String value;
    public String attributes;

    public Items(Parcel in) {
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
        discount = in.readFloat();
        shipping_amount = in.readInt();
        // Reading this with readInt would consume too little of the parcel and shift every later
        // field.
        fulfillment_service = in.readLong();
        isCOD = in.readInt();
        bulk_pricing = in.readInt();
        isLMD = in.readInt();
        fulfillment_mode = in.readInt();
        // readValue returns null when writeValue wrote null; otherwise it rebuilds the Order
        // through its CREATOR, found with Order's class loader.
        order = (Order) in.readValue(Order.class.getClassLoader());
        // Gives back a new ArrayList of Fulfillment, or null if the list was null when written.
        fulfillments = in.readArrayList(Fulfillment.class.getClassLoader());
        // Any byte other than 1 reads as false, matching the 1/0 encoding in writeToParcel.
        checked = in.readByte() == 1;
        key = in.readString();
        value = in.readString();
        attributes = in.readString();
        // The cast holds because writeToParcel only puts a ReplacementInfo or null into this slot.
        replacementInfo = (ReplacementInfo) in.readValue(ReplacementInfo.class.getClassLoader());
        custom_text4 = in.readString();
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
        dest.writeFloat(discount);
        dest.writeInt(shipping_amount);
        dest.writeLong(fulfillment_service);
        dest.writeInt(isCOD);
        dest.writeInt(bulk_pricing);
        dest.writeInt(isLMD);
        dest.writeInt(fulfillment_mode);
        dest.writeValue(order);
        dest.writeList(fulfillments);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(attributes);
        dest.writeValue(replacementInfo);
        dest.writeString(custom_text4);
    }


    public Items() {
    }
}
