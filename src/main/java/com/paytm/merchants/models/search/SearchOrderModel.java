/*
 * Named entry with a url and an id; its text form is just the name.
 */
package com.paytm.merchants.models.search;

public class SearchOrderModel {
    public String name;
    public String url;
    public int id;

    @Override
    public String toString() {
        return name;
    }
}
