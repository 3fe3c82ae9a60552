/*
 * Binds a list of Authorization records into RecyclerView rows, one row per record. Each row shows
 * the store name, merchant id, brand, a status derived from two status fields, the category and
 * the last-update date. The adapter keeps the caller's list by reference, so the caller changes
 * that list and then notifies the adapter. Each holder inflates its row once and looks up its
 * views once, and each bind refills them.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.R;
import com.paytm.merchants.models.brandstore.Authorization;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class AuthorizationListAdapter extends RecyclerView.Adapter<AuthorizationListAdapter.ViewHolder> {
    public List<Authorization> mList;
    public Context mContext;

    public AuthorizationListAdapter(Context context, List<Authorization> orderList) {
        mList = orderList;
        mContext = context;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every field is set inside one try block. If any setter or helper throws, the trace is
        // printed and the fields after it keep whatever a recycled row last showed.
        final Authorization info = mList.get(position);
        try {
            // Tags the row view with its adapter position so a click handler can find the record.
            // The tag is overwritten on each rebind.
            holder.parent.setTag(position);
            holder.txtStoreName.setText(info.name);
            holder.txtMerchantId.setText(String.valueOf(info.merchant_id));
            holder.txtBrandName.setText(info.brand);
            // The status text comes from Utils, which combines the record's status with its
            // merchant_status.
            holder.txtStatus.setText(Utils.getAuthorizationStatus(info.status, info.merchant_status));
            holder.txtCategory.setText(info.category);
            holder.txtLastUpdate.setText(Utils.formatDate(info.updated_at, null));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent so its layout params apply, but with attach set to false
        // because RecyclerView adds the view itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.list_item_authorizations, viewGroup, false);

        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View parent;
        public TextView txtStoreName;
        public TextView txtMerchantId;
        public TextView txtStatus;
        public TextView txtCategory;
        public TextView txtBrandName;
        public TextView txtLastUpdate;
        public FrameLayout frmCancelAuthorization;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStoreName = (TextView) itemView.findViewById(R.id.txtStoreName);
            txtMerchantId = (TextView) itemView.findViewById(R.id.txt_mid);
            txtCategory = (TextView) itemView.findViewById(R.id.txt_category);
            txtBrandName = (TextView) itemView.findViewById(R.id.txt_brand_name);
            txtStatus = (TextView) itemView.findViewById(R.id.txt_status);
            txtLastUpdate = (TextView) itemView.findViewById(R.id.txt_last_updated);
            frmCancelAuthorization = (FrameLayout) itemView.findViewById(R.id.frm_cancel_authorization);
            // parent is the whole row view, the same view that onBindViewHolder tags with the
            // position.
            parent = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            frmCancelAuthorization.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }


    }


}
