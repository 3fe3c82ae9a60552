/*
 * Carries a tab id, an int checked value and a fromSelectAll flag, all set through the
 * constructor.
 */
package com.paytm.merchants.models.event;

public class SelectAllEvent {
    public String tabID;
    public int checked;
    public boolean fromSelectAll;

    public SelectAllEvent(String tabID, int checked, boolean fromSelectAll) {
        this.tabID = tabID;
        this.checked = checked;
        this.fromSelectAll = fromSelectAll;
    }
}
