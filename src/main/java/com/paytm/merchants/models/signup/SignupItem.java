/*
 * Signup result holding an error text, a status, and a numeric code and subcode.
 */
package com.paytm.merchants.models.signup;

public class SignupItem {
    public String error;
    public String status;
    public int code;
    public int subcode;
}
