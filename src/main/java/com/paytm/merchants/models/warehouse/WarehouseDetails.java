/*
 * Plain record for one warehouse, with public fields for ids, names, address, contact details, tax
 * numbers and coordinates. All of these are strings; only sla, status, is_default and type are
 * ints, so latitude and longitude must be parsed before any arithmetic.
 */
package com.paytm.merchants.models.warehouse;

public class WarehouseDetails {
    public String  id;
    public String  name;
    public String nickname;
    public String tin;
    public String address;
    public String city;
    public String state;
    public String pincode;
    public String phone;
    public String email;
    public String lat_lon_source;
    public String merchant_warehouse_id;
    public String contact_person;
    public String cst_no;
    public String service_tax_no;
    public String service_id;
    public String latitude;
    public String longitude;
    public String warehouse_id;
    public String alt_phone;
    public String alt_email;
    public String bnpl_code;
    public int sla;
    public int status;
    public String updated_at;
    /**
     * default_wh is a String while is_default is an int; both fields exist side by side, and
     * neither is derived from the other here.
     */
    public String default_wh;
    public int is_default;
    public String created_at;
    public String merchant_id;
    public String merchant_address_id;
    public String hash;
    public int type;

}
