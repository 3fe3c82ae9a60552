/*
 * Return policy with an integer id, its text and an integer status.
 */
package com.paytm.merchants.models.category;

public class ReturnPolicy {
    public int id;
    public String policy_text;
    public int status;
}
