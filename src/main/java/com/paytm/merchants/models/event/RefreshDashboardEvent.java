/*
 * Carries a single position index, set once through its constructor.
 */
package com.paytm.merchants.models.event;

public class RefreshDashboardEvent {
    public int position;

    public RefreshDashboardEvent(int position) {
        this.position = position;
    }
}
