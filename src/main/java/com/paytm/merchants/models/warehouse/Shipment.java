/*
 * Holds a list of shipment items together with a separate count field.
 */
package com.paytm.merchants.models.warehouse;

import java.util.ArrayList;

public class Shipment {
    public ArrayList<ShipmentItem> data;
    public int count;
}
