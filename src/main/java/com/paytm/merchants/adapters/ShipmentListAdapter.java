/*
 * Shows shipment items as RecyclerView rows, each inflated from the shipment row layout. Binding
 * fills in the item's warehouse name, formatted creation date and source number. The adapter keeps
 * the list it was given; setList only swaps that reference, so the caller must notify the adapter
 * before the RecyclerView shows the new data. Each ViewHolder looks up the row's text, icon and
 * line views once, and the adapter itself is the row's click listener.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.R;
import com.paytm.merchants.models.warehouse.ShipmentItem;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class ShipmentListAdapter extends RecyclerView.Adapter<ShipmentListAdapter
        .ViewHolder> implements View.OnClickListener {

    /**
     * Backing data for both getItemCount and onBindViewHolder, so it must be non-null before the
     * RecyclerView first lays out.
     */
    public List<ShipmentItem> list;
    public Context ctx;
    /**
     * Overwritten with the latest ViewGroup each time a holder is created, so it only ever holds
     * the most recent one.
     */
    public ViewGroup parent;

    public ShipmentListAdapter(List<ShipmentItem> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<ShipmentItem> getList() {
        return list;
    }

    /**
     * Only the reference changes and no notify call is made, so rows already on screen keep their
     * old text until the adapter is told the data changed.
     */
    public void setList(List<ShipmentItem> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, so this lookup stays in
        // range as long as the list is not changed without notifying the adapter.
        ShipmentItem item = list.get(position);

        holder.txtShiperName.setText(item.warehouse_name);
        holder.txtDate.setText(Utils.formatDate(item.created_at, null));
        // The value shown after the tracking label is the item's source_number field.
        holder.txtTrackingId.setText("Tracking ID : " + item.source_number);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the parent supply layout params while RecyclerView
        // attaches the row itself; attaching it here would make RecyclerView's own add fail.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_shipment, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        this.parent = parent;
        return viewHolder;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Inner rather than static so that the constructor can pass the enclosing adapter instance as
     * the click listener. Every view is found once when the row is inflated, so binding a recycled
     * row does no further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtShiperName;
        public TextView txtDate;
        public TextView txtTrackingId;
        public ImageView iconToShip;
        public TextView txtToShip;
        public ImageView iconArrived;
        public TextView txtArrived;
        public ImageView iconCounted;
        public TextView txtCounted;
        public ImageView iconCompleted;
        public TextView txtCompleted;
        public View lineToShipRight;
        public View lineArrivedLeft;
        public View lineArrivedRight;
        public View lineCountedLeft;
        public View lineCountedRight;
        public View lineCompletedLeft;

        public View parent;

        public ViewHolder(View itemView) {
            super(itemView);

            txtShiperName = (TextView) itemView.findViewById(R.id.txt_shiper_name);
            txtDate = (TextView) itemView.findViewById(R.id.txt_date);
            txtTrackingId = (TextView) itemView.findViewById(R.id.txt_tracking_id);

            iconToShip = (ImageView) itemView.findViewById(R.id.img_toship);
            txtToShip = (TextView) itemView.findViewById(R.id.txt_toship);

            iconArrived = (ImageView) itemView.findViewById(R.id.img_arrived);
            txtArrived = (TextView) itemView.findViewById(R.id.txt_arrived);

            iconCounted = (ImageView) itemView.findViewById(R.id.img_counted);
            txtCounted = (TextView) itemView.findViewById(R.id.txt_counted);

            iconCompleted = (ImageView) itemView.findViewById(R.id.img_complete);
            txtCompleted = (TextView) itemView.findViewById(R.id.txt_complete);

            lineToShipRight = itemView.findViewById(R.id.line_toship_right);
            lineArrivedLeft = itemView.findViewById(R.id.line_arrived_left);
            lineArrivedRight = itemView.findViewById(R.id.line_toship_right);
            lineCountedLeft = itemView.findViewById(R.id.line_counted_left);
            lineCountedRight = itemView.findViewById(R.id.line_counted_right);
            lineCompletedLeft = itemView.findViewById(R.id.line_completed_left);

            this.parent = itemView;
            // Row clicks go to the adapter's onClick, with the row's root view as the argument.
            parent.setOnClickListener(ShipmentListAdapter.this);
        }
    }
}
