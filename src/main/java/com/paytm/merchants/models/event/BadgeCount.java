/*
 * Holds a count and a position, plus a fromOrder flag, all set once through the constructor.
 */
package com.paytm.merchants.models.event;

public class BadgeCount {
    public int count, position;
    public boolean fromOrder;

    public BadgeCount(int count, int position, boolean fromOrder) {
        this.count = count;
        this.position = position;
        this.fromOrder = fromOrder;
    }

}
