/*
 * Links a product id to one category's id and name.
 */
package com.paytm.merchants.models.response;

public class CategoryInfo {

    public int category_id;
    public String category_name;
    public int product_id;
}
