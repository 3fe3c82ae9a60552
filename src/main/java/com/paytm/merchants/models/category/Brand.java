/*
 * Brand with an integer id, unlike the string id in brandstore's Brand.
 */
package com.paytm.merchants.models.category;

public class Brand {
    public int id;
    public String name;
}
