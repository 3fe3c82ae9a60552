/*
 * Merchant profile with nested lists of addresses, finance records and KYC records.
 */
package com.paytm.merchants.models.response;

import java.util.ArrayList;
import java.util.List;

public class MerchantAccountInfo {

    public int id;
    public String name;
    public String company_name;
    public String mobile_no;
    public String email_id;
    public int status;
    public String info;
    public String created_at;

    /**
     * All three lists start empty rather than null, so callers can iterate right after
     * construction unless a list is later reassigned to null.
     */
    public List<Address> address = new ArrayList<>();
    public List<Finance> finance = new ArrayList<>();
    public List<Kyc> kyc = new ArrayList<>();

}
