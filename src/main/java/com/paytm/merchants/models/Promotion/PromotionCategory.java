/*
 * Carries a promotion category and its list of PromotionItem entries, and flattens both into an
 * Android Parcel and back. writeToParcel writes id, title and icon as strings, then a presence
 * byte, then the list. The Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so both sides must change together.
 */
package com.paytm.merchants.models.Promotion;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PromotionCategory implements Parcelable {
    public String id;
    public String title;
    public String icon;
    public ArrayList<PromotionItem> items;

    /**
     * The no-argument form starts with an empty list rather than null.
     */
    public PromotionCategory() {
        items = new ArrayList<>();
    }

    public PromotionCategory(Parcel in) {
        id = in.readString();
        title = in.readString();
        icon = in.readString();
        // The flag byte lets a null list survive the round trip: 0x01 means a list follows, and
        // any other value leaves items null.
        if (in.readByte() == 0x01) {
            items = new ArrayList<PromotionItem>();
            // This class loader is in the same package, so readList can resolve each PromotionItem
            // element and its CREATOR.
            in.readList(items, PromotionCategory.class.getClassLoader());
        } else {
            items = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(icon);
        // The presence byte must come before the list so the reader knows whether to call
        // readList.
        if (items == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(items);
        }
    }

    /**
     * Android looks this static field up by name to rebuild instances, so it must keep this name.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PromotionCategory> CREATOR = new Parcelable.Creator<PromotionCategory>() {
        @Override
        public PromotionCategory createFromParcel(Parcel in) {
            return new PromotionCategory(in);
        }

        @Override
        public PromotionCategory[] newArray(int size) {
            return new PromotionCategory[size];
        }
    };
}
