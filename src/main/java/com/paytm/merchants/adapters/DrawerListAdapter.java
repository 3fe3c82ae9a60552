/*
 * Supplies rows for a navigation drawer list from DrawerItem entries, drawing each one either as a
 * divider line or as an icon-and-title entry. Rows keep their child views in a ViewHolder stored
 * in the row tag, so recycled rows skip lookups. The message passed to setMsg picks the subtitle
 * under the row at position 6. Callers set the message and then refresh the list for the change to
 * show. An item's isStatus flag picks a blue bold title or a plain grey one.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paytm.merchants.R;
import com.paytm.merchants.models.DrawerItem;

import java.util.ArrayList;

/**
 * Drawer list adapter
 */
public class DrawerListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<DrawerItem> mDrawerItems;
    public LayoutInflater inflater = null;
    /**
     * Status message written by setMsg and read by getView; while it is null the position-6
     * subtitle stays hidden.
     */
    public String rejeMsga;


    public DrawerListAdapter(Context context, ArrayList<DrawerItem> drawerItems) {
        this.context = context;
        this.mDrawerItems = drawerItems;
        // The inflater is fetched once here so getView does not look it up for every row.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById run only for a fresh row; a recycled row returns the holder
        // cached in its tag, which is why every branch below sets each visibility itself rather
        // than trusting what the recycled row last showed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_drawer, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle =(TextView)convertView.findViewById(R.id.subtitle);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.line = convertView.findViewById(R.id.line);
            holder.layoutNavigation = (RelativeLayout) convertView.findViewById(R.id.layout_navigation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A type of "line" in any letter case, e.g. "LINE", makes a divider row: title, subtitle
        // and icon are hidden and only the line view shows.
        if (mDrawerItems.get(position).getType().equalsIgnoreCase("line")) {
            holder.title.setVisibility(View.GONE);
            holder.subtitle.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
            convertView.setFocusable(true);
        } else {
            convertView.setFocusable(false);
            holder.title.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            holder.title.setText(mDrawerItems.get(position).getName());
            // Only position 6 can show a subtitle, and matching is case sensitive: "Commercial Ok"
            // shows the bank-and-KYC update text, "Cancelled" the cancelled text, "Documents
            // Rejected" the verification-failed text, and the three received or pending states or
            // any other message hide it.
            if (position == 6) {
                if (rejeMsga != null) {
                    if (rejeMsga.equals("Commercial Ok")) {
                        holder.subtitle.setVisibility(View.VISIBLE);
                        holder.subtitle.setText(context.getString(R.string.update_bank_and_kyc));
                    } else if (rejeMsga.equals("Catalog Received") || rejeMsga.equals("Document Received") || rejeMsga.equals("Verification Pending")) {
                        holder.subtitle.setText("");
                        holder.subtitle.setVisibility(View.GONE);
                    } else if (rejeMsga.equals("Cancelled")) {
                        holder.subtitle.setVisibility(View.VISIBLE);
                        holder.subtitle.setText(context.getString(R.string.document_canceled));
                    } else if (rejeMsga.equals("Documents Rejected")) {
                        holder.subtitle.setVisibility(View.VISIBLE);
                        holder.subtitle.setText(context.getString(R.string.varification_failed_fix_issu));
                    } else {
                        holder.subtitle.setText("");
                        holder.subtitle.setVisibility(View.GONE);
                    }
                }else {
                    holder.subtitle.setVisibility(View.GONE);
                }
            }else {
                // Clearing the text as well as hiding it stops a recycled row from carrying
                // position 6's subtitle.
                holder.subtitle.setVisibility(View.GONE);
                holder.subtitle.setText("");
            }
            holder.icon.setImageResource(mDrawerItems.get(position).getImageId());
            // Both branches set colour and typeface, because a recycled row may have been drawn
            // highlighted before.
            if (mDrawerItems.get(position).isStatus()) {
                holder.title.setTextColor(context.getResources().getColor(R.color.paytm_blue));
                holder.title.setTypeface(Typeface.DEFAULT_BOLD);

            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.text_grey));
                holder.title.setTypeface(Typeface.DEFAULT);
            }
        }
        return convertView;
    }

    /**
     * Only stores the message; the visible rows change on the next getView, e.g. after the caller
     * calls notifyDataSetChanged.
     */
    public void setMsg(String subtitle) {
        this.rejeMsga = subtitle;
    }

    public static class ViewHolder {
        public TextView title,subtitle;
        public RelativeLayout layoutNavigation;
        public ImageView icon;
        public View line;
    }

}
