/*
 * A message plus a list of Record entries; the list starts empty, not null.
 */
package com.paytm.merchants.models.attachment;

import java.util.ArrayList;
import java.util.List;

public class ImagesPath {
    public String message;
    public List<Record> records = new ArrayList<Record>();
}
