/*
 * Pairs a fromTime string with a toTime string, both set once through the constructor.
 */
package com.paytm.merchants.models.event;

public class TimeChooser {
    public String fromTime, toTime;

    public TimeChooser(String fromTime, String toTime) {
        this.fromTime = fromTime;
        this.toTime = toTime;
    }
}
