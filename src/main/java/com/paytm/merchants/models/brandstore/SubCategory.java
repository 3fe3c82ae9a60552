/*
 * Tree node whose cats list holds further SubCategory entries; toString gives the name.
 */
package com.paytm.merchants.models.brandstore;

import java.util.ArrayList;

public class SubCategory {
    public String id;
    public String name;
    public ArrayList<SubCategory> cats;

    public String toString() {
        return name;
    }
}
