/*
 * Uploaded image group with selected and deleted flags and a list of per-image entries.
 */
package com.paytm.merchants.models.response;

import java.util.ArrayList;

public class ImageUploadResponse {
    public boolean selected;
    public boolean deleted= false;

    /**
     * Non-static inner class, so each instance needs an enclosing ImageUploadResponse.
     */
    public class ImageUploadData {
        public String info;
        public String dimension;
        public String url;
    }

    public String name;
    public ArrayList<ImageUploadData> images;
    public String folderName;
}
