/*
 * Wraps a list of CategoryItem entries, each of which can nest further items.
 */
package com.paytm.merchants.models;

import java.util.ArrayList;

public class Category {

    public ArrayList<CategoryItem> items;

}
