/*
 * Wraps one boolean, isShowing, which the constructor sets from its argument.
 */
package com.paytm.merchants.models.order;

public class OrderUIEvent {
    public boolean isShowing = false;

    public OrderUIEvent(boolean isShow) {
        isShowing = isShow;
    }
}
