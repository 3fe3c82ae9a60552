package com.paytm.merchants.models.category;

import java.util.HashMap;

public class DescriptionModel {
    public String title;
    public String description;
    /**
     * Null until assigned; no initializer creates the map.
     */
    public HashMap<String, String> attributes;

}
