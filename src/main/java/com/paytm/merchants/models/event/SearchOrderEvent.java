/*
 * Holds order search filters as strings that default to null, with tabID left unset and an
 * isDigital flag that defaults to false.
 */
package com.paytm.merchants.models.event;

public class SearchOrderEvent {
    public String tabID;
    public String status = null;
    public String order_id = null;
    public String sku = null;
    public String id = null;
    public String fulfillment_id = null;
    public String tracking_number = null;
    public String shipper_id = null;
    public String manifest_id = null;
    public boolean isDigital = false;
}
