/*
 * A catalogue node holding a name, id, return-policy id and vertical id, plus optional child
 * Items, with accessors for the scalar fields. It is Parcelable: writeToParcel writes the name, a
 * null-marker byte, the child list if present, then the three ints, and the Parcel constructor
 * reads them back in that same order. CREATOR uses that constructor to rebuild instances,
 * including nested children.
 */
package com.paytm.merchants.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Item implements Parcelable {

    public String name;
    public ArrayList<Item> items;
    public int id;
    public int return_policy_id;
    public int vertical_id;

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        public Item[] newArray(int size) {
            return new Item[size];
        }
    };


    public Item() {
        // Do Nothing
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(name);

        // 0 marks a null list and 1 a list that follows, so null survives the round trip instead
        // of becoming an empty list.
        if (items == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(items);
        }

        dest.writeInt(id);
        dest.writeInt(return_policy_id);
        dest.writeInt(vertical_id);
    }

    /**
     * The three ints are read as id, return_policy_id, then vertical_id; because all are ints,
     * swapping two reads would silently exchange their values rather than fail.
     */
    public Item(Parcel in) {
        name = in.readString();

        if (in.readByte() == 0x01) {
            items = new ArrayList<>();
            in.readList(items, Item.class.getClassLoader());
        } else {
            items = null;
        }

        id = in.readInt();
        return_policy_id = in.readInt();
        vertical_id = in.readInt();
    }


    public int getId() {
        return id;
    }

    /**
     * Returns the field itself, so changes a caller makes to this list show up in this Item; there
     * is no matching setter.
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getReturnPolicyId() {
        return return_policy_id;
    }

    public int getVerticalId() {
        return vertical_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReturnPolicyId(int return_policy_id) {
        this.return_policy_id = return_policy_id;
    }

    public void setVerticalId(int vertical_id) {
        this.vertical_id = vertical_id;
    }
}
