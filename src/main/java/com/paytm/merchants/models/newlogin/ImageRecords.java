/*
 * Holds five string attributes of one image record, all null by default.
 */
package com.paytm.merchants.models.newlogin;

public class ImageRecords {
    public String size;
    public String type;
    public String name;
    public String access_uri;
    public String last_modified;
}
