/*
 * Wraps one RejectData, created empty so data starts non-null.
 */
package com.paytm.merchants.models.newlogin;

public class RejectDocData {
    public RejectData data;

    public RejectDocData(){
        data=new RejectData();
    }
}
