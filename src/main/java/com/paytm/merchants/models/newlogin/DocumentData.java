/*
 * Pairs a message with image records; the list starts as an empty list rather than null.
 */
package com.paytm.merchants.models.newlogin;

import java.util.ArrayList;
import java.util.List;

public class DocumentData {
    public String message;
    public List<ImageRecords> records;

    public DocumentData()
    {
        records = new ArrayList<>();
    }

}
