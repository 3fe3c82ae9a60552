/*
 * Per-product shipment counts: quantity sent and received, QC pass and fail, plus an
 * action_required value.
 */
package com.paytm.merchants.models.warehouse;

public class ShipmentProduct {
    public String product_id;
    public int quantity_sent;
    public int qc_pass;
    public int quantity_received;
    public int qc_fail;
    public int action_required;

    public ShipmentProduct() {
    }
}
