/*
 * Message text plus a standalone flag, nested in catalog and product records.
 */
package com.paytm.merchants.models.response;

public class Info {
    public String message;
    public boolean standalone;
}
