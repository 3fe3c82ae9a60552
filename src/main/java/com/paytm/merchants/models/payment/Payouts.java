/*
 * Holds three Wallet entries named WALLET, PG and COD, each starting as a new Wallet, and parcels
 * them in that order as nested Parcelables.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Payouts implements Parcelable{
	public Wallet WALLET = new Wallet();
	public Wallet PG = new Wallet();
	public Wallet COD = new Wallet();

	@Override
	public void writeToParcel(Parcel out, int flags) {

		out.writeParcelable(WALLET, flags);
		out.writeParcelable(PG, flags);
		out.writeParcelable(COD, flags);

	}

	public Payouts() {

	}

	public static final Parcelable.Creator<Payouts> CREATOR = new Creator<Payouts>() {
		public Payouts[] newArray(int size) {
			return new Payouts[size];
		}

		public Payouts createFromParcel(Parcel in) {
			return new Payouts(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads back in the write order. Because all three share the Wallet type, a reorder would not
	 * fail but would swap the entries.
	 */
	public Payouts(Parcel in) {
		WALLET = in.readParcelable(Wallet.class.getClassLoader());
		PG = in.readParcelable(Wallet.class.getClassLoader());
		COD = in.readParcelable(Wallet.class.getClassLoader());
	}
}
