/*
 * Payment summary with message text, a message id and amounts. Note that amount is a double while
 * the paid figures are floats.
 */
package com.paytm.merchants.models.dashboard;

public class PaymentResponse {
    public String msg;
    public String msg_id;
    public double amount;
    public float amount_paid;
    public float total_amount_paid;
}
