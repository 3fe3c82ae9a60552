/*
 * Groups three int values with one nested Store, which starts null.
 */
package com.paytm.merchants.models.login;

public class ValidationLoginItem {
	public int tnc;
	public int sf_state;
	public int phone;
	public Store store;
}
