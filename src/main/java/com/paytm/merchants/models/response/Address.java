/*
 * Merchant address record; pin_code is a String, so leading zeros are kept.
 */
package com.paytm.merchants.models.response;

public class Address {

    public int id;
    public int merchant_id;
    public String address;
    public String state;
    public String city;
    public String pin_code;
    public String updated_at;
    public int type;
}
