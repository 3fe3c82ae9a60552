/*
 * Describes one attachment by name, type, access URI and integer size.
 */
package com.paytm.merchants.models.attachment;

public class Record {
    public String name;
    public String type;
    public String access_uri;
    public int size;

}
