/*
 * Holds two payment summaries, one under paid_info and one under unpaid_info.
 */
package com.paytm.merchants.models.dashboard;

public class PaymentData {
    public PaymentResponse paid_info;
    public PaymentResponse unpaid_info;
}
