/*
 * Empty interface with no methods, implemented by classes such as Participated.
 */
package com.paytm.merchants.models.Promotion;

public interface Promotion {
}
