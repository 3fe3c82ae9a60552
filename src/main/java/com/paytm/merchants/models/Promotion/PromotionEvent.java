/*
 * Declares an empty class with no fields or methods.
 */
package com.paytm.merchants.models.Promotion;

public class PromotionEvent{
}
