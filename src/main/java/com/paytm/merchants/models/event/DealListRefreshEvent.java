/*
 * Carries one isRefresh flag, which stays false until a caller sets it.
 */
package com.paytm.merchants.models.event;

public class DealListRefreshEvent {
    public boolean isRefresh;
}
