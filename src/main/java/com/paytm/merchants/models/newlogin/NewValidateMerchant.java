/*
 * Groups three int values with a nested NewStore, which starts null.
 */
package com.paytm.merchants.models.newlogin;

public class NewValidateMerchant {
    public int tnc;
    public int new_sf_state;
    public int phone;
    public NewStore store;

}
