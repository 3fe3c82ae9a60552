/*
 * Lets the user pick a warehouse from a list and hands the choice back to the hosting Activity as
 * its result. Each row shows the name and a comma-joined address, and the select button carries
 * the row position as its tag. onClick uses that tag to build an Intent with "w_id" and "w_name"
 * extras, sets RESULT_OK and finishes the Activity. An Activity that started this screen for a
 * result then receives the pick.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.R;
import com.paytm.merchants.models.response.Warehouse;

import java.util.List;

public class WarehouseSelectAdapter extends RecyclerView.Adapter<WarehouseSelectAdapter.ViewHolder> implements View.OnClickListener {

    public List<Warehouse> list;
    /**
     * Typed as Activity rather than Context because onClick calls setResult and finish on it.
     */
    public Activity ctx;
    public ViewGroup parent;

    public WarehouseSelectAdapter(List<Warehouse> list, Activity ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<Warehouse> getList() {
        return list;
    }

    public void setList(List<Warehouse> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Warehouse item = list.get(position);

        holder.txtName.setText(item.name);
        // Parts are joined with ", "; address "A", city "B", state "C" and pincode "D" give "A, B,
        // C, D", and any null part appears as the text "null".
        String add = item.address + ", " + item.city + ", " + item.state + ", " + item.pincode;
        holder.txtAddress.setText(add);

        holder.btnSelect.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_select_warehouse, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        this.parent = parent;
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The row's root view also reports clicks here, but only the select frame's id returns a
        // result.
        if (v.getId() == R.id.frm_button) {
            int position = Integer.parseInt(v.getTag().toString());
            Warehouse w = list.get(position);
            String id = w.warehouse_id;
            // The returned name is the warehouse name followed by the same comma-joined address
            // shown in the row.
            String name = w.name + ", " + w.address + ", " + w.city + ", " + w.state + ", " + w.pincode;

            Intent intent = new Intent();
            intent.putExtra("w_id", id);
            intent.putExtra("w_name", name);

            // The result must be set before finish so that it is delivered when this Activity
            // closes.
            ctx.setResult(Activity.RESULT_OK, intent);
            ctx.finish();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtName;
        public TextView txtAddress;
        public FrameLayout btnSelect;
        public View parent;

        public ViewHolder(View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            txtAddress = (TextView) itemView.findViewById(R.id.txt_address);
            btnSelect = (FrameLayout) itemView.findViewById(R.id.frm_button);

            this.parent = itemView;
            parent.setOnClickListener(WarehouseSelectAdapter.this);
            btnSelect.setOnClickListener(WarehouseSelectAdapter.this);
        }
    }
}
