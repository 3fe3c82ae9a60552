/*
 * Carries a fromInQC flag that defaults to false and is set from the updateQuantity argument of
 * the constructor.
 */
package com.paytm.merchants.models.event;

public class RefreshCatalogEvent {

    public boolean fromInQC = false;

    public RefreshCatalogEvent(boolean updateQuantity) {
        this.fromInQC = updateQuantity;
    }

    public RefreshCatalogEvent() {

    }
}
