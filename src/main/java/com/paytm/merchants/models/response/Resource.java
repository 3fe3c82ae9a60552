/*
 * Resource entry linked to a product through product_id, with no logic.
 */
package com.paytm.merchants.models.response;

public class Resource {
    public int id;
    public String type;
    public int position;
    public String value;
    public String created_at;
    public int status;
    public int product_id;
}
