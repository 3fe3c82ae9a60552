/*
 * Carries a product id and an update flag, both set only through the constructor.
 */
package com.paytm.merchants.models.ctalog;

public class UpdateCatalogEvent {

    public String productId;
    /**
     * Boxed, so it can hold null as well as true or false.
     */
    public Boolean isUpdate;

    public UpdateCatalogEvent(String productId,Boolean isUpdate) {
        this.productId = productId;
        this.isUpdate = isUpdate;
    }
}
