/*
 * Lists brand-store product lists in a RecyclerView, one ProductList.listDetail per row, showing
 * the list name, its created and updated dates and an active switch. onCreateViewHolder inflates
 * the row against its parent, and ViewHolder caches the views, including edit and delete text
 * views that binding leaves untouched. onBindViewHolder fills the views from mList at the bound
 * position and tags the row view with that position.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.R;
import com.paytm.merchants.models.brandstore.ProductList;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    public Context mContext;
    public List<ProductList.listDetail> mList;

    public ProductListAdapter(Context ctx, List<ProductList.listDetail> list) {

        this.mList = list;
        this.mContext = ctx;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductList.listDetail data = mList.get(position);
        // Exceptions while binding are printed, and the views not yet set keep whatever values
        // they already had.
        try {


            // The tag holds the bound position as an Integer, so code given the row view can map
            // it back to an entry in mList.
            holder.parent.setTag(Integer.valueOf(position));
            holder.txtListName.setText(data.name);
            // Both dates use Utils.formatDate's two-argument form with a null pattern.
            holder.txtCreatedDate.setText(Utils.formatDate(data.created_at, null));
            holder.txtUpdatedDate.setText(Utils.formatDate(data.updated_at, null));
            // Any non-zero status, for example 1 or -1, turns the switch on; only 0 leaves it off.
            boolean status = data.status != 0;
            holder.switchActive.setChecked(status);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_productlist, parent, false);
        return new ViewHolder(view);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView
                txtListName, txtCreatedDate, txtUpdatedDate, txtEdit, txtDelete;
        public SwitchCompat switchActive;
        public View parent;

        public ViewHolder(View v) {
            super(v);

            txtListName = (TextView) v
                    .findViewById(R.id.txt_list_name);
            txtCreatedDate = (TextView) v
                    .findViewById(R.id.txt_created_on);
            txtUpdatedDate = (TextView) v.findViewById(R.id.txt_last_updated);
            txtEdit = (TextView) v.findViewById(R.id.txt_edit);

            txtDelete = (TextView) v
                    .findViewById(R.id.txt_delete);
            switchActive = (SwitchCompat) v
                    .findViewById(R.id.switch_active);

            parent = v;
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }
    }

}
