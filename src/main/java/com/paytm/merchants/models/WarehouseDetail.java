/*
 * Pairs a warehouse id with its name; toString returns the id, so anything that displays it via
 * toString shows the id.
 */
package com.paytm.merchants.models;

public class WarehouseDetail {
    public String id;
    public String name;

    @Override
    public String toString() {
        return id;
    }
}
