/*
 * Single-method callback reporting a decryption exception message to implementers.
 */
package com.paytm.utility;

public interface SPrefDecryptListener {
    void onDecryptException(String msg);
}
