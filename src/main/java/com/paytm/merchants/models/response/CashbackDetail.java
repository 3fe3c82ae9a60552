/*
 * Cashback offer details; every field, including priority, effective_price and savings, is stored
 * as a String.
 */
package com.paytm.merchants.models.response;

public class CashbackDetail {

    public String valid_upto;
    public String code;
    public String offerText;
    public String priority;
    public String effective_price;
    public String savings;
    public String terms;
    public String terms_title;
}
