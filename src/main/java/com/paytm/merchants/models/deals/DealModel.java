/*
 * Holds a deal count, a status flag and the list of deal products. It is serializable and exposes
 * its fields both directly and through accessors.
 */
package com.paytm.merchants.models.deals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealModel implements Serializable {
    public int deals_count;
    public boolean status;
    /**
     * Starts empty, so it is not null until setProducts replaces it.
     */
    public List<DealProducts> products = new ArrayList<DealProducts>();

    public int getDeals_count() {
        return deals_count;
    }

    public List<DealProducts> getProducts() {
        return products;
    }

    public boolean isStatus() {
        return status;
    }

    public void setDeals_count(int deals_count) {
        this.deals_count = deals_count;
    }

    /**
     * Stores the given reference, so later changes to the caller's list show through here.
     */
    public void setProducts(List<DealProducts> products) {
        this.products = products;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
