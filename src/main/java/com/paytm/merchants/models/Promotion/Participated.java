/*
 * Public-field record of one participation entry, typed as a Promotion through the empty marker
 * interface.
 */
package com.paytm.merchants.models.Promotion;

public class Participated implements Promotion {
    public String id;
    public String promotion_name;
    public String merchant_id;
    public String participation_mode;
    public String merchant_phone;
    public int status;
    public String created_at;
    public String updated_at;
    public String promotion_id;
}
