package com.paytm.merchants.models.response;

/**
 * Merchant bank details record. Account number, IFSC code and bank id are Strings, so leading
 * zeros and letters are kept as given. No value is checked.
 */
public class Finance {

    public int id;
    public int merchant_id;
    public String bank_id;
    public String bank_name;
    public String branch_name;
    public String ifsc_code;
    public String bank_account_no;
    public String sap_id;
    public String beneficiary_name;
    public String cancelled_check_path;
    public String finance_compliance;
    public String updated_at;
}
