/*
 * Carries one payout entry's status text, type, visibility flag, payable amount, reason and
 * settlement string, parceled in field order for the order models' payout lists.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Payout implements Parcelable{
	public String payout_status_text;
	public String type;
	public boolean show;
	public double merchantPayable;
	public String reason;
	public String settled_at;
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(payout_status_text);
		out.writeString(type);
		// The boolean is stored as one byte, 0x01 for true and 0x00 for false, and the reader
		// treats any non-zero byte as true.
		out.writeByte((byte) (show ? 0x01 : 0x00));
		out.writeDouble(merchantPayable);
		out.writeString(reason);
		out.writeString(settled_at);
	}
	public Payout() {

	}
	public static final Parcelable.Creator<Payout> CREATOR = new Creator<Payout>() {
		public Payout[] newArray(int size) {
			return new Payout[size];
		}
		public Payout createFromParcel(Parcel in) {
			return new Payout(in);
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

	public Payout(Parcel in) {
		payout_status_text = in.readString();
		type = in.readString();
		show = in.readByte() != 0x00;
		merchantPayable = in.readDouble();
		reason = in.readString();
		settled_at = in.readString();
	}

}
