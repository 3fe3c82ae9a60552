/*
 * Shows payment summary rows on the home screen from a list of strings. Each string packs a title,
 * an amount and a status code separated by the literal text "%s". Binding splits the string, fills
 * in the title and amount, colors the amount by status and sets a paid or unpaid label, and any
 * exception while parsing is caught and printed. Tapping row 0 or any other row sends different
 * analytics events and calls the host activity's selectItem with 3, false and a last argument of 0
 * or 1.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.utils.AnalyticsHelper;

import java.util.List;

public class HomePaymentAdapter extends RecyclerView.Adapter<HomePaymentAdapter.ViewHolder> {
    /**
     * Packed entries, one per row, in the title, amount and status format split in
     * onBindViewHolder.
     */
    public List<String> mList;
    public Context mContext;


    public HomePaymentAdapter(Context context, List<String> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the reference only; callers must notify the adapter.
     */
    public void setList(List<String> list) {
        this.mList = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String payment = mList.get(position);

        // Each entry is "title%samount%sstatus"
        try {
            // split takes a regex, but "%s" has no special characters, so it splits on that
            // literal text: "Paid%s500%s1" gives title "Paid", amount "500" and status "1". Fewer
            // than three parts throws ArrayIndexOutOfBoundsException, which the catch below
            // prints.
            String[] splitStr = payment.split("%s");
            String title = splitStr[0];
            String amount = splitStr[1];
            String status = splitStr[2];
            holder.tvPaymentTitle.setText(title);
            holder.tvAmount.setText(amount);
            // Statuses 1, 2 and 3 each get their own amount color; any other status leaves the
            // color as it was.
            if (status.equalsIgnoreCase("1")) {
                holder.tvAmount.setTextColor(Color.parseColor("#7FB447"));
            } else if (status.equalsIgnoreCase("2")) {
                holder.tvAmount.setTextColor(Color.parseColor("#dab20e"));
            } else if (status.equalsIgnoreCase("3")) {
                holder.tvAmount.setTextColor(Color.parseColor("#FFC107"));
            }
            // Only statuses 1 and 3 set a status label; status 2 gets a color but keeps the label
            // text the view already had.
            if (status.equalsIgnoreCase("1")) {
                holder.tvPaymentStatus.setText(mContext.getResources().getString(R.string.home_payment_paid_text));
            } else if (status.equalsIgnoreCase("3")) {
                holder.tvPaymentStatus.setText(mContext.getResources().getString(R.string.home_payment_unpaid_text));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position picks the target: position 0 passes 0 as the last argument and
                // every other position passes 1. Both paths cast mContext to NewHomeActivity.
                if (position == 0) {
                    AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_homesccreen_total_amount_paid_clicked",
                            "seller_panel_section_name", "Payments");
                    ((NewHomeActivity) mContext).selectItem(3, false, 0);
                } else {
                    AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_homescreen_payment_in_process_clicked",
                            "seller_panel_section_name", "Payments");
                    ((NewHomeActivity) mContext).selectItem(3, false, 1);

                }

            }
        });

    }


    @Override
    public HomePaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View neworder;


        neworder = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_payment_home,
                parent, false);
        ViewHolder viewHolder1 = new ViewHolder(neworder);
        return viewHolder1;
    }

    /**
     * A single holder type serves every row, since only one layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvPaymentTitle;
        public TextView tvAmount;
        public TextView tvPaymentStatus;
        public LinearLayout cv;

        public ViewHolder(View view) {
            super(view);
            tvPaymentTitle = (TextView) view.findViewById(R.id.tvPaymentTitle);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvPaymentStatus = (TextView) view.findViewById(R.id.tvPaymentStatus);
            cv = (LinearLayout) view.findViewById(R.id.cv);
        }

    }


}
