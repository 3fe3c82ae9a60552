/*
 * Lists warehouses, each row with a button that opens CreateShipmentActivity for that warehouse.
 * Binding fills in the id, name, address and phone text and stores the row's position as the
 * button's tag. The adapter is the click listener for both the row and the button; onClick reads
 * the tag back to pick the warehouse. The tab id given at construction is forwarded unchanged as
 * the "tabid" extra.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.warehouse.CreateShipmentActivity;
import com.paytm.merchants.models.warehouse.WarehouseDetails;

import java.util.List;

public class WarehouseListAdapter extends RecyclerView.Adapter<WarehouseListAdapter.ViewHolder> implements View.OnClickListener {

    public List<WarehouseDetails> list;
    public Context ctx;
    public ViewGroup parent;
    /**
     * Not used for display; it only travels to CreateShipmentActivity as the "tabid" extra.
     */
    public int tabID;

    public WarehouseListAdapter(List<WarehouseDetails> list, Context ctx, int tabID) {
        this.list = list;
        this.ctx = ctx;
        this.tabID = tabID;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<WarehouseDetails> getList() {
        return list;
    }

    public void setList(List<WarehouseDetails> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WarehouseDetails details = list.get(position);

        holder.txtId.setText("ID : " + details.id);
        holder.txtPhone.setText("+915550100200");
        holder.txtShiperName.setText(details.name);
        holder.txtAddress.setText(details.address);

        // The tag goes on the button because that is the view onClick receives; it is reset on
        // every bind because holders are reused for different positions.
        holder.btnCreateShipment.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_warehouse, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        this.parent = parent;
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Row clicks also reach this method, but only a view with the button's id leads on to a
        // launch.
        if (v.getId() == R.id.btn_create_shipment) {
            // For example, a button bound at position 2 holds Integer 2, which becomes "2" and
            // then 2, so the warehouse at index 2 is used.
            int position = Integer.parseInt(v.getTag().toString());
            WarehouseDetails details = list.get(position);
            // No new-task flag is added, unlike the ticket adapter, so this launch relies on ctx
            // being an Activity.
            ctx.startActivity(new Intent(ctx, CreateShipmentActivity.class)
                    .putExtra("warehousename", details.name)
                    .putExtra("warehouseid", details.warehouse_id)
                    .putExtra("tabid", tabID));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtShiperName;
        public TextView txtId;
        public TextView txtAddress;
        public TextView txtPhone;
        public Button btnCreateShipment;
        public View parent;

        public ViewHolder(View itemView) {
            super(itemView);

            txtShiperName = (TextView) itemView.findViewById(R.id.txt_shiper_name);
            txtId = (TextView) itemView.findViewById(R.id.txt_id);
            txtAddress = (TextView) itemView.findViewById(R.id.txt_address);
            txtPhone = (TextView) itemView.findViewById(R.id.txt_phone);
            btnCreateShipment = (Button) itemView.findViewById(R.id.btn_create_shipment);

            this.parent = itemView;
            parent.setOnClickListener(WarehouseListAdapter.this);
            btnCreateShipment.setOnClickListener(WarehouseListAdapter.this);
        }
    }
}
