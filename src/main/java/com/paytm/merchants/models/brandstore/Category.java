/*
 * A named category holding nested SubCategory children; toString returns only the name.
 */
package com.paytm.merchants.models.brandstore;

import java.util.ArrayList;

public class Category {
    public String id;
    public String name;
    public ArrayList<SubCategory> cats;

    public String toString() {
        return name;
    }
}
