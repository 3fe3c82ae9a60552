/*
 * Full warehouse details nested in MultiWarehouseCatalog. Unlike Warehouse, latitude, longitude
 * and type are Strings here. default_wh and is_default are two separate int fields, and neither is
 * derived from the other.
 */
package com.paytm.merchants.models.response;

public class MultiWarehouseDetail {

    public String id;
    public String merchant_id;
    public String status;
    public String created_at;
    public String updated_at;
    public String nickname;
    public String name;
    public String state;
    public String city;
    public String address;
    public String type;
    public String pincode;
    public String warehouse_id;
    public int default_wh;
    public String service_id;
    public int is_default;
    public String latitude;
    public String longitude;
    public String service_tax_no;
    public String email;
    public String alt_email;
    public String phone;
    public String contact_person;
    public String alt_phone;
    public String bnpl_code;
}
