/*
 * Plain holder for invoice data: a list of per-item entries, each with an IMEI, name, SKU,
 * fulfillment id, item id and integer price.
 */
package com.paytm.merchants.models.order;

import java.util.ArrayList;

public class OrderGenerateInvoice {
    public ArrayList<Data> data;

    /**
     * Data is an inner class, not a static one, so creating it directly requires an enclosing
     * OrderGenerateInvoice instance.
     */
    public class Data {
        public String imei;
        public String name;
        public String sku;
        public long fulfillment_id;
        public long item_id;
        public int price;
    }
}
