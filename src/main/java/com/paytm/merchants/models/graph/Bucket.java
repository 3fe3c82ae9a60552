/*
 * One bucket entry reused by both the product list and the date list, so any field may be unset;
 * both reason fields share one bucket-list type.
 */
package com.paytm.merchants.models.graph;

public class Bucket {

	public String sku;
	public String name;
	public String key_as_string;
	public long key;
	public int doc_count;

	public CategoryL1Distribution category_L1_distribution;
	public ItemState18ReasonDistribution item_state_18_reason_distribution;
	public ItemState18ReasonDistribution item_state_8_reason_distribution;
	public PriceDistribution price_distribution;
	public ProductIdPriceSum product_id_price_sum;

}
