/*
 * Wraps a month string, which toString returns unchanged, possibly null.
 */
package com.paytm.merchants.models.payment;

public class PaymentGroupDetail {

	public String month;

	@Override
	public String toString() {
		return month ;
	}
}
