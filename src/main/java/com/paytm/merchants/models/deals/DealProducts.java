/*
 * One deal product row, with its name, id, counts, voucher type, expiry, terms, status code and
 * migration flag. Fields are public and also reachable through plain getters and setters.
 */
package com.paytm.merchants.models.deals;

import java.io.Serializable;

public class DealProducts implements Serializable {
    public String name;
    /**
     * The redeemed, remaining and quantity counts are strings, so any arithmetic on them needs
     * parsing first, and blank or non-numeric values must be handled there.
     */
    public String redeemed;
    public String remaining;
    public String quantity;
    public String deal_voucher_type;
    /**
     * An int status, while the other deal models in this package keep status as a string or
     * boolean.
     */
    public int status;
    public String id;
    public String code_expiry_value;
    public String terms_and_condition;
    /**
     * Primitive, so it defaults to false when absent.
     */
    public boolean deal_migrated;

    public String getCode_expiry_value() {
        return code_expiry_value;
    }

    public String getDeal_voucher_type() {
        return deal_voucher_type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRedeemed() {
        return redeemed;
    }

    public String getRemaining() {
        return remaining;
    }

    public int getStatus() {
        return status;
    }

    public String getTerms_and_condition() {
        return terms_and_condition;
    }

    /**
     * Getter name follows the boolean is-prefix rule.
     */
    public boolean isDeal_migrated() {
        return deal_migrated;
    }

    public void setCode_expiry_value(String code_expiry_value) {
        this.code_expiry_value = code_expiry_value;
    }

    public void setDeal_migrated(boolean deal_migrated) {
        this.deal_migrated = deal_migrated;
    }

    public void setDeal_voucher_type(String deal_voucher_type) {
        this.deal_voucher_type = deal_voucher_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRedeemed(String redeemed) {
        this.redeemed = redeemed;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTerms_and_condition(String terms_and_condition) {
        this.terms_and_condition = terms_and_condition;
    }
}
