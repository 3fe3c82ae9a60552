/*
 * Holds warehouse detail records in a list that starts empty instead of null.
 */
package com.paytm.merchants.models.warehouse;

import java.util.ArrayList;

public class Warehouse {
    public ArrayList<WarehouseDetails> data;

    public Warehouse() {
        data=new ArrayList<>();
    }
}
