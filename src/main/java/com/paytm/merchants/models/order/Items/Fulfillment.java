/*
 * Describes one shipment of order items, with its shipper, tracking details and timestamps, and
 * parcels its eleven string fields in a fixed order. getTrackingUrl turns the stored tracking_url
 * template into a concrete link. It does this by substituting the fulfillment id, shipper id and
 * status into placeholders.
 */
package com.paytm.merchants.models.order.Items;

import android.os.Parcel;
import android.os.Parcelable;

public class Fulfillment implements Parcelable{
    public String id;
    public String status;
    public String shipper_id;
    /**
     * A template that may contain #FFID#, #ID# and #STATUS# placeholders; getTrackingUrl gives the
     * resolved link.
     */
    public String tracking_url;
    public String manifest_id;
    public String weight;
    public String shipping_description;
    public String tracking_number;
    public String created_at;
    public String delivered_at;
    public String fulfillment_response;

    public Fulfillment(Parcel in) {
        id = in.readString();
        status = in.readString();
        shipper_id = in.readString();
        tracking_url = in.readString();
        manifest_id = in.readString();
        weight = in.readString();
        shipping_description = in.readString();
        tracking_number = in.readString();
        created_at = in.readString();
        delivered_at = in.readString();
        fulfillment_response = in.readString();
    }

    public static final Creator<Fulfillment> CREATOR = new Creator<Fulfillment>() {
        @Override
        public Fulfillment createFromParcel(Parcel in) {
            return new Fulfillment(in);
        }

        @Override
        public Fulfillment[] newArray(int size) {
            return new Fulfillment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null unless tracking_url, id, shipper_id and status are all set, so a partly filled
     * fulfillment never yields a half-substituted link. Each replace swaps every occurrence of its
     * placeholder; for example, the template a/#ID#/#FFID#?s=#STATUS# with id 9, shipper_id 4 and
     * status 7 becomes a/4/9?s=7.
     */
    public String getTrackingUrl(){

        if(tracking_url != null
                && id != null
                && shipper_id != null
                && status != null)
            return tracking_url
                    .replace("#FFID#", id)
                    .replace("#ID#", shipper_id)
                    .replace("#STATUS#", status);
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field, since strings carry
        // no names in the parcel.
        dest.writeString(id);
        dest.writeString(status);
        dest.writeString(shipper_id);
        dest.writeString(tracking_url);
        dest.writeString(manifest_id);
        dest.writeString(weight);
        dest.writeString(shipping_description);
        dest.writeString(tracking_number);
        dest.writeString(created_at);
        dest.writeString(delivered_at);
        dest.writeString(fulfillment_response);
    }

    public Fulfillment() {
    }
}
