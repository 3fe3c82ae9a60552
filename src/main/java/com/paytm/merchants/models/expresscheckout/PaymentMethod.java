/*
 * Wraps one payment method string in an object that standard Java serialization can write.
 */
package com.paytm.merchants.models.expresscheckout;

public class PaymentMethod implements java.io.Serializable {
    public String payment_method;

    public PaymentMethod() {
    }
}
