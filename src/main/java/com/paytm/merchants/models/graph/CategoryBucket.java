/*
 * One category entry: a name, a count and its nested price sum.
 */
package com.paytm.merchants.models.graph;

public class CategoryBucket {

	public String name;
	public int doc_count;

	public CategoryL1PriceSum category_L1_price_sum;

}
