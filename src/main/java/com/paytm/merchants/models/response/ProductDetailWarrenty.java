/*
 * Single warranty text field.
 */
package com.paytm.merchants.models.response;

import com.google.gson.annotations.SerializedName;

public class ProductDetailWarrenty {

    /**
     * Maps the key "Warranty Summary", which contains a space, onto this field.
     */
    @SerializedName("Warranty Summary")
    public String warranty;
}
