/*
 * One commission line, with all five values held as strings. It is made Parcelable so it can ride
 * inside ExpectedPayoutModel's list or any other Parcel. writeToParcel and the Parcel constructor
 * use the same field order. Parcel.readList relies on CREATOR when it rebuilds each element.
 */
package com.paytm.merchants.models.category;

import android.os.Parcel;
import android.os.Parcelable;

public class CommissionPayoutModel implements Parcelable {
    public String commission_meta_id;
    public String commission_type;
    public String commission_value;
    public String revenue;
    public String description;

    /**
     * The empty constructor leaves every field null, for building instances outside a Parcel.
     */
    public CommissionPayoutModel() {
    }

    /**
     * Reads the five strings in the exact order writeToParcel emits them; changing the order on
     * either side mislabels values.
     */
    public CommissionPayoutModel(Parcel in) {
        commission_meta_id = in.readString();
        commission_type = in.readString();
        commission_value = in.readString();
        revenue = in.readString();
        description = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commission_meta_id);
        dest.writeString(commission_type);
        dest.writeString(commission_value);
        dest.writeString(revenue);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Creator<CommissionPayoutModel> CREATOR = new Creator<CommissionPayoutModel>() {
        @Override
        public CommissionPayoutModel createFromParcel(Parcel in) {
            return new CommissionPayoutModel(in);
        }

        @Override
        public CommissionPayoutModel[] newArray(int size) {
            return new CommissionPayoutModel[size];
        }
    };
}
