/*
 * Binds a list of order items into RecyclerView rows and handles the taps on them. Each row shows
 * the order id, date, price, ship-by countdown, address, size and color, and an image, and shows
 * or hides its action buttons from the item status, the warehouse matched to its fulfillment
 * service, and the tab ID string. The adapter itself is the click listener for every row: a row
 * tap opens the detail screen, the cancel button fetches a cancel-order response, and the shipment
 * button opens tracking or starts shipment creation. Checking a row starts a support action mode;
 * each check flips Items.checked, adds or removes the item in the static tempList, and toggles its
 * position in selectedItems, and the action mode's menu downloads or emails slips and manifests
 * for tempList. Ending the action mode clears all three records and posts an OrderUIEvent on the
 * Otto bus.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.paytm.merchants.Network.OrderApiController;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.WebViewActivity;
import com.paytm.merchants.activities.order.OrderDetailActivity;
import com.paytm.merchants.models.WarehouseDetail;
import com.paytm.merchants.models.order.Items.CancelOrder;
import com.paytm.merchants.models.order.Items.Fulfillment;
import com.paytm.merchants.models.order.Items.Items;
import com.paytm.merchants.models.order.OrderUIEvent;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Static, so selected items are shared by every adapter instance and outlive any one of them.
     * Items are kept in the order they were checked; getSelectedItem copies them out for the
     * download and email actions, and clearSelections empties the list.
     */
    public static List<Items> tempList = new ArrayList<Items>();
    public Context ctx;
    public List<Items> list;
    /**
     * Loaded once in the constructor and searched on every bind by each item's
     * fulfillment_service.
     */
    public WarehouseDetail[] warehouseDetails;
    public LayoutInflater inflater;
    /**
     * Comma-separated status codes naming the tab, such as "25" or "2,5,13,23"; all comparisons
     * are exact string matches, so order and spacing matter.
     */
    public String tabID;
    public OrderApiController orderApiController;
    public ImageLoader mImageLoader;
    public ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Non-null only while the contextual bar is showing; it is started on the first check and set
     * back to null in onDestroyActionMode.
     */
    public ActionMode actionMode;
    /**
     * Keys are adapter positions, not items, so they only stay meaningful while the list order is
     * unchanged; its size is the count shown in the action-mode title.
     */
    public SparseBooleanArray selectedItems;
    public ViewGroup parent;
    /**
     * onBind is true only while onBindViewHolder sets the checkbox state, so the checkbox listener
     * can tell those programmatic setChecked calls apart from user taps.
     */
    public boolean onBind, allOrderTab = false;

    public OrderListAdapter(List<Items> list, Context c, String tabID) {
        this.list = list;
        this.ctx = c;
        this.tabID = tabID;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mImageLoader = VolleyWrapper.getImageLoader();
        // The controller gets the same list reference as the adapter; setList replaces it in both
        // places so they stay in step.
        orderApiController = new OrderApiController(c, list);
        warehouseDetails = Utils.getWarehouseDetails(c);
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Only the four listed strings are recognised (case-insensitively); any other value, including
     * null or a partial list like "2,5", keeps intTabId at 0 and so reports "New Orders".
     */
    public static String tabAnalyticsStatus(String tabId) {
        int intTabId = 0;
        if ("2,5,13,23".equalsIgnoreCase(tabId)) {
            intTabId = 0;
        } else if ("25".equalsIgnoreCase(tabId)) {
            intTabId = 1;
        } else if ("15".equalsIgnoreCase(tabId)) {
            intTabId = 2;
        } else if ("16,17,18,118,119".equalsIgnoreCase(tabId)) {
            intTabId = 3;
        }

        switch (intTabId) {
            case 0:
                return "New Orders";
            case 1:
                return "To Ship";
            case 2:
                return "In Transit";
            case 3:
                return "Completed";
            default:
                return "New Orders";
        }
    }

    /**
     * Does nothing unless an action mode is active. Otherwise it empties tempList, ends the mode,
     * drops every selected position and unchecks every item, so all three selection records agree
     * again.
     */
    public void clearSelections() {
        if (actionMode != null) {
            tempList.clear();
            actionMode.finish();
            selectedItems.clear();
            setAllItemsChecked(false);
            notifyDataSetChanged();
        }

    }

    /**
     * Counts the checked flags on the items, not selectedItems or tempList; an empty list gives 0.
     */
    public int getCheckedItemsCount() {
        int count = 0;
        for (Items i : list) {
            if (i.checked) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<Items> getList() {
        return list;
    }

    /**
     * Returns a snapshot array, so later changes to tempList do not alter it.
     */
    public Items[] getSelectedItem() {
        return tempList.toArray(new Items[tempList.size()]);
    }

    /**
     * Counts toggled positions, which is the figure shown in the action-mode title.
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Returns true for an empty list because the loop finds no unchecked item.
     */
    public boolean isAllItemsChecked() {
        for (Items i : list) {
            if (!i.checked) {
                return false;
            }

        }
        return true;
    }

    /**
     * Also returns true for an empty list, so an empty list counts as both all checked and all
     * unchecked.
     */
    public boolean isAllItemsUnChecked() {
        for (Items i : list) {
            if (i.checked) {
                return false;
            }

        }
        return true;
    }

    @Override
    public void onClick(View v) {
        Integer pos;
        Items detail;
        // Every branch reads the adapter position from the view tag set in onBindViewHolder, so
        // only bound views can be clicked safely.
        switch (v.getId()) {

            case R.id.frmCheck:
                // ctx must be an AppCompatActivity; the cast throws otherwise.
                if (actionMode == null) {
                    actionMode = ((AppCompatActivity) ctx)
                            .startSupportActionMode(actionModeCallback);
                }

                pos = (Integer) v.getTag();
                detail = (Items) list.get(pos);
                // The checked flag and tempList membership are flipped together, then
                // myToggleSelection flips the position, which keeps all three selection records
                // matching.
                if (detail.checked) {
                    detail.checked = false;
                    tempList.remove(detail);
                } else {
                    detail.checked = true;
                    tempList.add(detail);
                }
                myToggleSelection(pos);
                // Rebinds every row so each checkbox reflects its item's checked flag; onBind
                // stops those rebinds from firing the checkbox listener.
                notifyDataSetChanged();
                break;
            case R.id.btnCancel:
                pos = (Integer) v.getTag();
                detail = (Items) list.get(pos);
                AnalyticsHelper.setNewAnalyticsDataEvent(ctx, "seller_panel_orders_cancel_order_clicked", "seller_panel_orders_tab_name", "New Orders");
                cancelOrderRequest(detail);
                break;

            case R.id.btnCreateShipment:
                pos = (Integer) v.getTag();
                detail = list.get(pos);

                // Status 15 opens the tracking page. fulfillments must hold at least one entry,
                // because get(0) on an empty list throws.
                if (detail.status == 15) {
                    AnalyticsHelper.setNewAnalyticsDataEvent(ctx, "seller_panel_orders_track_shipment_clicked", "seller_panel_orders_tab_name", "In Transit");
                    Intent intent = new Intent(ctx, WebViewActivity.class);

                    Fulfillment fulfillment = detail.fulfillments.get(0);
                    if (fulfillment != null && fulfillment.getTrackingUrl() != null) {
                        intent.putExtra("url", fulfillment.getTrackingUrl());
                        intent.putExtra("title", ctx.getString(R.string.track_shipment));
                        ctx.startActivity(intent);
                        ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        ToastUtils.showToast(ctx, "Tracking is not available for this item.");
                    }

                } else if (detail.status == 2 || detail.status == 5 || detail.status == 13 || detail.status == 23) {
                    AnalyticsHelper.setNewAnalyticsDataEvent(ctx, "seller_panel_orders_create_shipment_clicked", "seller_panel_orders_tab_name", "New Orders");
                    OrderApiController pre = new OrderApiController(ctx, null);
                    if (detail.isLMD == 1) {
                        pre.createShipmentClick(detail);
                    } else {
                        pre.createShipmentOrExpressCheckout(detail);
                    }

                }
                break;

            // Reached by the row itself and by any other view carrying this listener. The item
            // goes in as "detail", so Items must be Serializable or Parcelable for putExtra.
            // "tabId" carries the item's int status and "tab_id" the tab string.
            default:
                AnalyticsHelper.setNewAnalyticsDataEvent(ctx, "seller_panel_orders_product_clicked", "seller_panel_orders_tab_name", tabAnalyticsStatus(tabID));

                pos = (Integer) v.getTag();
                Items items = list.get(pos);
                Intent intent = new Intent(ctx, OrderDetailActivity.class);
                intent.putExtra("detail", list.get(pos));
                intent.putExtra("tabId", items.status);
                intent.putExtra("tab_id", tabID);
                ctx.startActivity(intent);
                break;
        }
    }

    /**
     * Changes only the flags; tempList and selectedItems are left as they are.
     */
    public void setAllItemsChecked(boolean value) {
        for (Items i : list) {
            i.checked = value;

        }
        notifyDataSetChanged();
    }

    public void setAllOrderTab(boolean value) {
        this.allOrderTab = value;
    }

    /**
     * Does not call a notify method, so rows only refresh when one follows.
     */
    public void setList(List<Items> list) {
        this.list = list;
        orderApiController.setList(list);
    }

    /**
     * A present key is deleted rather than set to false, so the array's size is always the number
     * of selected positions.
     */
    public void toggleSelection(int pos) {
        if (this.selectedItems.get(pos, false)) {
            this.selectedItems.delete(pos);
        } else {
            this.selectedItems.put(pos, true);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Items item = list.get(position);

        // An escaped "%%s" in the resource is turned into "%s" so String.format substitutes the
        // value instead of printing a literal "%s". For example, "Order ID: %%s" becomes "Order
        // ID: %s" and formats to "Order ID: 12345".
        final String itemOrderIdText = ctx.getString(R.string.item_order_id).contains("%%s") ? ctx.getString(R.string.item_order_id).replace("%%s", "%s") : ctx.getString(R.string.item_order_id);
        if (item.replacementInfo != null) {
            holder.replacementData.setVisibility(View.VISIBLE);
            holder.replacementData.setText(ctx.getString(R.string.replacement_order_text));
        } else {
            holder.replacementData.setVisibility(View.GONE);
        }

        holder.itemId.setText(String.format(itemOrderIdText, item.order_id));
        holder.date.setText(Utils.formatDate(item.created_at, null));
        holder.desc.setText(item.name);

        final String skuText = ctx.getString(R.string.seller_sku_id).contains("%%s") ? ctx.getString(R.string.seller_sku_id).replace("%%s", "%s") : ctx.getString(R.string.seller_sku_id);
        final String priceText = ctx.getString(R.string.price_label).contains("%%s") ? ctx.getString(R.string.price_label).replace("%%s", "%s") : ctx.getString(R.string.price_label);
        final String address = ctx.getString(R.string.ships_to).contains("%%s") ? ctx.getString(R.string.ships_to).replace("%%s", "%s") : ctx.getString(R.string.ships_to);
        final String singleDayPassedText = ctx.getString(R.string.day_passed).contains("%%s") ? ctx.getString(R.string.day_passed).replace("%%s", "%s") : ctx.getString(R.string.day_passed);
        final String pluralDayPassedText = ctx.getString(R.string.days_passed).contains("%%s") ? ctx.getString(R.string.days_passed).replace("%%s", "%s") : ctx.getString(R.string.days_passed);
        final String singleDayLeftText = ctx.getString(R.string.day_left).contains("%%s") ? ctx.getString(R.string.day_left).replace("%%s", "%s") : ctx.getString(R.string.day_left);
        final String pluralDayLeftText = ctx.getString(R.string.days_left).contains("%%s") ? ctx.getString(R.string.days_left).replace("%%s", "%s") : ctx.getString(R.string.days_left);

        holder.sku_id.setText(String.format(skuText, item.sku));

        // Replacement orders show selling_price and all other orders show price, each prefixed
        // with the currency string and a space.
        if (item.replacementInfo != null) {
            holder.price.setText(String.format(priceText, ctx.getResources().getString(R.string.curr) + " " + Utils
                    .formatNumber(item.selling_price)));
        } else {
            holder.price.setText(String.format(priceText, ctx.getResources().getString(R.string.curr) + " " + Utils
                    .formatNumber(item.price)));
        }

        // Each clickable view carries its position, which onClick and the checkbox listener read
        // back to find the item.
        holder.parent.setTag(position);
        holder.itemImage.setTag(position);
        holder.checkImage.setTag(position);
        holder.frmCheck.setTag(position);
        holder.createShipment.setTag(position);
        holder.cancel.setTag(position);

        // Uses only the first address and shows it as "city, state"; the line is hidden when the
        // order or its address list is missing or empty.
        if ((item.order != null) && (item.order.address != null) && (item.order.address.size() > 0)) {
            String locality = item.order.address.get(0).city + ", " + item.order.address.get(0).state;
            holder.tvAddress.setText(String.format(address, locality));
            holder.tvAddress.setVisibility(View.VISIBLE);
        } else {
            holder.tvAddress.setVisibility(View.GONE);
        }

        // Positive values use the "passed" strings and zero or negative values use the "left"
        // strings. For example, 3 gives the plural passed text with 3, -2 is negated to 2 and
        // gives the plural left text, and 0 gives the singular left text with 0.
        int daysdiff = Utils.getDaysDiff(item.ship_by_date);

        if (daysdiff > 0) {
            if (daysdiff == 1)
                holder.daysleft.setText(String.format(singleDayPassedText, daysdiff));
            else
                holder.daysleft.setText(String.format(pluralDayPassedText, daysdiff));
        } else {
            daysdiff *= -1;
            if (daysdiff == 1 || daysdiff == 0)
                holder.daysleft.setText(String.format(singleDayLeftText, daysdiff));
            else
                holder.daysleft.setText(String.format(pluralDayLeftText, daysdiff));
        }

        holder.status.setText(Utils.getStatusText(item.status));

        String urlImage = UrlBuilder.getImageUrl(item.merchant_id + "", item.product_id + "", ctx);
        holder.itemImage.setDefaultImageResId(R.drawable.ic_image_loading);
        holder.itemImage.setImageUrl(urlImage, mImageLoader);
        //Attaching action buttons click listeners to the holder
        holder.createShipment.setOnClickListener(this);
        holder.cancel.setOnClickListener(this);

        // The int fulfillment_service is turned into a string key for the warehouse lookup.
        WarehouseDetail warehouseDetail = Utils.getWarehouse(warehouseDetails, item.fulfillment_service + "");

        // When a warehouse matches and the status is one of the six listed, the cancel button is
        // always hidden, only status 15 gets a track button, and the status text is replaced by
        // the fulfilled text naming the warehouse. Every other case falls back to setUI.
        if (warehouseDetail != null) {
            if (item.status == 2 || item.status == 5 || item.status == 13 || item.status == 15 || item.status == 23 || item.status == 25) {
                if (item.status == 15) {
                    //Status is InTransit - Tracking
                    holder.cancel.setVisibility(View.GONE);
                    holder.createShipment.setVisibility(View.VISIBLE);
                    holder.createShipment.setText(ctx.getString(R.string.track_shipment));
                    holder.daysleft.setVisibility(View.VISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                } else {
                    holder.cancel.setVisibility(View.GONE);
                    holder.createShipment.setVisibility(View.GONE);
                    holder.daysleft.setVisibility(View.VISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                }
                final String orderFulfilledText = ctx.getString(R.string.order_fulfilled).contains("%%s") ? ctx.getString(R.string.order_fulfilled).replace("%%s", "%s") : ctx.getString(R.string.order_fulfilled);
                holder.status.setText(String.format(orderFulfilledText, warehouseDetail.name));
            } else {
                setUI(holder, item);
            }
        } else {
            setUI(holder, item);
        }

        // Size and Color are parsed in separate try blocks because getString throws when a key is
        // absent. An item with Size but no Color therefore shows only the size, and invalid JSON
        // hides both.
        try {
            if (item.attributes != null) {
                JSONObject o = new JSONObject(item.attributes);
                String size = o.getString("Size");
                holder.size.setText("Size: " + size);
                holder.size.setVisibility(View.VISIBLE);
            } else {
                holder.size.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.size.setVisibility(View.GONE);
        }
        try {
            if (item.attributes != null) {
                JSONObject o = new JSONObject(item.attributes);
                String size = o.getString("Color");
                holder.color.setText("Color: " + size);
                holder.color.setVisibility(View.VISIBLE);
            } else {
                holder.color.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.color.setVisibility(View.GONE);
        }

        // Overrides whatever days-left visibility was set above: the countdown shows only on the
        // "25" and "2,5,13,23" tabs.
        if (tabID.equals("25") || tabID.equals("2,5,13,23")) {
            holder.daysleft.setVisibility(View.VISIBLE);
        } else {
            holder.daysleft.setVisibility(View.GONE);
        }

        // The checkbox shows only on tab "25" and only for items whose fulfillment_service is 0.
        if (tabID.equals("25") && item.fulfillment_service == 0) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        // Raised so the setChecked calls below do not reach the listener's selection logic.
        onBind = true;
        if (item.checked) {
            holder.checkImage.setChecked(true);
        } else {
            holder.checkImage.setChecked(false);
        }

        onBind = false;
        // Marks the row as activated when its position is in selectedItems.
        holder.itemView.setActivated(selectedItems.get(position, false));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType
    ) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_order, parent, false);
        ViewHolder holder = new ViewHolder(v);
        this.parent = parent;
        return holder;

    }

    /**
     * Builds a comma-separated fulfillment_id string and collects each item's first manifest_id;
     * for example, ids 11 and 12 give "11,12". The packing-slip and manifest requests go through
     * two separate controllers. Any exception, such as an item with no fulfillments, is only
     * printed, so neither request is sent. An empty selection shows the select-an-order toast.
     */
    private void DownloadSlipAndManifest() {
        try {
            Items[] selectedItems = getSelectedItem();
            List<String> manifestlist = new ArrayList<String>();
            String packinglist = "";
            if (selectedItems.length > 0) {
                for (int i = 0; i < selectedItems.length; i++) {
                    if (packinglist.equals("")) {
                        packinglist = String.valueOf(selectedItems[i].fulfillment_id);
                    } else {
                        packinglist = packinglist + "," + String.valueOf(selectedItems[i].fulfillment_id);
                    }
                    manifestlist.add(selectedItems[i].fulfillments.get(0).manifest_id);
                }

                new OrderApiController(ctx, null).downloadMultiplePackingSlip(packinglist);
                new OrderApiController(ctx, null).generateMultipleManifestClick(manifestlist);
            } else {
                ToastUtils.showToast(ctx, ctx.getString(R.string.error_order_select));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips any item whose first fulfillment lacks a manifest_id or an id, and builds both strings
     * in the same pass so the nth manifest id pairs with the nth packing id. The emailed toast
     * appears once both calls are issued, without waiting for any result.
     */
    private void EmailSlipAndMaifest() {
        Items[] selectedItems = getSelectedItem();
        if (selectedItems.length > 0) {
            String manifesIds = "";
            String packingId = "";
            for (int i = 0; i < selectedItems.length; i++) {
                Fulfillment fulfill = selectedItems[i].fulfillments.get(0);
                if (fulfill.manifest_id != null && fulfill.id != null) {
                    if (manifesIds.equals("")) {
                        manifesIds = String.valueOf(fulfill.manifest_id);
                        packingId = String.valueOf(fulfill.id);
                    } else {
                        manifesIds = manifesIds + "," + fulfill.manifest_id;
                        packingId = packingId + "," + fulfill.id;
                    }
                }
            }
            new OrderApiController(ctx, null).sendManifestSlip(manifesIds);
            new OrderApiController(ctx, null).sendPackingSlip(packingId);
            ToastUtils.showToast(ctx, ctx.getString(R.string.manifest_packing_emailed));

        } else {
            ToastUtils.showToast(ctx, ctx.getString(R.string.error_order_select));
        }
    }

    private List<Items> FilterToShip(List<Items> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).fulfillment_service != 0) {
                list.remove(i);
                i--;
            }
        }
        return list;
    }

    /**
     * The progress dialog is shown before the request is queued and dismissed on both success and
     * error. A successful body is parsed into CancelOrder and passed with the item to
     * cancelOrderDialog. Parse failures and network errors are only printed, with no message to
     * the user.
     */
    private void cancelOrderRequest(final Items item) {
        String url = UrlBuilder.getAPICancelOrder(ctx, item.id, item.order_id);
        final ProgressDialog progressDialog = Utils.showProgressDialog(ctx, null, null);
        StringRequest sr = new StringRequest(ctx, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    CancelOrder cancelOrder = new Gson().fromJson(response, CancelOrder.class);
                    new OrderApiController(ctx, null).cancelOrderDialog(cancelOrder, ctx, item);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                error.printStackTrace();
            }
        });
        VolleyWrapper.getRequestQueue().add(sr);
    }

    /**
     * Sets the title through the selected_count format with the current count. When the count
     * reaches 0 it ends the mode, and onDestroyActionMode then clears all selections.
     */
    private void myToggleSelection(int idx) {
        toggleSelection(idx);
        String title = ctx.getString(R.string.selected_count, getSelectedItemCount());
        actionMode.setTitle(title);
        if (getSelectedItemCount() == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    /**
     * Picks button and label visibility from the status alone. The label for 2, 5, 13 and 23
     * depends on isLMD in the same way onClick picks its controller call. Status 25 shows only the
     * countdown, 15 shows only the track button, and the other statuses show only the status text.
     */
    private void setUI(ViewHolder holder, Items item) {
        switch (item.status) {
            case 2:
            case 5:
            case 13:
            case 23:
                holder.cancel.setVisibility(View.VISIBLE);
                holder.createShipment.setVisibility(View.VISIBLE);
                if (item.isLMD == 1) {
                    holder.createShipment.setText(ctx.getString(R.string.create_shipment));
                } else {
                    holder.createShipment.setText(ctx.getString(R.string.mark_shipped));
                }
                holder.daysleft.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                break;

            case 25:
                holder.cancel.setVisibility(View.GONE);
                holder.createShipment.setVisibility(View.GONE);
                holder.daysleft.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                break;

            case 15:
                holder.cancel.setVisibility(View.GONE);
                holder.createShipment.setVisibility(View.VISIBLE);
                holder.createShipment.setText(ctx.getString(R.string.track_shipment));
                holder.daysleft.setVisibility(View.GONE);
                holder.status.setVisibility(View.GONE);
                break;

            // These listed statuses get the same result as the default branch.
            case 7:
            case 8:
            case 16:
            case 17:
            case 18:
            case 26:
            case 27:
            case 28:
                holder.cancel.setVisibility(View.GONE);
                holder.createShipment.setVisibility(View.GONE);
                holder.daysleft.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                break;

            default:
                holder.cancel.setVisibility(View.GONE);
                holder.createShipment.setVisibility(View.GONE);
                holder.daysleft.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows confirmation dialog
     *
     * @param title          - Title of the message
     * @param msg            - Message
     * @param okClickListner - Listener on ok button click
     */
    private void showConfirmationDialog(String title, String msg, DialogInterface.OnClickListener okClickListner) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(ctx.getString(R.string.proceed), okClickListner);
        builder.setNegativeButton(ctx.getString(R.string.cancel), null);
        builder.create().show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemId, date, desc, sku_id, price, daysleft, status, tvAddress, size, color, replacementData;
        public NetworkImageView itemImage;
        public CheckBox checkImage;
        public Button cancel, createShipment;
        public FrameLayout frmCheck;
        public View parent, divider;

        /**
         * Views are looked up once per holder. The checkbox frame gets a click listener only when
         * the tab is "25" at the time the holder is created.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            size = (TextView) itemView.findViewById(R.id.tvSize);
            color = (TextView) itemView.findViewById(R.id.tvColor);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            itemId = (TextView) itemView.findViewById(R.id.tvItemId);
            date = (TextView) itemView.findViewById(R.id.tvDate);
            desc = (TextView) itemView.findViewById(R.id.tvProductName);
            sku_id = (TextView) itemView.findViewById(R.id.tvSkuIdValue);
            price = (TextView) itemView.findViewById(R.id.tvPrice);
            daysleft = (TextView) itemView.findViewById(R.id.tvDaysLeft);
            status = (TextView) itemView.findViewById(R.id.tvInvoice);
            replacementData = (TextView) itemView.findViewById(R.id.tvReplacement);
            itemImage = (NetworkImageView) itemView.findViewById(R.id.productImage);
            checkImage = (CheckBox) itemView.findViewById(R.id.checkeImage);
            cancel = (Button) itemView.findViewById(R.id.btnCancel);
            createShipment = (Button) itemView.findViewById(R.id.btnCreateShipment);
            divider = itemView.findViewById(R.id.divider);
            frmCheck = (FrameLayout) itemView.findViewById(R.id.frmCheck);
            parent = itemView;
            itemView.setOnClickListener(OrderListAdapter.this);
            if (tabID.equals("25")) {
                frmCheck.setOnClickListener(OrderListAdapter.this);
            }
            // Repeats the frmCheck branch of onClick for direct checkbox taps, but skips the whole
            // thing while onBind is true.
            checkImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (!onBind) {
                        if (actionMode == null) {
                            actionMode = ((AppCompatActivity) ctx)
                                    .startSupportActionMode(actionModeCallback);
                        }

                        Integer pos = (Integer) buttonView.getTag();

                        Items detail = list.get(pos);
                        if (detail.checked) {
                            detail.checked = false;
                            tempList.remove(detail);
                        } else {
                            detail.checked = true;
                            tempList.add(detail);
                        }
                        myToggleSelection(pos);

                        notifyDataSetChanged();
                    }
                }
            });

        }

    }

    /**
     * Supplies the contextual menu for multi-selection and ties ending the mode to clearing all
     * selection state.
     */
    public class ActionModeCallback implements ActionMode.Callback {
        public final String TAG = ActionModeCallback.class.getSimpleName();

        private ActionModeCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_order_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        /**
         * Returns true for every item, including ones it does not handle.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_download_slip:
                    DownloadSlipAndManifest();
                    return true;
                case R.id.action_email_slip:
                    EmailSlipAndMaifest();
                    return true;
                default:
                    break;
            }

            return true;
        }

        /**
         * Runs clearSelections while actionMode is still non-null so that its branch runs, then
         * nulls it so the next check starts a new mode. Finally it posts OrderUIEvent(true) on the
         * Otto bus.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            clearSelections();
            actionMode = null;

            Utils.getOttoBusInstance().post(new OrderUIEvent(true));
        }

    }

}
