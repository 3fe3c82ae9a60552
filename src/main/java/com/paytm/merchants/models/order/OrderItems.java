/*
 * Holds a count next to an array of Items; nothing here ties count to data.length.
 */
package com.paytm.merchants.models.order;

import com.paytm.merchants.models.order.Items.Items;

public class OrderItems{
    public int count;
    public Items[] data;
}
