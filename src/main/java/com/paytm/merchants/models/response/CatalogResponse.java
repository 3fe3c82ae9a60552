/*
 * One catalog product entry with nested Info and Inventory objects, which stay null unless set.
 * price and mrp are ints, so they hold no fractional part, and total_quantity is a long.
 */
package com.paytm.merchants.models.response;

public class CatalogResponse {
    public String sku;
    public String name;
    public int visibility;
    public String id;
    public int merchant_id;
    public int price;
    public int mrp;
    public boolean seller_extension;
    public int status;
    public String paytm_sku;
    public boolean config_extension;
    public String thumbnail;
    public int in_stock;
    public Info info;
    public Inventory inventory;
    public long total_quantity;
    public String shipUnit;
    public String type;

}
