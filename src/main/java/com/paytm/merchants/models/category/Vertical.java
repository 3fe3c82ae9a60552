/*
 * Vertical identified by an integer id, with a string label.
 */
package com.paytm.merchants.models.category;

public class Vertical {
    public int id;
    public String label;
}
