/*
 * Result of redeeming a deal, with a status, a message, a redemption time and a status image link.
 * It is serializable and has bean-style accessors.
 */
package com.paytm.merchants.models.deals;

import java.io.Serializable;

public class DealRedeemModel implements Serializable {
    /**
     * Spelled status_img_url here but status_image_url in DealDetailModel, so the two cannot be
     * matched by field name.
     */
    public String status_img_url;
    public String status;
    public String message;
    /**
     * A time kept as an unparsed string.
     */
    public String redeemed_at;

    public String getMessage() {
        return message;
    }

    public String getRedeemed_at() {
        return redeemed_at;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_img_url() {
        return status_img_url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRedeemed_at(String redeemed_at) {
        this.redeemed_at = redeemed_at;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_img_url(String status_img_url) {
        this.status_img_url = status_img_url;
    }
}
