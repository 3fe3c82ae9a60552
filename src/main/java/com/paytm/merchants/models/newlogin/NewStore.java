/*
 * Holds five int values for one store; all default to zero.
 */
package com.paytm.merchants.models.newlogin;

public class NewStore {
    public int bussiness_info;
    public int store_status;
    public int store_name;
    public int warehouse_added;
    public int finance_kyc;

}
