/*
 * Numeric value of a price aggregation, with its preformatted string form.
 */
package com.paytm.merchants.models.dashboard;

public class PriceDistribution {
    public float value;
    public String value_as_string;
}
