/*
 * Wraps a list of Vertical entries that starts empty, not null.
 */
package com.paytm.merchants.models.category;

import java.util.ArrayList;

public class Verticals {
    public ArrayList<Vertical> verticals = new ArrayList<>();
}
