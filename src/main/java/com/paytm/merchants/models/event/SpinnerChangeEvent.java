/*
 * Carries a position and a fromNotification flag, both set through the only constructor.
 */
package com.paytm.merchants.models.event;

public class SpinnerChangeEvent {
    public boolean fromNotification = false;

    public int position;

    public SpinnerChangeEvent(int position, boolean fromNotification) {
        this.position = position;
        this.fromNotification = fromNotification;
    }
}
