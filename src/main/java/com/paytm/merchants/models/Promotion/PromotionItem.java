/*
 * Holds one promotion's text, dates and flags and moves it through an Android Parcel.
 * writeToParcel and the Parcel constructor walk the same fixed sequence of fields. That sequence
 * differs from the declaration order, so an added field must go into both methods at the same
 * position. Booleans travel as one byte each.
 */
package com.paytm.merchants.models.Promotion;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionItem implements Parcelable {
    public String id;
    public String promotion_name;
    public String description;
    public String terms;
    public String categories;
    public String participate_before;
    public String valid_from;
    public String valid_upto;
    public int is_enabled;
    public String created_at;
    public String updated_at;
    public String commission;
    public boolean is_valid;
    public boolean is_subscribed;

    /**
     * This is the only constructor; CREATOR calls it whenever a PromotionItem is unpacked from a
     * Parcel.
     */
    public PromotionItem(Parcel in) {
        id = in.readString();
        promotion_name = in.readString();
        description = in.readString();
        terms = in.readString();
        categories = in.readString();
        // Commission is read right after categories to match writeToParcel, not in the order the
        // fields are declared.
        commission = in.readString();
        is_enabled = in.readInt();
        participate_before = in.readString();
        valid_from = in.readString();
        valid_upto = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        // Any nonzero byte reads as true, while writeToParcel only ever emits 0x01 or 0x00.
        is_valid = in.readByte() != 0x00;
        is_subscribed = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(promotion_name);
        dest.writeString(description);
        dest.writeString(terms);
        dest.writeString(categories);
        dest.writeString(commission);
        dest.writeInt(is_enabled);
        dest.writeString(participate_before);
        dest.writeString(valid_from);
        dest.writeString(valid_upto);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeByte((byte) (is_valid ? 0x01 : 0x00));
        dest.writeByte((byte) (is_subscribed ? 0x01 : 0x00));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PromotionItem> CREATOR = new Parcelable.Creator<PromotionItem>() {
        @Override
        public PromotionItem createFromParcel(Parcel in) {
            return new PromotionItem(in);
        }

        @Override
        public PromotionItem[] newArray(int size) {
            return new PromotionItem[size];
        }
    };
}
