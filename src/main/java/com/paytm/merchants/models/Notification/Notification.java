/*
 * Plain notification model whose public fields are set and read directly, with no behavior beyond
 * the defaults below.
 */
package com.paytm.merchants.models.Notification;

public class Notification {
    public String title;
    public String detail;
    public int readStatus;
    public String imageUrl;
    public String date;
    public int notificationCategory;
    public String webLinkUrl;
    public int notificationId;

    /**
     * Every string starts empty and every number starts at zero, so no field is null right after
     * construction.
     */
    public Notification() {
        title = "";
        detail = "";
        readStatus = 0;
        imageUrl = "";
        date = "";
        notificationCategory = 0;
        webLinkUrl = "";
        notificationId = 0;
    }
}
