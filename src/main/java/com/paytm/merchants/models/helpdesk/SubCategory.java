package com.paytm.merchants.models.helpdesk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * This is the model class for Sub_Category json array
 * received from sales force
 * Since we need to pass this object to new activities using intent
 * so we need to parcelize it
 * 
 */

public class SubCategory implements Parcelable {
	
	public String id;
	public String name;
	/**
	 * Starts as an empty list, but unparceling a null list replaces it with null.
	 */
	public ArrayList<AdditionalCategory> Add_Category = new ArrayList<AdditionalCategory>();
	
	
	public SubCategory(){	
		
	}
	
	@Override
	public String toString() {
		// Requires name to be set; a null name throws NullPointerException.
		return name.toString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		out.writeString(id);
		out.writeString(name);
		
		if(Add_Category == null){
			out.writeByte((byte) 0);
		}else{
			out.writeByte((byte) 1);
			out.writeList(Add_Category);	
		}
		
		
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel.
	 */
	public static final Creator<SubCategory> CREATOR;
	
	static {		
		CREATOR = new Creator<SubCategory>() {

			@Override
			public SubCategory createFromParcel(Parcel in) {
				return new SubCategory(in);
			}

			@Override
			public SubCategory[] newArray(int size) {
				return new SubCategory[size];
			}

		};
	}

	public SubCategory(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		
		// Flag 0 sets Add_Category to null, overriding the empty list from the field initializer.
		if(in.readByte() == 1){
			Add_Category = new ArrayList<AdditionalCategory>();
			in.readList(Add_Category, SubCategory.class.getClassLoader());	
		}else{
			Add_Category = null;
		}
	}

}
