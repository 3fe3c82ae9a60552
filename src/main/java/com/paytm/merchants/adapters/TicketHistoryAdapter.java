/*
 * Lists helpdesk ticket history and opens the detail screen for a tapped ticket. Binding writes
 * each ticket's subject, status, case number and formatted creation date, colours the status
 * through setStatusTextColor, and stores the row's position as the tag on its root view. Each
 * holder's click listener reads that tag back, indexes mList, and starts TicketDetailActivity with
 * the stored token and that ticket's case number, subject and date. Because the tag is a position
 * captured at bind time, the list must not change without the adapter being notified, or a tap can
 * open the wrong ticket or index past the end.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.helpdesk.TicketDetailActivity;
import com.paytm.merchants.models.helpdesk.TicketHistory;
import com.paytm.merchants.utils.Utils;

import java.util.List;

/**
 * Adapter to show helpdesk ticket history.
 */
public class TicketHistoryAdapter extends
        RecyclerView.Adapter<TicketHistoryAdapter.ViewHolder> {

    public Context mContext;
    public List<TicketHistory> mList;
    /**
     * Never read by the adapter itself; it is passed unchanged as the "token" extra on every
     * detail launch.
     */
    public String token;

    public TicketHistoryAdapter(Context context, List<TicketHistory> list, String tokens) {
        mList = list;
        mContext = context;
        token = tokens;
    }

    /**
     * Set status text color according to their states like solved, in progress
     * and so on.
     *
     * @param status Status.
     * @param v      Status TextView.
     */
    private void setStatusTextColor(String status, TextView v) {
        // Matching ignores case. Any status not listed, "null" included, falls to the same #212121
        // used by the explicit dark cases.
        if (status.equalsIgnoreCase("Solved")) {
            v.setTextColor(Color.parseColor("#8BC34A"));
        } else if (status.equalsIgnoreCase("In Progress") || status.equalsIgnoreCase("In-Progress") || status.equalsIgnoreCase("WIP")) {
            v.setTextColor(Color.parseColor("#FFC107"));
        } else if (status.equalsIgnoreCase("Catalog Live")) {
            v.setTextColor(Color.parseColor("#212121"));
        } else if (status.equalsIgnoreCase("Request Declined")) {
            v.setTextColor(Color.parseColor("#212121"));
        } else if (status.equalsIgnoreCase("Pending with you")) {
            // Only solved, in-progress and this state get their own colours (green, amber, red);
            // every other named state gets the same dark colour as the fallback.
            v.setTextColor(Color.parseColor("#F44336"));
        } else if (status.equalsIgnoreCase("Issue in catalogue")) {
            v.setTextColor(Color.parseColor("#212121"));
        } else {
            v.setTextColor(Color.parseColor("#212121"));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TicketHistory item = mList.get(position);
        try {
            // The click handler reads this tag back as the list index, so it must be refreshed on
            // every bind, before anything below can throw.
            holder.parent.setTag(position);
            holder.txtSubject.setText(item.Subject);
            holder.txtStatus.setText(item.Status);
            // String.valueOf turns a null Status into the text "null", so equalsIgnoreCase inside
            // setStatusTextColor is never called on null.
            setStatusTextColor(String.valueOf(item.Status), holder.txtStatus);
            // A null CaseNumber is concatenated as the text "null", so the row reads "Ticket ID:
            // null" rather than throwing.
            holder.txtTicketNo.setText("Ticket ID: " + item.CaseNumber);
            holder.txtCreatedDate.setText(Utils.formatDate(item.CreatedDate, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ticket_history,
                parent, false);

        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtSubject;
        public TextView txtStatus;
        public TextView txtTicketNo;
        public TextView txtCreatedDate;
        public View parent;

        public ViewHolder(View itemView) {
            super(itemView);

            txtSubject = (TextView) itemView.findViewById(R.id.txt_ticket_subject);
            txtStatus = (TextView) itemView.findViewById(R.id.txt_ticket_status);
            txtTicketNo = (TextView) itemView.findViewById(R.id.txt_ticket_no);
            txtCreatedDate = (TextView) itemView.findViewById(R.id.txt_created_on);
            // Keeping the root view here lets onBindViewHolder tag the same view that the click
            // listener receives as v.
            parent = itemView;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set during binding, converted through its string
                    // form; for example, tag 3 becomes "3", then 3, and selects mList.get(3).
                    int position = Integer.parseInt(v.getTag().toString());
                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                    // Context that is not an Activity, so this launch works whatever kind of
                    // context was passed in.
                    mContext.startActivity(new Intent(mContext, TicketDetailActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("token", token)
                            .putExtra("caseno", mList.get(position).CaseNumber)
                            .putExtra("sub", mList.get(position).Subject)
                            .putExtra("date", mList.get(position).CreatedDate));
                }
            });
        }
    }
}
