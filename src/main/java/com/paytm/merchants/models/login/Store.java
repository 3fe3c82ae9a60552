/*
 * Holds four store values: three int fields and one string field.
 */
package com.paytm.merchants.models.login;

public class Store {
	public int store_status;
	public int store_name;
	public String lmd_address;
	public int address;

}
