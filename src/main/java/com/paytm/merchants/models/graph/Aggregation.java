/*
 * Root of the bucket data: a product list and a date list.
 */
package com.paytm.merchants.models.graph;

public class Aggregation {

	public ProductIdDistribution product_id_distribution;
	public ByDate by_date;

}
