/*
 * Wallet payout record that can be passed between Android components as a Parcel. writeToParcel
 * flattens the seven fields, and the Parcel constructor, reached through CREATOR, reads them back.
 * Both must use the same order: one double, then five strings, then one int. Adding or reordering
 * a field on one side without the other shifts every later read.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Wallet implements Parcelable {

    public double amount;
    public String reference_number;
    public String status;
    public String payment_date;
    public String beneficiary_name;
    public String payout_mode;
    public int code;

    /**
     * Empty constructor for building an instance field by field; every field starts at its Java
     * default.
     */
    public Wallet() {
    }

    public Wallet(Parcel in) {
        amount = in.readDouble();
        reference_number = in.readString();
        status = in.readString();
        payment_date = in.readString();
        beneficiary_name = in.readString();
        payout_mode = in.readString();
        code = in.readInt();
    }

    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel in) {
            return new Wallet(in);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeString(reference_number);
        dest.writeString(status);
        dest.writeString(payment_date);
        dest.writeString(beneficiary_name);
        dest.writeString(payout_mode);
        dest.writeInt(code);
    }
}
