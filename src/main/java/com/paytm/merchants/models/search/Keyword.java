/*
 * Holds one keyword's text in a public field.
 */
package com.paytm.merchants.models.search;

public class Keyword {
    public String text;
}
