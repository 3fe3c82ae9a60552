/*
 * Groups a state code, an order and a catalog entry into one model.
 */
package com.paytm.merchants.models.dashboard;

import com.paytm.merchants.models.order.Items.Items;
import com.paytm.merchants.models.response.CatalogResponse;

public class HomeOrderCatalogModel {
    public int state;
    public Items order;
    /**
     * Starts as an empty CatalogResponse, so it is not null after construction, unlike order.
     */
    public CatalogResponse catalog = new CatalogResponse();
}
