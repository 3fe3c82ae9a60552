/*
 * Carries a single query string as a plain, mutable event payload.
 */
package com.paytm.merchants.models.event;

public class AddFromCatalogEvent {
    public String query;
}
