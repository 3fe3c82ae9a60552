/*
 * Shows one row per warehouse entry of a product's multi-warehouse catalog. Each row has a name,
 * an editable stock count and an active/inactive switch. getView binds each MultiWarehouseCatalog
 * into a recycled row, and edits to the stock field and taps on the switch write straight back
 * into the list objects the adapter shares with its caller. updateWarehouseDetailRequest turns one
 * entry into a JSON body through getJsonMultiWarehouseAdd and sends it as a PUT to the seller
 * inventory API. On a "Success" reply it rewrites that entry's status and refreshes the list.
 */
package com.paytm.merchants.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.response.MultiWarehouseCatalog;
import com.paytm.merchants.models.response.MultiWarehouseDetail;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiWarehouseListAdapter extends ArrayAdapter<MultiWarehouseCatalog> {
    /**
     * The same list instance handed to ArrayAdapter's constructor, so quantity edits and status
     * flips made through it are what both getView and the base adapter see.
     */
    public ArrayList<MultiWarehouseCatalog> multiWarehouseList;
    public Context context;

    /**
     * Cached child views of one inflated row, stored as the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    public class ViewHolder {
        public TextView warehouseNameText;
        public EditText stockNoEditText;
        public TextView statusText;
        public SwitchCompat switchActionBtn;
        public ImageView editableImageView;
        /**
         * Position this row was last bound to; the stock TextWatcher reads it at edit time, so
         * typing lands in the item the recycled row currently shows rather than the one it first
         * showed.
         */
        public int ref;
    }

    public MultiWarehouseListAdapter(Context context, ArrayList<MultiWarehouseCatalog> multiWarehouseList) {
        super(context, R.layout.list_item_warehouse_catalog_detail, multiWarehouseList);
        this.multiWarehouseList = multiWarehouseList;
        this.context = context;
    }

    /**
     * Builds {"data":[{...}]} for one entry. quantity is added only for service_id "0", the same
     * case in which getView enables the stock field. inventory_status is sent inverted from the
     * entry's current value: "0" sends 1, "1" sends 0, and any other value sends 0. If a put
     * throws, the trace is printed and the partly filled root is still returned.
     */
    private JSONObject getJsonMultiWarehouseAdd(MultiWarehouseCatalog mWarehouse , String qty) {

        JSONObject root = new JSONObject();
        JSONObject parameters = new JSONObject();
        try {
            if (mWarehouse.warehouse_info.service_id.equalsIgnoreCase("0")) {
                parameters.put("quantity", qty);
            }
            parameters.put("manage_stock", mWarehouse.manage_stock);
            parameters.put("warehouse_id", mWarehouse.warehouse_id);
            parameters.put("product_id", mWarehouse.product_id);
            parameters.put("absolute", 1);
            int status = 0;
            if (mWarehouse.inventory_status.equalsIgnoreCase("0")) {
                status = 1;
            } else if (mWarehouse.inventory_status.equalsIgnoreCase("1")) {
                status = 0;
            }
            parameters.put("inventory_status", status);
            JSONArray data = new JSONArray();
            data.put(parameters);
            root.put("data", data);
            data.toString();
            Log.d("merchant", "send obj: " + root.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;

    }

    private void updateAdapter() {
        notifyDataSetChanged();
    }


    /**
     * Last row view returned by getView; it is reassigned on every call and shared across all
     * positions.
     */
    public View row;

    /**
     * Sends one entry to the inventory endpoint of the merchant id stored in preferences, which
     * defaults to "0" when none is stored. A progress dialog is shown before the request and
     * dismissed in both the success and the error callback.
     */
    private void updateWarehouseDetailRequest(final MultiWarehouseCatalog mWarehouse , String qty) {
        String sellerShopId = AppSharedPreference.getString("merchant_id", "0", getContext());

        final ProgressDialog progressDialogDetail = Utils.showProgressDialog(getContext(), null, null);

        final String inventoryUrl;
        String urlForInventory = "https://api.seller-portal.example/v3/merchant/" + sellerShopId + "/inventory?";
        inventoryUrl = UrlBuilder.getApiUrl(context, urlForInventory);
        StringRequest stringRequest = new StringRequest(getContext(), Request.Method.PUT, inventoryUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialogDetail.dismiss();
                            Log.d("merchant", "response: " + response);


                            // Expects a body like {"data":[{"message":"Success","status":"1"}]}
                            // and reads only the first element; a parse failure is caught below
                            // and leaves the entry unchanged.
                            JSONObject root = new JSONObject(response);

                            JSONObject jsonResponse = root.getJSONArray("data").getJSONObject(0);

                            String message = jsonResponse.getString("message");
                            if (message.equalsIgnoreCase("Success")) {
                                String status = jsonResponse.getString("status");
                                // Status "0" maps to DISABLED; every other value, including an
                                // unexpected one, maps to ACTIVE.
                                if (status.equalsIgnoreCase("0")) {
                                    mWarehouse.status = "DISABLED";
                                } else {
                                    mWarehouse.status = "ACTIVE";
                                }
                                updateAdapter();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialogDetail.dismiss();
                        NetworkResponse networkResponse = error.networkResponse;
                        // networkResponse is null when no HTTP response came back, for example on
                        // a timeout, so the error body is logged only when present.
                        if (networkResponse != null) {
                            Log.d("error response", new String(networkResponse.data));
                        }
                        error.printStackTrace();
                    }
                }

        );

        // Body and headers are attached before the request is queued, because the queue may
        // dispatch it as soon as it is added.
        String body = getJsonMultiWarehouseAdd(mWarehouse , qty).toString();
        stringRequest.setBody(body);

        HashMap<String, String> headersWarehouse = new HashMap<>();
        headersWarehouse.put("Content-Type", "application/json");

        stringRequest.setHeader(headersWarehouse);

        VolleyWrapper.getRequestQueue().add(stringRequest);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        row = convertView;
        final MultiWarehouseCatalog mWarehouse = multiWarehouseList.get(position);
        final ViewHolder holder;
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_warehouse_catalog_detail, null);
            holder.stockNoEditText = (EditText) row.findViewById(R.id.stockNoEditText);
            holder.warehouseNameText = (TextView) row.findViewById(R.id.warehouseNameText);
            holder.statusText =  row.findViewById(R.id.statusText);
            holder.switchActionBtn = row.findViewById(R.id.switchActionBtn);
            holder.editableImageView =  row.findViewById(R.id.editableImageView);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.ref = position;
        MultiWarehouseDetail mWarehouseDetail = mWarehouse.warehouse_info;
        String name = mWarehouseDetail.name;
        // Only entries with service_id "0" allow editing the stock count; the others hide the edit
        // icon and disable the field.
        if(mWarehouseDetail.service_id.equalsIgnoreCase("0")){
            holder.editableImageView.setVisibility(View.VISIBLE);
            holder.stockNoEditText.setEnabled(true);
        }else{
            holder.editableImageView.setVisibility(View.GONE);
            holder.stockNoEditText.setEnabled(false);
        }

        // An empty warehouse name falls back to the merchant-warehouse label string.
        if(name.equalsIgnoreCase("")){
            holder.warehouseNameText .setText(context.getResources().getString(R.string.warehouse_merchant_name));
        }else {
            holder.warehouseNameText.setText(name);
        }
        holder.stockNoEditText.setText(mWarehouse.quantity);

        // An inventory_status other than "0" or "1" leaves the status text and the switch as the
        // recycled row had them.
        if (mWarehouse.inventory_status.equalsIgnoreCase("0")) {
            holder.statusText.setText(context.getResources().getString(R.string.inactive_text));
            holder.switchActionBtn.setChecked(false);
        } else  if (mWarehouse.inventory_status.equalsIgnoreCase("1")){
            holder.statusText.setText(context.getResources().getString(R.string.active_text));
            holder.switchActionBtn.setChecked(true);
        }

        holder.stockNoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes through holder.ref rather than the captured position, so the item this
                // row currently shows is the one updated.
                multiWarehouseList.get(holder.ref).quantity = s.toString();
            }
        });
        holder.switchActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping flips only the in-memory inventory_status and the row's text and switch;
                // no request is sent from here.
                if (mWarehouse.inventory_status.equalsIgnoreCase("0")) {
                    holder.statusText.setText(context.getResources().getString(R.string.active_text));
                    mWarehouse.inventory_status = "1";
                    holder.switchActionBtn.setChecked(true);
                } else if (mWarehouse.inventory_status.equalsIgnoreCase("1")) {
                    holder.statusText.setText(context.getResources().getString(R.string.inactive_text));
                    mWarehouse.inventory_status = "0";
                    holder.switchActionBtn.setChecked(false);
                }
            }
        });
        return row;
    }
}
