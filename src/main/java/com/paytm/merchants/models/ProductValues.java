/*
 * Describes one product attribute: its name, allowed values and units, which start as empty lists
 * rather than null, plus int and boolean flags.
 */
package com.paytm.merchants.models;

import java.util.ArrayList;

public class ProductValues {

    public String name;
    public ArrayList<String> values = new ArrayList<>();
    public ArrayList<String> unit = new ArrayList<>();
    public int mandatory;
    public boolean isDimension;
    public int show;

}
