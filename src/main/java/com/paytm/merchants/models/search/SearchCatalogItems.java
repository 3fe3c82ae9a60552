/*
 * Holds a list of keywords that starts as an empty list rather than null.
 */
package com.paytm.merchants.models.search;

import java.util.ArrayList;
import java.util.List;

public class SearchCatalogItems {
    public List<Keyword> keywords;

    public SearchCatalogItems() {
        keywords = new ArrayList<>();
    }
}
