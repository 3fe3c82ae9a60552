/*
 * Four int fields, one for each payment type code; each defaults to 0.
 */
package com.paytm.merchants.models.response;

public class PayTypeSupported {

    public int DC;
    public int CC;
    public int NB;
    public int COD;
}
