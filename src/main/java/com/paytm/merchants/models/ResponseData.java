/*
 * Plain holder for the string fields of a server reply: error, message, url and msg.
 */
package com.paytm.merchants.models;

public class ResponseData {

    public String error;
    public String message;
    public String url;
    public String msg;
}
