/*
 * Merchant profile fields. id is a String here, unlike the int id in MerchantAccountInfo. Most
 * flags and states, such as doc_status or warehouse_added, are also Strings, so callers compare
 * text rather than numbers. Only status and rpc_enabled are ints.
 */
package com.paytm.merchants.models.response;

public class MerchantInfo {

    public String id;
    public String name;
    public String company_name;
    public String mobile_no;
    public String email_id;
    public int status;
    public String tnc;
    public String info;
    public String created_at;
    public String business_name;
    public String doc_status;
    public String finance_kyc;
    public String business_info;
    public String sf_state;
    public String warehouse_added;
    public String display_name;
    public String paytm_verified;
    public String new_sf_state;
    public int rpc_enabled;
    public String max_shipping_days;
    public String lmd_enabled;
    public String business_type;
    public String reference_code;
    public String fulfillment_service;
}
