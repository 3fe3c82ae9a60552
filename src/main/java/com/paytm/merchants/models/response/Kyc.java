/*
 * Merchant KYC record that pairs each document number or name with a file path field. merchant_id
 * is a String here, although Address and Finance use an int.
 */
package com.paytm.merchants.models.response;

public class Kyc {

    public int id;
    public String merchant_id;
    public String pan_card_name;
    public String pan_card_no;
    public String address_proof;
    public String id_proof;
    public String vat_no;
    public String pan_card_file_path;
    public String address_proof_file_path;
    public String id_proof_file_path;
    public String vat_no_file_path;
    public String updated_at;

}
