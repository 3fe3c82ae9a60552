/*
 * Holds the product field definitions for the model that ResponseDealType stores under
 * SGV_PRODUCT.
 */
package com.paytm.merchants.models.deals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SvgProductModel implements Serializable {
    /**
     * Starts empty, and the setter replaces the reference without copying.
     */
    public List<ProductFieldsModel> product_fields = new ArrayList<ProductFieldsModel>();

    public List<ProductFieldsModel> getProduct_fields() {
        return product_fields;
    }

    public void setProduct_fields(List<ProductFieldsModel> product_fields) {
        this.product_fields = product_fields;
    }
}
