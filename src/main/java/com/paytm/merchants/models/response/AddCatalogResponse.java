/*
 * Holds a count and a list of catalog entries; count is a separate field, not derived from data's
 * size.
 */
package com.paytm.merchants.models.response;

import java.util.ArrayList;

public class AddCatalogResponse {

    public int count;
    public ArrayList<CatalogResponse> data;

}
