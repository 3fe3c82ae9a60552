/*
 * Holds six nullable string attributes for a commission and writes them to and reads them from a
 * Parcel strictly in declaration order.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Logs implements Parcelable{
	public String SHIPPERTYPE;
	public String DELIVERYZONE;
	public String FC;
	public String WEIGHT;
	public String item_status ;
	public String reason;
	@Override
	public void writeToParcel(Parcel out, int flags) {

		// All six fields are strings, so reordering them would not fail at read time but would
		// silently swap values; keep the constructor's order identical.
		out.writeString(SHIPPERTYPE);
		out.writeString(DELIVERYZONE);
		out.writeString(FC);
		out.writeString(WEIGHT);
		out.writeString(item_status);
		out.writeString(reason);

	}

	public Logs() {

	}

	public static final Parcelable.Creator<Logs> CREATOR = new Creator<Logs>() {
		public Logs[] newArray(int size) {
			return new Logs[size];
		}

		public Logs createFromParcel(Parcel in) {
			return new Logs(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public Logs(Parcel in) {
		SHIPPERTYPE = in.readString();
		DELIVERYZONE = in.readString();
		FC = in.readString();
		WEIGHT = in.readString();
		item_status = in.readString();
		reason = in.readString();
	}
}
