package com.paytm.merchants.models.helpdesk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * This is the model class for Category_Data json array
 * received from sales force
 * Since we need to pass this object to new activities using intent
 * so we need to parcelize it
 * 
 */

public class HelpDeskCategory implements Parcelable {
	
	
	public String Category_Master_name;
	public String Category_Master_id;
	public ArrayList<SubCategory> Sub_Category ;
	
	
	
	public HelpDeskCategory(){	
		
	}
	
	@Override
	public String toString() {
		// Requires Category_Master_name to be set; a null name throws NullPointerException.
		return Category_Master_name.toString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		out.writeString(Category_Master_name);
		out.writeString(Category_Master_id);
		
		// The flag byte lets a null list come back as null, not as an empty list.
		if(Sub_Category == null){
			out.writeByte((byte) 0);
		}else{
			out.writeByte((byte) 1);
			out.writeList(Sub_Category);	
		}
		
		
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel.
	 */
	public static final Creator<HelpDeskCategory> CREATOR;
	
	static {		
		CREATOR = new Creator<HelpDeskCategory>() {

			@Override
			public HelpDeskCategory createFromParcel(Parcel in) {
				return new HelpDeskCategory(in);
			}

			@Override
			public HelpDeskCategory[] newArray(int size) {
				return new HelpDeskCategory[size];
			}

		};
	}

	
	public HelpDeskCategory(Parcel in) {
		
		this.Category_Master_name = in.readString();
		this.Category_Master_id = in.readString();
		
		if(in.readByte() == 1){
			Sub_Category = new ArrayList<SubCategory>();
			// This class's loader is used to recreate the SubCategory items written by writeList.
			in.readList(Sub_Category, HelpDeskCategory.class.getClassLoader());
		}else{
			Sub_Category = null;
		}
		
		
		
	}

}
