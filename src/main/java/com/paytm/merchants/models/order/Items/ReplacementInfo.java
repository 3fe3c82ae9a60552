/*
 * Pairs a parent item and order id with a child order and item id, along with the action taken, an
 * issue history id, its own id and a creation time. All eight fields are strings, parcelled in
 * declaration order. Items and ReplacementData both embed it with writeValue, so changing this
 * parcel layout changes what they carry.
 */
package com.paytm.merchants.models.order.Items;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplacementInfo implements Parcelable {
    public String parent_item_id;
    public String parent_order_id;
    public String id;
    public String issue_history_id;
    public String child_order_id;
    public String child_item_id;
    public String action;
    public String created_at;

    /**
     * Reads the eight strings in the order writeToParcel writes them. readString returns null for
     * any field that was null when written.
     */
    public ReplacementInfo(Parcel in) {
        parent_item_id = in.readString();
        parent_order_id = in.readString();
        id = in.readString();
        issue_history_id = in.readString();
        child_order_id = in.readString();
        child_item_id = in.readString();
        action = in.readString();
        created_at = in.readString();
    }

    public static final Creator<ReplacementInfo> CREATOR = new Creator<ReplacementInfo>() {
        @Override
        public ReplacementInfo createFromParcel(Parcel in) {
            return new ReplacementInfo(in);
        }

        @Override
        public ReplacementInfo[] newArray(int size) {
            return new ReplacementInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parent_item_id);
        dest.writeString(parent_order_id);
        dest.writeString(id);
        dest.writeString(issue_history_id);
        dest.writeString(child_order_id);
        dest.writeString(child_item_id);
        dest.writeString(action);
        dest.writeString(created_at);
    }

    public ReplacementInfo() {
    }
}
