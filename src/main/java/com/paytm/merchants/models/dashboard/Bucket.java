/*
 * One aggregation bucket: a numeric key with its string form, a document count, and nested price
 * and item-status distributions.
 */
package com.paytm.merchants.models.dashboard;

public class Bucket {
    public PriceDistribution price_distribution;
    public int doc_count;
    public ItemStatusDistribution item_status_distribution;
    public long key;
    public String key_as_string;
}
