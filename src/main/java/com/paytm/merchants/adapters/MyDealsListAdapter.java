/*
 * Lists a merchant's deals in a RecyclerView, showing each deal's name, expiry, review or active
 * state, voucher type, and remaining and redeemed counts. onBindViewHolder fills a holder from a
 * DealProducts item and wires two actions. The edit button opens CreateAndUpdateDealActivity with
 * the item. The status switch calls enableOrDisableProduct, which sends a PUT. Both the status it
 * sends and its success handling key off the status label's current text, so the label, not the
 * switch, holds the state being toggled.
 */
package com.paytm.merchants.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.deals.CreateAndUpdateDealActivity;
import com.paytm.merchants.models.deals.DealProducts;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDealsListAdapter extends RecyclerView.Adapter<MyDealsListAdapter.ViewHolder> {

    public List<DealProducts> dealProductsList;
    public Context mContext;
    public LayoutInflater inflater;

    public MyDealsListAdapter(Context context, List<DealProducts> dealProductsList) {
        this.dealProductsList = dealProductsList;
        mContext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sends a PUT to catalogUrl and shows a progress dialog until either callback runs. The status
     * parameter is computed from mStatusText when Volley builds the body: an "inactive" label
     * sends 1 and any other label sends 0. On success the label is flipped to match, e.g. Inactive
     * becomes Active in green. On error only the dialog is dismissed, so the label stays as it
     * was.
     */
    public void enableOrDisableProduct(String catalogUrl, final SwitchCompat statusDealToggle, final boolean isChecked, final TextView mStatusText) {
        final ProgressDialog progressDialog = Utils.showProgressDialog(mContext, null, null);
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, catalogUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();

                            // The label still holds the pre-request state here, so it decides
                            // which way to flip.
                            if (mStatusText.getText().toString().equalsIgnoreCase(mContext.getString(R.string.inactive))) {
                                mStatusText.setText(mContext.getString(R.string.active));
                                mStatusText.setTextColor(Color.parseColor("#7CC576"));
                            } else {
                                mStatusText.setText(mContext.getString(R.string.inactive));
                                mStatusText.setTextColor(Color.parseColor("#F44336"));
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headersNotification = new HashMap<String, String>();

                // Session cookie read from preferences each time headers are built, sent as
                // ff.sid=<value>;.
                String cook = "ff.sid=" + AppSharedPreference.getString("ff.sid", null, mContext) + ";";
                headersNotification.put("Cookie", cook);
                return headersNotification;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();

                if (mStatusText.getText().toString().equalsIgnoreCase(mContext.getString(R.string.inactive))) {
                    param.put("status", String.valueOf(1));
                } else {
                    param.put("status", String.valueOf(0));
                }
                return param;
            }
        };

        // Adding request to request queue
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }


    @Override
    public int getItemCount() {
        return dealProductsList.size();
    }

    /**
     * Replaces the backing list reference without notifying, so the caller has to notify the
     * adapter for the change to show.
     */
    public void setList(List<DealProducts> list) {
        dealProductsList = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DealProducts info = dealProductsList.get(position);

        try {
            // Detaches the previous listener before setChecked below; otherwise the programmatic
            // change on a recycled holder would fire the old item's listener and send a status
            // request.
            holder.statusDealToggle.setOnCheckedChangeListener(null);
            holder.dealNameText.setText(info.getName());
            if (info.getCode_expiry_value() != null) {
                // Values shorter than 4 characters are treated as a day count, e.g. "30" with the
                // valid-days label. Longer values are treated as a date shown as "dd MMM yyyy". A
                // null value clears both texts.
                if (info.getCode_expiry_value().length() < 4) {
                    holder.dealDateText.setText(info.getCode_expiry_value());
                    holder.dealDateLabelText.setText(mContext.getString(R.string.valid_days_text));
                } else {
                    holder.dealDateText.setText(Utils.formatDealDate(info.getCode_expiry_value(), "dd MMM yyyy"));
                    holder.dealDateLabelText.setText(mContext.getString(R.string.valid_till_text));
                }
            } else {
                holder.dealDateText.setText("");
                holder.dealDateLabelText.setText("");
            }

            // Only migrated deals show the switch and an Active/Inactive label, with status 1
            // shown as active and anything else as inactive; other deals hide the switch and read
            // Being Reviewed.
            if (info.isDeal_migrated()) {
                holder.statusDealToggle.setVisibility(View.VISIBLE);
                if (info.getStatus() == 1) {
                    holder.statusDealToggle.setChecked(true);
                    holder.dealStatusText.setText("Active");
                } else {
                    holder.statusDealToggle.setChecked(false);
                    holder.dealStatusText.setText("Inactive");
                }
            } else {
                holder.statusDealToggle.setVisibility(View.GONE);
                holder.dealStatusText.setText("Being Reviewed");
            }

            // A null or empty voucher type hides the label; "deal" in any letter case shows Deal,
            // and every other value shows Voucher.
            if (info.getDeal_voucher_type() == null || info.getDeal_voucher_type().equalsIgnoreCase("")) {
                holder.dealVoucherTypeText.setVisibility(View.GONE);
            } else {
                holder.dealVoucherTypeText.setVisibility(View.VISIBLE);
                if (info.getDeal_voucher_type().equalsIgnoreCase("deal")) {
                    holder.dealVoucherTypeText.setText("Deal");
                } else {
                    holder.dealVoucherTypeText.setText("Voucher");
                }
            }
            holder.quantityDealText.setText(info.getRemaining());
            holder.redeemedDealText.setText(info.getRedeemed());

            holder.btnDealEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CreateAndUpdateDealActivity.class);
                    // The whole item goes to the edit screen as an extra, alongside its voucher
                    // type and an update flag.
                    intent.putExtra("dealDetailData", info);
                    intent.putExtra("deal_voucher_type", info.getDeal_voucher_type());
                    intent.putExtra("isFromUpdate", true);
                    mContext.startActivity(intent);
                }
            });

            holder.statusDealToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The request URL is built from the deal id; the status that is sent comes
                    // from the label text inside enableOrDisableProduct.
                    String urlDealEdit = UrlBuilder.getProductDetailUrl(mContext, String.valueOf(info.getId()));
                    enableOrDisableProduct(urlDealEdit, holder.statusDealToggle, isChecked, holder.dealStatusText);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_deals, null);
        return new ViewHolder(view);
    }

    /**
     * Holds the row's child views, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dealNameText, dealStatusText, quantityDealText, redeemedDealText,
                dealDateText, dealDateLabelText, dealVoucherTypeText;
        public SwitchCompat statusDealToggle;
        public Button btnDealEdit;

        public ViewHolder(View view) {
            super(view);

            dealNameText = (TextView) view.findViewById(R.id.dealNameText);
            dealStatusText = (TextView) view.findViewById(R.id.dealStatusText);
            quantityDealText = (TextView) view.findViewById(R.id.quantityDealText);
            redeemedDealText = (TextView) view.findViewById(R.id.redeemedDealText);
            dealDateText = (TextView) view.findViewById(R.id.dealDateText);
            statusDealToggle = (SwitchCompat) view.findViewById(R.id.statusDealToggle);
            btnDealEdit = (Button) view.findViewById(R.id.btnDealEdit);
            dealVoucherTypeText = (TextView) view.findViewById(R.id.dealVoucherTypeText);
            dealDateLabelText = (TextView) view.findViewById(R.id.dealDateLabelText);
        }
    }

}
