/*
 * Wraps a bucket list, so a Bucket can nest further buckets through this type.
 */
package com.paytm.merchants.models.dashboard;

import java.util.ArrayList;

public class ItemStatusDistribution {
    public ArrayList<Bucket> buckets;
}
