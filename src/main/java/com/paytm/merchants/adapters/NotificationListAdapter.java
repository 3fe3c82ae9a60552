/*
 * Shows stored notifications as cards in a ListView, bold while unread, and handles opening and
 * deleting them. getView binds each Notification into a recycled row and attaches click handlers.
 * A tap marks the item read in PaytmSellerDB and then routes by category: category 1 opens
 * MessageDetailActivity with its web link, and category 0 calls back into the hosting
 * NotificationActivity. Deleting through the popup menu removes the item from both the in-memory
 * list and the database before the list is refreshed.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.toolbox.ImageLoader;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.notification.MessageDetailActivity;
import com.paytm.merchants.activities.notification.NotificationActivity;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.models.Notification.Notification;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class NotificationListAdapter extends BaseAdapter {

    public List<Notification> mList;
    public Context mContext;
    public LayoutInflater inflater;
    public ImageLoader mImageLoader;
    public boolean isAdjustment;
    public int tabID;

    public NotificationListAdapter(Context context, List<Notification> list) {
        mList = list;
        mContext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = VolleyWrapper.getImageLoader();
    }

    /**
     * Same as the two-argument constructor, but also records the adjustment flag.
     */
    public NotificationListAdapter(Context context, List<Notification> list, boolean adjustment) {
        mList = list;
        mContext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = VolleyWrapper.getImageLoader();
        isAdjustment = adjustment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Uses the position as the id, so an item's id changes when an earlier item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_notification, parent, false);
                holder = new ViewHolder();
                holder.titleNotificationText = (TextView) convertView.findViewById(R.id.notificationText);
                holder.descriptionText = (TextView) convertView.findViewById(R.id.descriptionText);
                holder.productImage = (ImageView) convertView.findViewById(R.id.productImage);
                holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.deleteIcon);
                holder.cv = (CardView) convertView.findViewById(R.id.cv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Notification info = mList.get(position);
            // A readStatus of 0 means unread and is shown in bold; any other value uses the normal
            // typeface.
            if (info.readStatus == 0) {
                holder.titleNotificationText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.titleNotificationText.setTypeface(Typeface.DEFAULT);
            }
            holder.titleNotificationText.setText(info.title);
            holder.descriptionText.setText(info.detail);
            holder.dateText.setText(Utils.formatDate(info.date, null, false));

            String language = AppSharedPreference.getString("app_language", Utils.getDefaultLanguage(), mContext);
            if (language.equalsIgnoreCase("hi")) {
                holder.productImage.setImageResource(R.drawable.app_icon);
            } else {
                holder.productImage.setImageResource(R.drawable.app_icon);
            }

            holder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the item read and persists it before navigating, so it no longer shows
                    // bold when the list is redrawn.
                    info.readStatus = 1;
                    PaytmSellerDB.getInstance(mContext).updateNotification(info);
                    notifyDataSetChanged();
                    // A category 1 item with an empty webLinkUrl is only marked read; categories
                    // other than 0 and 1 get nothing beyond that.
                    if (info.notificationCategory == 1) {
                        if (!info.webLinkUrl.equalsIgnoreCase("")) {
                            Intent intent = new Intent(mContext, MessageDetailActivity.class);
                            intent.putExtra("notificationId", info.notificationId);
                            intent.putExtra("webLinkUrl", info.webLinkUrl);
                            mContext.startActivity(intent);
                        }
                    } else if (info.notificationCategory == 0) {
                        // The context is cast to NotificationActivity, so this path needs that
                        // activity as host; true is passed when the title equals the
                        // cancel-notification string.
                        if (info.title.equalsIgnoreCase(mContext.getResources().getString(R.string.cancel_notification))) {
                            ((NotificationActivity) mContext).clickNotificationItem(true);
                        } else {
                            ((NotificationActivity) mContext).clickNotificationItem(false);
                        }
                    }
                }
            });

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(mContext, v);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_delete_notification, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // Removes the first entry whose notificationId equals the clicked one,
                            // matching by id rather than position since the list may have changed
                            // after this row was bound.
                            for (int i = 0; i < mList.size(); i++) {
                                if (info.notificationId == mList.get(i).notificationId) {
                                    mList.remove(i);
                                    break;
                                }
                            }
                            PaytmSellerDB.getInstance(mContext).deleteNotification(info);
                            notifyDataSetChanged();
                            Toast.makeText(mContext, "Notification deleted", Toast.LENGTH_LONG).show();
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Replaces the backing list without notifying; notifyDataSetChanged has to follow for the
     * change to show.
     */
    public void setList(List<Notification> list) {
        mList = list;
    }

    public static class ViewHolder {
        public TextView titleNotificationText;
        public TextView descriptionText;
        public TextView dateText;
        public ImageView productImage;
        public ImageView deleteIcon;
        public CardView cv;
    }
}
