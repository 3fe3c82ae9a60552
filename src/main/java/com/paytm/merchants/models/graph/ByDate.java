/*
 * Wraps a list of Bucket entries, the type ProductIdDistribution also holds.
 */
package com.paytm.merchants.models.graph;

import java.util.ArrayList;

public class ByDate {

	public ArrayList<Bucket> buckets;

}
