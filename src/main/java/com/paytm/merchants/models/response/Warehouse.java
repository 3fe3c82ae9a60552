/*
 * Warehouse record listed under NewMerchantAccountInfo. Longitude and latitude are doubles, so a
 * missing position reads as 0.0. The tax numbers tin, gst and cst_no are Strings.
 */
package com.paytm.merchants.models.response;

public class Warehouse {

    public String id;
    public int is_default;
    public String merchant_id;
    public String name;
    public int type;
    public String address;
    public String city;
    public String state;
    public String pincode;
    public double longitude;
    public double latitude;
    public String tin;
    public String gst;
    public String cst_no;
    public int status;
    public String warehouse_id;
    public String lat_lon_source;
    public int self_invoice;
}
