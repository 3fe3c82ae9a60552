/*
 * One history entry: a status, a creation time as text, a source number and an action_required
 * value.
 */
package com.paytm.merchants.models.warehouse;

public class ShipmentHistory {
    public int status;
    public String created_at;
    public int source_number;
    public int action_required;
}
