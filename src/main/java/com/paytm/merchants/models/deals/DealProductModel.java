/*
 * Holds two parallel lists, the deal types and the product field definitions, for a deal product.
 */
package com.paytm.merchants.models.deals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealProductModel implements Serializable {

    /**
     * Both lists start empty, so getters return non-null lists unless a setter passes null.
     */
    public List<DealType> deal_types = new ArrayList<DealType>();
    public List<ProductFieldsModel> product_fields = new ArrayList<ProductFieldsModel>();

    public List<DealType> getDeal_types() {
        return deal_types;
    }

    public List<ProductFieldsModel> getProduct_fields() {
        return product_fields;
    }

    public void setDeal_types(List<DealType> deal_types) {
        this.deal_types = deal_types;
    }

    /**
     * Replaces the list reference rather than copying its items.
     */
    public void setProduct_fields(List<ProductFieldsModel> product_fields) {
        this.product_fields = product_fields;
    }
}
