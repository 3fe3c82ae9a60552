/*
 * Pairs a list of brandstore Brand entries with a list of Category entries.
 */
package com.paytm.merchants.models.brandstore;

import java.util.ArrayList;

public class BrandCategory {
    public ArrayList<Brand> brands;
    public ArrayList<Category> categories;
}
