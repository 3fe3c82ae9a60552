/*
 * Carries a position, and optionally before and after values. With the one-argument constructor,
 * before and after stay 0, and clearData starts as true in both constructors.
 */
package com.paytm.merchants.models.event;

public class PaymentEvent {

    public int position;
    public boolean clearData = true;

// for before and after request
    public long before, after;

    public PaymentEvent(int position) {
        this.position = position;
    }

    public PaymentEvent(int position, long before, long after) {
        this.position = position;
        this.before = before;
        this.after = after;
    }
}
