/*
 * Summarizes one payout settlement (merchant id, revenue and adjustment order counts, amount paid,
 * three display flags and a nullable list of DeductionModel entries) and parcels it. Booleans are
 * written as single bytes, and the list is preceded by a presence byte. The Parcel constructor
 * reads everything back in the same order.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PayoutDetail implements Parcelable {
    public int merchant_id ;

    public int revenue_order_count;

    public int adjustment_order_count;

    public String settled_at;

    public double amount_paid;

    public boolean showRevenue;
    public boolean showAdjustments;
    public boolean showMerchantRevenue;

    public List<DeductionModel> deductions = new ArrayList<>();

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(merchant_id);
        out.writeInt(revenue_order_count);
        out.writeInt(adjustment_order_count);
        out.writeString(settled_at);
        out.writeDouble(amount_paid);
        // Each flag is one byte, 0x01 for true and 0x00 for false. On read, any non-zero byte
        // counts as true.
        out.writeByte((byte) (showRevenue ? 0x01 : 0x00));
        out.writeByte((byte) (showAdjustments ? 0x01 : 0x00));
        out.writeByte((byte) (showMerchantRevenue ? 0x01 : 0x00));
        // A null list writes only 0x00. A present list writes 0x01 and then its writeList output,
        // so an empty list returns as empty, not null.
        if (deductions == null) {
            out.writeByte((byte) (0x00));
        } else {
            out.writeByte((byte) (0x01));
            out.writeList(deductions);
        }
    }

    public PayoutDetail() {

    }

    public static final Parcelable.Creator<PayoutDetail> CREATOR = new Creator<PayoutDetail>() {
        public PayoutDetail[] newArray(int size) {
            return new PayoutDetail[size];
        }

        public PayoutDetail createFromParcel(Parcel in) {
            return new PayoutDetail(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public PayoutDetail(Parcel in) {
        merchant_id = in.readInt();
        revenue_order_count = in.readInt();
        adjustment_order_count = in.readInt();
        settled_at = in.readString();
        amount_paid = in.readDouble();
        showRevenue = in.readByte() != 0x00;
        showAdjustments = in.readByte() != 0x00;
        showMerchantRevenue = in.readByte() != 0x00;
        byte deductionsFlag = in.readByte();
        // Only 0x01 restores a list. Otherwise deductions ends up null, even though the no-arg
        // constructor gives it an empty list.
        if (deductionsFlag == 0x01) {
            deductions = new ArrayList<DeductionModel>();
            in.readList(this.deductions, DeductionModel.class.getClassLoader());
        } else {
            deductions = null;
        }
    }


}
