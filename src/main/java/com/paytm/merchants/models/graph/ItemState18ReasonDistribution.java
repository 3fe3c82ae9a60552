/*
 * Wraps a list of ItemStateBucket entries; Bucket uses it for both reason fields.
 */
package com.paytm.merchants.models.graph;

import java.util.ArrayList;

public class ItemState18ReasonDistribution {

	public ArrayList<ItemStateBucket> buckets;

}
