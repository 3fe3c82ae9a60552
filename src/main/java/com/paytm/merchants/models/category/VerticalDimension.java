/*
 * Links a vertical id to a category id, both as integers.
 */
package com.paytm.merchants.models.category;

public class VerticalDimension {
    public int vertical_id;
    public int category_id;
}
