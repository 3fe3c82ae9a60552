/*
 * Single-method interface; implementers provide onPopBackStack.
 */
package com.paytm.merchants.utils;

public interface BackPressedFragment {

    void onPopBackStack();
}
