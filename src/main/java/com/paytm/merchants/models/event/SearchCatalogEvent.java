/*
 * Holds catalog search filters as strings that default to null, plus an isFromAddCatalog flag, and
 * can be passed through an Android Parcel via CREATOR. writeToParcel writes the flag as one byte
 * and then eleven strings. The Parcel constructor reads them back in exactly the same order. The
 * no-argument constructor keeps the field defaults.
 */
package com.paytm.merchants.models.event;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchCatalogEvent implements Parcelable {
    public boolean isFromAddCatalog = false;

    public String category_id = null;
    public String product_id = null;
    public String product_name = null;
    /**
     * This is the only string with a non-null default. A Parcel copy replaces it with whatever was
     * written, including null.
     */
    public String pruductType = "simple";
    public String paytm_sku = null;
    public String sku = null;
    public String merchant_sku = null;
    public String minPrice = null;
    public String maxPrice = null;
    public String status = null;
    public String fulfillment = null;

    public static final Creator<SearchCatalogEvent> CREATOR = new Creator<SearchCatalogEvent>() {
        @Override
        public SearchCatalogEvent createFromParcel(Parcel in) {
            return new SearchCatalogEvent(in);
        }

        @Override
        public SearchCatalogEvent[] newArray(int size) {
            return new SearchCatalogEvent[size];
        }
    };

    public SearchCatalogEvent(Parcel in) {
        // A byte of 1 reads as true, and any other byte, such as 0, reads as false.
        isFromAddCatalog = in.readByte() == 1;
        category_id = in.readString();
        product_id = in.readString();
        product_name = in.readString();
        pruductType = in.readString();
        paytm_sku = in.readString();
        sku = in.readString();
        merchant_sku = in.readString();
        minPrice = in.readString();
        maxPrice = in.readString();
        status = in.readString();
        fulfillment = in.readString();
    }

    public SearchCatalogEvent() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any reordering or new write here needs the same change in the Parcel constructor.
        // Otherwise values land in the wrong fields.
        dest.writeByte((byte) (isFromAddCatalog ? 1 : 0));
        dest.writeString(category_id);
        dest.writeString(product_id);
        dest.writeString(product_name);
        dest.writeString(pruductType);
        dest.writeString(paytm_sku);
        dest.writeString(sku);
        dest.writeString(merchant_sku);
        dest.writeString(minPrice);
        dest.writeString(maxPrice);
        dest.writeString(status);
        dest.writeString(fulfillment);
    }
}
