/*
 * Groups one merchant profile with its address, finance, KYC and warehouse records.
 */
package com.paytm.merchants.models.response;

import java.util.ArrayList;
import java.util.List;

public class NewMerchantAccountInfo {

    /**
     * merchant and all four lists start non-null, so reading them right after construction gives
     * empty values, not null.
     */
    public MerchantInfo merchant = new MerchantInfo();
    public List<Address> address = new ArrayList<>();
    public List<Finance> finance = new ArrayList<>();
    public List<Kyc> kyc = new ArrayList<>();
    public List<Warehouse> warehouse = new ArrayList<>();
}
