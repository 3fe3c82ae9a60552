/*
 * Holds return search filters as eight strings, all null until a caller assigns them.
 */
package com.paytm.merchants.models.event;

public class SearchReturnEvent {
    public String tabID;
    public String itemId;
    public String orderId;
    public String productId;
    public String trackingNo;
    public String status;
    public String shipper;
    public String warehouse;
}
