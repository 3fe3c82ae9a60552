/*
 * QR code record tied to a warehouse, held in plain public fields with no logic or checks.
 */
package com.paytm.merchants.models.qrcode;

public class QRCodeModel {
    public String warehouse_name;
    public boolean is_active;
    public String url;
    public String deeplink;
    public String warehouse_id;
    public String created_at;
    public String qr_code;
}
