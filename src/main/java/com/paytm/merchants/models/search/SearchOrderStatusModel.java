/*
 * Status entry holding a priority, an admin label and a state, all assigned by its single
 * constructor.
 */
package com.paytm.merchants.models.search;

public class SearchOrderStatusModel {
    public int priority;
    public String admin_label;
    public String state;

    public SearchOrderStatusModel(int priority, String admin_label, String state) {
        this.priority = priority;
        this.admin_label = admin_label;
        this.state = state;
    }
}
