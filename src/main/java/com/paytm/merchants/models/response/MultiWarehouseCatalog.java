/*
 * Per-warehouse stock entry for a product, with the warehouse's details nested in warehouse_info.
 * Quantities and stock flags are Strings, while manage_stock is an int.
 */
package com.paytm.merchants.models.response;

public class MultiWarehouseCatalog {

    public String product_id;
    public String warehouse_id;
    public String quantity;
    public String status;
    public String service_id;
    public String location;
    public String inventory_status;
    public MultiWarehouseDetail warehouse_info;
    public String warehouse_quantity;
    public String in_stock;
    public int manage_stock;
}
