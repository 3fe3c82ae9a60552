package com.paytm.merchants.models.helpdesk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * This is the model class for FieldSet json string received from sales force
 * Since we need to pass this object to new activities using intent
 * so we need to parcelize it
 *
 */

public class FieldSet implements Parcelable{
	
	public String label;
	public String datatype;

	public String ApiName;
	public ArrayList<String> picklistvalues;
	public boolean required;

	@Override
	public String toString() {
		// Requires label to be set; a null label throws NullPointerException.
		return label.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		out.writeString(label);
		out.writeString(datatype);
		out.writeString(ApiName);
		
		// The flag byte lets a null list come back as null, not as an empty list.
		if(picklistvalues == null){
			out.writeByte((byte) 0);
		}else{
			out.writeByte((byte) 1);
			out.writeList(picklistvalues);	
		}
		
		out.writeByte((byte) (required ? 1 : 0));
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel.
	 */
	public static final Creator<FieldSet> CREATOR;
	
	static {		
		CREATOR = new Creator<FieldSet>() {

			@Override
			public FieldSet createFromParcel(Parcel in) {
				return new FieldSet(in);
			}

			@Override
			public FieldSet[] newArray(int size) {
				return new FieldSet[size];
			}

		};
	}

	public FieldSet(Parcel in) {
		this.label = in.readString();
		this.datatype = in.readString();
		this.ApiName = in.readString();
		if(in.readByte() == 1){
			picklistvalues = new ArrayList<String>();
			// The items are Strings, written and read back by writeList and readList.
			in.readList(picklistvalues, FieldSet.class.getClassLoader());
		}else{
			picklistvalues = null;
		}
		
		this.required = in.readByte() != 0;     //myBoolean == true if byte != 0

	}

}
