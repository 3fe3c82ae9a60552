/*
 * Carries one category entry with its id, name, field sets and display flags, and turns it into an
 * Android Parcel and back so it can be handed between components. writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor must read them in exactly that order; adding a
 * field means changing both at the same place in the sequence.
 */
package com.paytm.merchants.models.helpdesk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * This is the model class for Additional_Data json string received from sales force
 * Since we need to pass this object to new activities using intent
 * so we need to parcelize it
 *
 */

public class AdditionalCategory implements Parcelable{
	
	public String id;
	public String name;

	public String knowledgebank;
	public ArrayList<FieldSet> fieldset;

	public boolean shwUpld;
	public boolean UpldRequired;
	public String TextToBeVisibleNew;
	public boolean OnlyTextVisible;
	

	@Override
	public String toString() {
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
		out.writeString(knowledgebank);
		
		// A 0 or 1 byte comes before the list so the reader can restore a null list as null
		// instead of an empty one.
		if(fieldset == null){
			out.writeByte((byte) 0);
		}else{
			out.writeByte((byte) 1);
			out.writeList(fieldset);	
		}

		// Booleans go out as single bytes, 1 for true and 0 for false.
		out.writeByte((byte) (shwUpld ? 1 : 0)); //if myBoolean == true, byte == 1
		out.writeByte((byte) (UpldRequired ? 1 : 0));
		out.writeString(TextToBeVisibleNew);
		out.writeByte((byte) (OnlyTextVisible ? 1 : 0));
		
	}
	
	public static final Creator<AdditionalCategory> CREATOR;
	
	static {		
		CREATOR = new Creator<AdditionalCategory>() {

			@Override
			public AdditionalCategory createFromParcel(Parcel in) {
				return new AdditionalCategory(in);
			}

			@Override
			public AdditionalCategory[] newArray(int size) {
				return new AdditionalCategory[size];
			}

		};
	}

	public AdditionalCategory(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.knowledgebank = in.readString();
		if(in.readByte() == 1){
			fieldset = new ArrayList<FieldSet>();
			in.readList(fieldset, AdditionalCategory.class.getClassLoader());
		}else{
			fieldset = null;
		}
		this.shwUpld = in.readByte() != 0;     //myBoolean == true if byte != 0
		this.UpldRequired = in.readByte() != 0;
		this.TextToBeVisibleNew = in.readString();
		this.OnlyTextVisible = in.readByte() != 0;
		
	}

	public AdditionalCategory() {
		
	}

}
