/*
 * Bundles the figures behind an expected payout: fourteen string fields plus a list of
 * CommissionPayoutModel entries. The whole model moves through an Android Parcel. writeToParcel
 * emits the strings in declaration order, then a presence byte and the list. The Parcel
 * constructor, called through CREATOR, reads everything back in that order. The list elements go
 * out through Parcel.writeList and come back through readList, which relies on
 * CommissionPayoutModel's own CREATOR.
 */
package com.paytm.merchants.models.category;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ExpectedPayoutModel implements Parcelable {
    public String price;
    public String isLMD;
    public String created_at;
    public String weight;
    public String product_id;
    public String category_id;
    public String shipper_id;
    public String shipper_type;
    public String effectiveDate;
    public String delivery_zone;
    public String weight_item;
    public String logistics;
    public String merchant_payable;
    public String service_tax;
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with null when the sender's
     * list was null.
     */
    public List<CommissionPayoutModel> commissions = new ArrayList<>();

    public ExpectedPayoutModel() {
    }

    /**
     * The field initializer on commissions runs before this body, and the branch below overwrites
     * it either way.
     */
    public ExpectedPayoutModel(Parcel in) {
        price = in.readString();
        isLMD = in.readString();
        created_at = in.readString();
        weight = in.readString();
        product_id = in.readString();
        category_id = in.readString();
        shipper_id = in.readString();
        shipper_type = in.readString();
        effectiveDate = in.readString();
        delivery_zone = in.readString();
        weight_item = in.readString();
        logistics = in.readString();
        merchant_payable = in.readString();
        service_tax = in.readString();
        // Example: a sender whose commissions is null writes 0x00, so this branch is skipped and
        // the list ends up null, not empty.
        if (in.readByte() == 0x01) {
            commissions = new ArrayList<CommissionPayoutModel>();
            // The class loader lets readList find CommissionPayoutModel and its CREATOR for each
            // element.
            in.readList(commissions, CommissionPayoutModel.class.getClassLoader());
        } else {
            commissions = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(isLMD);
        dest.writeString(created_at);
        dest.writeString(weight);
        dest.writeString(product_id);
        dest.writeString(category_id);
        dest.writeString(shipper_id);
        dest.writeString(shipper_type);
        dest.writeString(effectiveDate);
        dest.writeString(delivery_zone);
        dest.writeString(weight_item);
        dest.writeString(logistics);
        dest.writeString(merchant_payable);
        dest.writeString(service_tax);
        // The presence byte must come before the list so the reader knows whether to call
        // readList.
        if (commissions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(commissions);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ExpectedPayoutModel> CREATOR = new Parcelable.Creator<ExpectedPayoutModel>() {
        @Override
        public ExpectedPayoutModel createFromParcel(Parcel in) {
            return new ExpectedPayoutModel(in);
        }

        @Override
        public ExpectedPayoutModel[] newArray(int size) {
            return new ExpectedPayoutModel[size];
        }
    };
}
