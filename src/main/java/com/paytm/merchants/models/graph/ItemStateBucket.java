/*
 * One entry with an int key, a name and a count.
 */
package com.paytm.merchants.models.graph;

public class ItemStateBucket {

	public int key;
	public String name;
	public int doc_count;

}
