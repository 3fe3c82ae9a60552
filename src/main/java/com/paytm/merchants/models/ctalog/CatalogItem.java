/*
 * Pairs a count with a list of catalog responses in public fields; nothing here ties count to the
 * list's size.
 */
package com.paytm.merchants.models.ctalog;

import com.paytm.merchants.models.response.CatalogResponse;

import java.util.ArrayList;

public class CatalogItem {
    public int count;
    public ArrayList<CatalogResponse> products;

}
