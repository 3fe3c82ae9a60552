/*
 * Holds one postal and contact address attached to an order and lets it travel between Android
 * components as a Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: fourteen strings, then the int status. Adding, removing or reordering
 * a field in only one of the two methods makes every later field read from the wrong slot. CREATOR
 * is what the Parcel machinery calls to rebuild an instance or to size an array.
 */
package com.paytm.merchants.models.order.Items;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable{
    public String id;
    public String order_id;
    public String state;
    public String pincode;
    public String lastname;
    public String firstname;
    public String address;
    public String address2;
    public String city;
    public String email;
    public String phone;
    public String altphone;
    public String country;
    public String created_at;
    /**
     * Kept as an int rather than a string, so it is the one field read and written with
     * readInt/writeInt, at the very end of the parcel.
     */
    public int status;

    public Address(Parcel in) {
        id = in.readString();
        order_id = in.readString();
        state = in.readString();
        pincode = in.readString();
        lastname = in.readString();
        firstname = in.readString();
        address = in.readString();
        address2 = in.readString();
        city = in.readString();
        email = in.readString();
        phone = in.readString();
        altphone = in.readString();
        country = in.readString();
        created_at = in.readString();
        status = in.readInt();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so there is nothing special to flag to
        // the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(order_id);
        dest.writeString(state);
        dest.writeString(pincode);
        dest.writeString(lastname);
        dest.writeString(firstname);
        dest.writeString(address);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(altphone);
        dest.writeString(country);
        dest.writeString(created_at);
        dest.writeInt(status);
    }

    /**
     * Leaves every string null and status 0; the parcel path uses the other constructor instead.
     */
    public Address() {
    }
}
