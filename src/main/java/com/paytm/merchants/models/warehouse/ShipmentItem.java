/*
 * One shipment's merchant, source number, state, warehouse name, unit count and creation time,
 * with its history entries and products kept as lists.
 */
package com.paytm.merchants.models.warehouse;

import java.util.ArrayList;

public class ShipmentItem {
    public int merchant_id;
    public int source_number;
    public int state;
    public int action_required;
    public String created_at;
    public String warehouse_name;
    public int units_count;
    public ArrayList<ShipmentHistory> history;
    public ArrayList<ShipmentProduct> products;
}
