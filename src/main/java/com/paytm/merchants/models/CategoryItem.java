/*
 * A category node with a name, id, image URL and optional child CategoryItems, made Parcelable so
 * it can travel in a Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR uses that constructor to rebuild instances.
 */
package com.paytm.merchants.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryItem implements Parcelable {

    public String name;
    public ArrayList<CategoryItem> items;
    public int category_id;

    public static final Parcelable.Creator<CategoryItem> CREATOR = new Parcelable.Creator<CategoryItem>() {
        public CategoryItem createFromParcel(Parcel in) {
            return new CategoryItem(in);
        }

        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };
    public String image_url;

    public CategoryItem() {
        // Do Nothing
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(name);

        // A marker byte records whether the list is null: 0 means null, 1 means a list follows, so
        // the reader can restore null instead of an empty list.
        if (items == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(items);
        }

        dest.writeInt(category_id);
        dest.writeString(image_url);
    }

    /**
     * Reads must match the write order of name, marker byte, list, category_id, then image_url;
     * changing one side alone misaligns every later field.
     */
    public CategoryItem(Parcel in) {
        name = in.readString();

        if (in.readByte() == 0x01) {
            items = new ArrayList<>();
            // The class loader lets readList rebuild nested children as CategoryItem objects
            // through CREATOR.
            in.readList(items, CategoryItem.class.getClassLoader());
        } else {
            items = null;
        }

        category_id = in.readInt();
        image_url = in.readString();
    }
}
