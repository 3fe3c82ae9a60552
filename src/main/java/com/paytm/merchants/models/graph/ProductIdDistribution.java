/*
 * Wraps a list of Bucket entries, the same type ByDate holds.
 */
package com.paytm.merchants.models.graph;

import java.util.ArrayList;

public class ProductIdDistribution {

	public ArrayList<Bucket> buckets;

}
