/*
 * Holds one int value together with its string form, value_as_string.
 */
package com.paytm.merchants.models.graph;

public class PriceDistribution {

	public int value;
	public String value_as_string;

}
