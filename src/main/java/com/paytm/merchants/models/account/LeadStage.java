/*
 * Wraps a single Data object in a field named data.
 */
package com.paytm.merchants.models.account;

public class LeadStage {
    public Data data;
}
