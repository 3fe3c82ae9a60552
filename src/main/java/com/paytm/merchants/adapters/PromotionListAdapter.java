/*
 * Feeds promotion cards to a list view through ArrayAdapter, one PromotionItem per row, showing
 * the name, validity dates, subscribe-by date and status. getView inflates a new card on every
 * call instead of reusing convertView, then fills a new ViewHolder used only within that call.
 * tabId is fixed at construction; it hides the subscribe date on tab 2 and is passed to
 * Utils.getPromotionStatus.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.paytm.merchants.R;
import com.paytm.merchants.models.Promotion.PromotionItem;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class PromotionListAdapter extends ArrayAdapter<PromotionItem> {

    public Activity context;
    /**
     * The same list handed to ArrayAdapter; getView reads rows from it by position.
     */
    public List<PromotionItem> itemList;
    public int tabId;

    public PromotionListAdapter(Activity context, int resource, List<PromotionItem> objects, int tabId) {
        super(context, resource, objects);
        this.context = context;
        itemList = objects;
        this.tabId = tabId;
    }

    public class ViewHolder {
        public TextView tvTitle, tvFrom, tvTo, tvSubscribe, tvPromotionStatus;
        public CardView cv;

        /**
         * The private constructor means only PromotionListAdapter creates holders.
         */
        private ViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the card's XML layout params are not resolved against
        // the list.
        View item = inflater.inflate(R.layout.list_item_promotion_card, null);

        ViewHolder holder = new ViewHolder();
        holder.tvTitle = (TextView) item.findViewById(R.id.tvPromotionName);
        holder.tvFrom = (TextView) item.findViewById(R.id.tvDateFrom);
        holder.tvTo = (TextView) item.findViewById(R.id.tvDateTo);
        holder.tvSubscribe = (TextView) item.findViewById(R.id.tvSubscribeBy);
        holder.tvPromotionStatus = (TextView) item.findViewById(R.id.tvPromotionSatus);
        holder.cv = (CardView) item.findViewById(R.id.cv);
        PromotionItem data = itemList.get(position);
        // Bold is set in code on every card's title.
        holder.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        holder.tvTitle.setText(data.promotion_name);
        // Both dates use a two-line pattern: day, short month and year, then 12-hour time with
        // AM/PM.
        holder.tvFrom.setText(Utils.formatDate(data.valid_from, "dd MMM yyyy\nhh:mm a"));
        holder.tvTo.setText(Utils.formatDate(data.valid_upto, "dd MMM yyyy\nhh:mm a"));
        // On tab 2 the subscribe-by date is hidden but still holds its space in the layout.
        if (tabId == 2) {
            holder.tvSubscribe.setVisibility(View.INVISIBLE);
        }
        Utils.getPromotionStatus(data.valid_from, data.valid_upto, tabId, holder.tvPromotionStatus);
        holder.tvSubscribe.setText(Utils.formatDate(data.participate_before, "dd MMM yyyy\nhh:mm a"));

        return item;
    }
}
