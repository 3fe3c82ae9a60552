/*
 * Public string fields for a lead stage and a document rejection reason.
 */
package com.paytm.merchants.models.account;

public class Data {
    public String PT_Lead_Stage__c;
    public String PT_Doc_Rejection_Reason__c;
}
