/*
 * Shows business tip notifications in a RecyclerView with a title, a detail line, a delete popup
 * and a tap that opens the tip's web link. Deleting removes the tip from the in-memory list and
 * from the local database. When the database has no business tips left it asks the HomeFragment to
 * reload its message data, and it then refreshes every row. Tapping logs an analytics event and
 * opens MessageDetailActivity only for tips whose link is not empty.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.notification.MessageDetailActivity;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.fragments.home.HomeFragment;
import com.paytm.merchants.models.Notification.Notification;
import com.paytm.merchants.utils.AnalyticsHelper;

import java.util.List;

public class HomeBusinessTipsAdapter extends RecyclerView.Adapter<HomeBusinessTipsAdapter.ViewHolder> {

    public Context mContext;
    public List<Notification> mList;
    public ImageLoader mImageLoader;
    /**
     * Fragment told to reload its message data once the last stored tip is deleted.
     */
    public HomeFragment homeFragment;


    public HomeBusinessTipsAdapter(Context mContext, List<Notification> mList,HomeFragment homeFragment) {
        this.mList = mList;
        this.mContext = mContext;
        this.homeFragment = homeFragment;
        mImageLoader = VolleyWrapper.getImageLoader();
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only swaps the list reference; callers call notifyDataSetChanged afterwards for the rows to
     * change, and later deletions remove from this new list.
     */
    public void setList(List<Notification> mList) {
        this.mList = mList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Notification info = mList.get(position);

        holder.titleText.setText(info.title);
        holder.descriptionText.setText(info.detail);

        // Listeners are set on every bind so they capture the Notification now at this position,
        // replacing any left on a recycled holder.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, v);
                //inflate menu to use in the popupmenu
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_delete_notification, popup.getMenu());

                // implement on menu item click Listener.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Matches by notificationId rather than by the bound position, because
                        // earlier deletions may have shifted positions; only the first match is
                        // removed.
                        for (int i = 0; i < mList.size(); i++) {
                            if(info.notificationId == mList.get(i).notificationId){
                                mList.remove(i);
                                break;
                            }
                        }
                        // The database delete runs even when no list entry matched.
                        PaytmSellerDB.getInstance(mContext).deleteNotification(info);
                        // Fires when the stored count drops to zero or below, e.g. after deleting
                        // the only remaining tip.
                        if(PaytmSellerDB.getInstance(mContext).getBusinessTipsCount()<=0){
                            homeFragment.setMessageListData();
                        }
                        // A full refresh rebinds every row, so each listener captures its new
                        // position's tip.
                        notifyDataSetChanged();
                        return true;
                    }
                });
                popup.show();
            }
        });

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged on every tap, including taps on tips with no link.
                AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_homescreen_section_clicked", "seller_panel_section_name", "Business Tips");
                // Case-insensitive comparison with the empty string; a tip whose link is empty
                // opens nothing.
                if(!info.webLinkUrl.equalsIgnoreCase("")){
                    Intent intent = new Intent(mContext,MessageDetailActivity.class);
                    // The detail screen gets the notification id and the link as extras.
                    intent.putExtra("notificationId",info.notificationId);
                    intent.putExtra("webLinkUrl",info.webLinkUrl);
                    mContext.startActivity(intent);
                }

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_business_tips_home, parent, false);
        return new ViewHolder(itemView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteIcon;
        public TextView titleText;
        public TextView descriptionText;
        public LinearLayout cv;

        /**
         * Child views are found once per inflated row and reused on each bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            deleteIcon = (ImageView) itemView.findViewById(R.id.deleteIcon);
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            descriptionText = (TextView) itemView.findViewById(R.id.descriptionText);
            cv = (LinearLayout) itemView.findViewById(R.id.cv);
        }
    }
}
