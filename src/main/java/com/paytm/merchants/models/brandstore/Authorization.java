/*
 * Public-field model that links a merchant, brand and category together with status codes. It is
 * Parcelable so it can be passed inside an Android Parcel. The Parcel constructor and
 * writeToParcel read and write all twelve fields in one shared order, with ints and strings
 * interleaved. A mismatch between the two would shift every later value.
 */
package com.paytm.merchants.models.brandstore;

import android.os.Parcel;
import android.os.Parcelable;

public class Authorization implements Parcelable {
    public int child_site_id;
    public int merchant_id;
    public int status;
    public String created_at;
    public String updated_at;
    public int brand_id;
    public int category_id;
    public int merchant_status;
    public int id;
    public String category;
    public String brand;
    public String name;

    /**
     * This is the only constructor, and CREATOR uses it to rebuild an instance, so the read order
     * here must mirror writeToParcel exactly.
     */
    public Authorization(Parcel in) {
        child_site_id = in.readInt();
        merchant_id = in.readInt();
        status = in.readInt();
        created_at = in.readString();
        updated_at = in.readString();
        brand_id = in.readInt();
        category_id = in.readInt();
        merchant_status = in.readInt();
        id = in.readInt();
        category = in.readString();
        brand = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(child_site_id);
        dest.writeInt(merchant_id);
        dest.writeInt(status);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeInt(brand_id);
        dest.writeInt(category_id);
        dest.writeInt(merchant_status);
        dest.writeInt(id);
        dest.writeString(category);
        dest.writeString(brand);
        dest.writeString(name);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Authorization> CREATOR = new Parcelable.Creator<Authorization>() {
        @Override
        public Authorization createFromParcel(Parcel in) {
            return new Authorization(in);
        }

        @Override
        public Authorization[] newArray(int size) {
            return new Authorization[size];
        }
    };
}
