/*
 * Holds an order's customer, payment and promo details together with its addresses and payment
 * methods, and is Parcelable so Items can embed it. Each list is preceded in the parcel by a
 * presence byte: 0x01 followed by the list, or 0x00 alone. This way a null list comes back as null
 * rather than as an empty list. The Parcel constructor must read the strings, ints and flag bytes
 * in exactly the order writeToParcel emits them.
 */
package com.paytm.merchants.models.order.Items;

import android.os.Parcel;
import android.os.Parcelable;

import com.paytm.merchants.models.expresscheckout.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class Order implements Parcelable{
    public String customer_firstname;
    public String customer_lastname;
    public String created_at;
    public int payment_status;
    public String customer_email;
    public String promo_code;
    public String customer_id;
    public String promo_description;
    public String phone;
    public String title;
    public String channel_id;
    public String remote_ip;
    public String info;
    /**
     * Kept as the raw string, as is fraudScore; nothing here parses either value into a boolean or
     * a number.
     */
    public String isNewCustomer;
    public String fraudScore;
    public List<Address> address;
    public int isCOD;
    public int order_item_count;
    public List<PaymentMethod> payments;

    public Order(Parcel in) {
        customer_firstname = in.readString();
        customer_lastname = in.readString();
        created_at = in.readString();
        payment_status = in.readInt();
        customer_email = in.readString();
        promo_code = in.readString();
        customer_id = in.readString();
        promo_description = in.readString();
        phone = in.readString();
        title = in.readString();
        channel_id = in.readString();
        remote_ip = in.readString();
        info = in.readString();
        isNewCustomer = in.readString();
        fraudScore = in.readString();
        // A flag of 0x01 means a list follows. Any other value means address was null when written
        // and no list data follows, so nothing more is read for it.
        if (in.readByte() == 0x01) {
            address = new ArrayList<Address>();
            // readList appends into the fresh, empty ArrayList, so the list ends up holding
            // exactly the written elements.
            in.readList(address, Address.class.getClassLoader());
        } else {
            address = null;
        }
        isCOD = in.readInt();
        order_item_count = in.readInt();
        // Same presence-byte scheme as address; payments stays null when 0x00 was written.
        if (in.readByte() == 0x01) {
            payments = new ArrayList<PaymentMethod>();
            in.readList(payments, Address.class.getClassLoader());
        } else {
            payments = null;
        }
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customer_firstname);
        dest.writeString(customer_lastname);
        dest.writeString(created_at);
        dest.writeInt(payment_status);
        dest.writeString(customer_email);
        dest.writeString(promo_code);
        dest.writeString(customer_id);
        dest.writeString(promo_description);
        dest.writeString(phone);
        dest.writeString(title);
        dest.writeString(channel_id);
        dest.writeString(remote_ip);
        dest.writeString(info);
        dest.writeString(isNewCustomer);
        dest.writeString(fraudScore);
        // The flag byte is written even for null, because the reader always consumes one byte here
        // before isCOD. For example, two addresses write 0x01, then the list size and both
        // elements, then isCOD.
        if (address == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(address);
        }
        dest.writeInt(isCOD);
        dest.writeInt(order_item_count);
        if (payments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(payments);
        }
    }

    public Order() {
    }

}
