/*
 * Wraps the list of CategoryBucket entries that each Bucket can nest.
 */
package com.paytm.merchants.models.graph;

import java.util.ArrayList;

public class CategoryL1Distribution {

	public ArrayList<CategoryBucket> buckets;

}
