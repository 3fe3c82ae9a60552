/*
 * Describes one deal voucher's details, such as expiry, redemption time, status text and image,
 * message and terms. Its public fields are mirrored by getter and setter pairs. It implements
 * Serializable so an instance can go through standard Java serialization, which every field type
 * here supports.
 */
package com.paytm.merchants.models.deals;

import java.io.Serializable;

public class DealDetailModel implements Serializable {
    public String deal_voucher_type;
    /**
     * Dates are kept as strings and are never parsed in this class, so format checks fall to
     * whoever reads them.
     */
    public String code_expiry_date;
    public String redeemed_at;
    public String product_name;
    public String status;
    public String message;
    public String terms_conditions;
    public String status_image_url;
    /**
     * Primitive, so it is false unless set.
     */
    public boolean is_redeemed;

    /**
     * Getters return fields as stored. Because the fields are public, direct writes bypass the
     * setters.
     */
    public String getCode_expiry_date() {
        return code_expiry_date;
    }

    public String getDeal_voucher_type() {
        return deal_voucher_type;
    }

    public String getMessage() {
        return message;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getRedeemed_at() {
        return redeemed_at;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_image_url() {
        return status_image_url;
    }

    public String getTerms_conditions() {
        return terms_conditions;
    }

    /**
     * Named by the boolean is-prefix rule, which doubles the field's own is_ prefix.
     */
    public boolean isIs_redeemed() {
        return is_redeemed;
    }

    public void setCode_expiry_date(String code_expiry_date) {
        this.code_expiry_date = code_expiry_date;
    }

    public void setDeal_voucher_type(String deal_voucher_type) {
        this.deal_voucher_type = deal_voucher_type;
    }

    public void setIs_redeemed(boolean is_redeemed) {
        this.is_redeemed = is_redeemed;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setRedeemed_at(String redeemed_at) {
        this.redeemed_at = redeemed_at;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_image_url(String status_image_url) {
        this.status_image_url = status_image_url;
    }

    public void setTerms_conditions(String terms_conditions) {
        this.terms_conditions = terms_conditions;
    }
}
