/*
 * Lists promotion categories in a RecyclerView; each row shows the category title, an icon, and
 * the first promotion in that category with its dates and status. The adapter itself is the click
 * listener for every row and its Show All frame. onBindViewHolder stores the row position as the
 * tag on both views, and onClick reads it back to find the category. Show All opens
 * PromotionListActivity with all of the category's items, a row tap opens PromotionDetailActivity
 * with the first item, and each path first logs an event through setAnalytics. tabID, set at
 * construction, sets the status text, hides the subscribe date on tab 2 and is passed to both
 * screens.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.promotion.PromotionDetailActivity;
import com.paytm.merchants.activities.promotion.PromotionListActivity;
import com.paytm.merchants.models.Promotion.PromotionCategory;
import com.paytm.merchants.models.Promotion.PromotionItem;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class PromotionCategoryAdapter extends RecyclerView.Adapter<PromotionCategoryAdapter.ViewHolder> implements View.OnClickListener {
    public List<PromotionCategory> list;
    public Context ctx;
    /**
     * Maps each category title to its drawable; filled once in the constructor and looked up by
     * exact title during binding.
     */
    public HashMap<String, Integer> imageMap;
    public int tabID;

    public PromotionCategoryAdapter(List<PromotionCategory> objects, Context ctx, int tabID) {
        this.list = objects;
        this.ctx = ctx;
        this.tabID = tabID;
        imageMap = new HashMap<>();
        loadCatagoryIcon();
    }

    /**
     * Keys must match the incoming category titles exactly, including case, spacing and
     * ampersands.
     */
    private void loadCatagoryIcon() {
        imageMap.put("Apparel", R.drawable.ic_cat_apparel);
        imageMap.put("Fashion Accessories", R.drawable.ic_cat_fashion_acc);
        imageMap.put("Footwear", R.drawable.ic_cat_footwear);
        imageMap.put("Home & Kitchen", R.drawable.ic_cat_home_and_kitchen);
        imageMap.put("Electronics", R.drawable.ic_cat_electronics);
        imageMap.put("Mobile & Accessories", R.drawable.ic_cat_mobile_electronics);
        imageMap.put("Automotive", R.drawable.ic_cat_automotive);
        imageMap.put("Sports & Health", R.drawable.ic_cat_sports);
        imageMap.put("Baby, Kids & Toys", R.drawable.ic_cat_kids);
        imageMap.put("Gifts & Sweets", R.drawable.ic_cat_gifts);
        imageMap.put("Books & Stationary", R.drawable.ic_cat_books);
        imageMap.put("Industrial Supplies", R.drawable.ic_cat_industrail_supply);
    }

    /**
     * Builds one event map. The tab name is "Promotions" for tab 1 and "Participated" for any
     * other tab. Then comes either the show-all event with the category title, or the product
     * event with the first item's id and promotion name joined by a slash; an item with id 42
     * named Sale gives "42/Sale".
     */
    private void setAnalytics(PromotionCategory category, int tabId, boolean showAll) {
        String downloadsPageName;
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        if (tabId == 1) {
            hashMap.put("seller_panel_promotions_tab_name", "Promotions");
        } else {
            hashMap.put("seller_panel_promotions_tab_name", "Participated");
        }
        if (showAll) {
            hashMap.put("event", "seller_panel_promotions_show_all_clicked");
            hashMap.put("seller_panel_promotions_marketplace_category_clicked", category.title);
        } else {
            downloadsPageName = category.items.get(0).id + "/" + category.items.get(0).promotion_name;
            hashMap.put("event", "seller_panel_promotions_homepage_product_clicked");
            hashMap.put("seller_panel_promotions_promotion_details", downloadsPageName);
        }
        // The finished map is handed to AnalyticsHelper together with the adapter's context.
        AnalyticsHelper.setAnalyticsEvent(ctx, hashMap);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<PromotionCategory> getList() {
        return this.list;
    }

    @Override
    public PromotionCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_header_promotion, parent, false);
        return new PromotionCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PromotionCategoryAdapter.ViewHolder holder, int position) {
        PromotionCategory obj = list.get(position);
        holder.tvCategory.setText(obj.title);
        // A category with no items only gets its title set; the promotion views are not updated.
        if (obj.items.size() > 0) {
            PromotionItem item = obj.items.get(0);
            holder.tvTitle.setText(item.promotion_name);
            // All three dates share one two-line pattern: day, short month and year on the first
            // line, and 12-hour time with AM/PM on the second.
            holder.tvFrom.setText(Utils.formatDate(item.valid_from, "dd MMM yyyy\nhh:mm a"));
            holder.tvTo.setText(Utils.formatDate(item.valid_upto, "dd MMM yyyy\nhh:mm a"));


            holder.tvSubscribe.setText(Utils.formatDate(item.participate_before, "dd MMM yyyy\nhh:mm a"));
            // Tab 2 hides the subscribe-by date with INVISIBLE, which keeps its space in the
            // layout.
            if (tabID == 2) {
                holder.tvSubscribe.setVisibility(View.INVISIBLE);
            }
            // Utils.getPromotionStatus receives both validity dates, the tab and the view it
            // should write the status into.
            Utils.getPromotionStatus(item.valid_from, item.valid_upto, tabID, holder.tvPromotionStatus);
            // The icon comes from imageMap by the category's exact title.
            holder.imgIcon.setImageResource(imageMap.get(obj.title));


        }
        // Both clickable views are retagged on every bind, so the listeners attached in ViewHolder
        // resolve to the row now shown.
        holder.parent.setTag(position);
        holder.frmShowAll.setTag(position);
    }

    @Override
    public void onClick(View v) {
        PromotionCategory category;

        // The Show All frame is recognised by its id; every other click comes from a row root.
        if (v.getId() == R.id.frmShowAll) {
            // The tag is the position stored at the last bind, unboxed from Integer.
            int pos = (Integer) v.getTag();
            category = list.get(pos);
            setAnalytics(category, tabID, true);
            Intent intent = new Intent(ctx, PromotionListActivity.class);
            // Passed with putParcelableArrayListExtra, so items must be an ArrayList of Parcelable
            // PromotionItem.
            intent.putParcelableArrayListExtra("item", category.items);
            intent.putExtra("title", category.title);
            intent.putExtra("tabId", tabID);
            ctx.startActivity(intent);
        } else {
            int pos = (Integer) v.getTag();
            category = list.get(pos);
            setAnalytics(category, tabID, false);
            Intent intent = new Intent(ctx, PromotionDetailActivity.class);
            // Only the first item of the category is sent to the detail screen.
            intent.putExtra("item", category.items.get(0));
            intent.putExtra("tabId", tabID);
            ctx.startActivity(intent);
        }
    }

    /**
     * Replaces the list without notifying the RecyclerView; callers must refresh it after this.
     */
    public void setList(List<PromotionCategory> dataList) {
        this.list = dataList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCategory, tvTitle, tvFrom, tvTo, tvSubscribe, tvPromotionStatus;
        public ImageView imgIcon;
        public FrameLayout frmShowAll;
        public View parent;

        public ViewHolder(View v) {
            super(v);

            tvCategory = (TextView) v.findViewById(R.id.tvCategoryName);
            tvTitle = (TextView) v.findViewById(R.id.tvPromotionName);
            tvFrom = (TextView) v.findViewById(R.id.tvDateFrom);
            tvTo = (TextView) v.findViewById(R.id.tvDateTo);
            tvSubscribe = (TextView) v.findViewById(R.id.tvSubscribeBy);
            tvPromotionStatus = (TextView) v.findViewById(R.id.tvPromotionSatus);

            imgIcon = (ImageView) v.findViewById(R.id.imgCategory);
            frmShowAll = (FrameLayout) v.findViewById(R.id.frmShowAll);
            parent = v;
            // Both views share the adapter as their listener, and onClick tells them apart by view
            // id.
            parent.setOnClickListener(PromotionCategoryAdapter.this);
            frmShowAll.setOnClickListener(PromotionCategoryAdapter.this);
        }
    }
}
