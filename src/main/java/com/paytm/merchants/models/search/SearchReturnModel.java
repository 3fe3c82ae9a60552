/*
 * Wraps a list of SearchOrderModel entries held in the shipper field.
 */
package com.paytm.merchants.models.search;

import java.util.List;

public class SearchReturnModel {
    public List<SearchOrderModel> shipper;
}
