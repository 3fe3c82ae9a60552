package com.paytm.merchants.models.response;

/**
 * Single stock quantity, nested in catalog and product records; it defaults to 0.
 */
public class Inventory {

    public int qty;
}
