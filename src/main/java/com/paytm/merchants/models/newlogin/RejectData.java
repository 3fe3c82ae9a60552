/*
 * Groups nine string values about agreement, rejection, acceptance and stage flags; every field
 * stays null until something assigns it.
 */
package com.paytm.merchants.models.newlogin;

public class RejectData {
    public String PT_Agreement_OK_Version__c;
    public String Business_Info_L1_L2__c;
    public String Warehouse_Info_L1_L2__c;
    public String Finance_Rejection_L1_L2__c;
    public String TnC_accepted__c;
    public String PT_Lead_Stage__c;
    public String BusinessFlagStages__c;
    public String WarehouseFlagStages__c;
    public String FinanceKycFlagStages__c;
}
