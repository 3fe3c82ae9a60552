/*
 * Top-level holder whose single aggregations field leads to all bucket data.
 */
package com.paytm.merchants.models.graph;

public class GMVResponse {

	public Aggregation aggregations;

}
