/*
 * Plain field holder for one merchant-level payment row, mostly strings with a few int codes; it
 * is not Parcelable and has no methods.
 */
package com.paytm.merchants.models.payment;

public class MerchantLevelModel {
	public String merchant_id_name;
	public String reco_date;
	public String revenue_meta_description;
	public String fc_charge_type;
	public String amount_payable;
	public String vat;

	public String fc_name;
	public String quantity;
	public String size;
	public String amount;

	public String order_at;
	public int direction;
	public String direction_text;
	public String status_text;
	public int status;
	public int revenue_meta_id;
	public String type;

	public String product_id_name;
}
