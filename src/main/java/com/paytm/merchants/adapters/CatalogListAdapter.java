/*
 * Shows catalog products for one tab in a RecyclerView, with the tab id deciding which card
 * widgets are visible. Tapping a card opens EditProductActivity with the tab, product id and
 * position. The remove button asks for confirmation, then POSTs a discard. A reply with a body
 * posts a RefreshCatalogEvent on the Otto bus so other screens reload. enableOrDisableProduct
 * sends a PUT with a status flag and writes that flag back into the list entry whose position is
 * held in the switch's tag. The shared status field links the request's parameters to its
 * response. mContext must be an Activity.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.catalog.EditProductActivity;
import com.paytm.merchants.models.event.RefreshCatalogEvent;
import com.paytm.merchants.models.response.CatalogResponse;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogListAdapter extends RecyclerView.Adapter<CatalogListAdapter.ViewHolder> {

    public List<CatalogResponse> mList;
    public Context mContext;
    /**
     * tabID is fixed per adapter and read at bind and click time. status is written in getParams
     * and read in the response listener of the same request.
     */
    public int tabID, status;
    public ProgressBar mProgressDialog;
    public ImageLoader mImageLoader;

    public CatalogListAdapter(Context context, List<CatalogResponse> list, int tabID, ProgressBar mProgressDialogLoader) {
        this.mList = list;
        this.mContext = context;
        mImageLoader = VolleyWrapper.getImageLoader();
        this.tabID = tabID;
        mProgressDialog = mProgressDialogLoader;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtMsgTitle, textProductName, textQuantity, msg, textMerchantSKU, textPrice, txtSellingFast;
        public LinearLayout lnrQuantity;
        public com.android.volley.toolbox.NetworkImageView imageProduct;
        public Button remove;
        public CardView cv;
        public View line, line3;

        public ViewHolder(View view) {
            super(view);
            txtMsgTitle = (TextView) view.findViewById(R.id.txtMsgTitle);
            textProductName = (TextView) view.findViewById(R.id.tvProductName);
            textQuantity = (TextView) view.findViewById(R.id.txtQuantity);
            lnrQuantity = (LinearLayout) view.findViewById(R.id.lnrQuantity);
            msg = (TextView) view.findViewById(R.id.txtMsg);
            textMerchantSKU = (TextView) view.findViewById(R.id.text_merchant_sku);
            textPrice = (TextView) view.findViewById(R.id.price);
            imageProduct = (com.android.volley.toolbox.NetworkImageView) view.findViewById(R.id.productImage);
            cv = (CardView) view.findViewById(R.id.cv);
            remove = (Button) view.findViewById(R.id.bttn_remove);
            txtSellingFast = (TextView) view.findViewById(R.id.txtSellingFast);

        }
    }

    /**
     * The list is replaced without notifying observers, so the caller needs a separate notify call
     * before the rows change.
     */
    public void setList(List<CatalogResponse> list) {
        this.mList = list;
    }

    /**
     * The text is set as SPANNABLE so getText can be cast to Spannable. The strike covers the
     * whole string, from 0 to its length.
     */
    public void strikeThrough(TextView textView,String price)
    {
        StrikethroughSpan strikethroughSpan=new StrikethroughSpan();
        textView.setText(price, TextView.BufferType.SPANNABLE);
        Spannable spannable=(Spannable)textView.getText();
        spannable.setSpan(strikethroughSpan,0,price.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CatalogResponse ci = mList.get(position);
        holder.textProductName.setText(ci.name);
        holder.textMerchantSKU.setText(ci.sku);
        // The empty string turns the int into text; setText with a bare int would be read as a
        // resource id.
        holder.textQuantity.setText(ci.in_stock + "");

        // Stock of 5 or less is shown in red, but the selling-fast label is made visible only on
        // tab 0.
        if (ci.in_stock <= 5) {
            holder.textQuantity.setTextColor(Color.parseColor("#E70F0F"));
            if (tabID == 0) {
                holder.txtSellingFast.setVisibility(View.VISIBLE);
            }

        } else {
            holder.textQuantity.setTextColor(Color.parseColor("#4C4C4C"));
            holder.txtSellingFast.setVisibility(View.GONE);
        }
        holder.imageProduct.setDefaultImageResId(R.drawable.ic_image_loading);
        holder.imageProduct.setImageUrl(ci.thumbnail, mImageLoader);
        // The currency string comes first, then the formatted price in bold, rendered through
        // Html.fromHtml.
        holder.textPrice.setText(Html.fromHtml(mContext.getResources().getString(R.string.curr) + "<b>" + Utils.formatNumber(ci.price)));

        // Tabs 4 and 11 show the remove button and the item's info message in red. Other tabs hide
        // them and clear the text, so a recycled card shows no old message.
        if (tabID == 4 || tabID == 11) {
            holder.remove.setVisibility(View.VISIBLE);
            holder.msg.setVisibility(View.VISIBLE);
            holder.txtMsgTitle.setVisibility(View.VISIBLE);
            holder.msg.setText(Html.fromHtml("<font color=\"RED\">" + ci.info.message));

        } else {
            holder.remove.setVisibility(View.GONE);
            holder.msg.setVisibility(View.GONE);
            holder.txtMsgTitle.setVisibility(View.GONE);
            holder.msg.setText("");
        }

        // The quantity row is hidden on tabs 1, 3, 4, 5 and 11 and shown on all others, including
        // 0.
        if (tabID == 4 || tabID == 5 || tabID == 3 || tabID == 11 || tabID == 1) {
            holder.lnrQuantity.setVisibility(View.GONE);
        } else {
            holder.lnrQuantity.setVisibility(View.VISIBLE);
        }

        // ci and position are captured at bind time, so the click acts on the product bound to
        // this card.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_catalogue_product_clicked", "seller_panel_catalogue_tab_name", Utils.tabAnalyticsStatus(tabID));

                Intent intent = new Intent(mContext, EditProductActivity.class);
                intent.putExtra("tab_id", tabID);
                intent.putExtra("productId", String.valueOf(ci.id));
                intent.putExtra("pos",position);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog body is the product name in quotes, then a newline, then the discard
                // text.
                showConfirmationDialog(mContext.getString(R.string.confirm_discard), "\"" + ci.name + "\"" + "\n" + mContext.getString(R.string.discard_message), String.valueOf(ci.id),position);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against its parent with attachToRoot false, because RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_catalog, viewGroup, false);
        return new ViewHolder(itemView);
    }

    /**
     * Only the positive button starts work: it shows the progress bar and sends the discard. The
     * negative button has no listener and just dismisses.
     */
    private void showConfirmationDialog(String title, String message, final String productId, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(mContext.getString(R.string.discard_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mProgressDialog.setVisibility(View.VISIBLE);
                // The discard URL is built from both the current tab and the product id.
                discardProduct(UrlBuilder.getProductRemoveUrl(mContext, tabID, productId),position);
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.cancel), null);
        builder.create().show();
    }

    public void discardProduct(String url,final int position) {
        Log.d("paytm", "url data: " + url);
        // The app's own StringRequest takes the context, unlike the Volley toolbox request used in
        // enableOrDisableProduct.
        StringRequest request = new StringRequest(mContext, Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mProgressDialog.setVisibility(View.GONE);
                        try {
                            JSONObject object = new JSONObject(response);
                            // A discard counts as done only when the JSON reply has a "body" key.
                            // Any other reply hides the progress bar silently.
                            if (object.has("body")) {
                                ToastUtils.showToast(mContext,mContext.getString(R.string.product_discarded));
                                Utils.getOttoBusInstance().post(new RefreshCatalogEvent(true));
                                // mList is not changed here, so the rows change only once a
                                // refreshed list is supplied.
                                notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the progress bar is hidden; no message is shown.
                mProgressDialog.setVisibility(View.GONE);
                error.printStackTrace();
            }


        }
        );
        VolleyWrapper.getRequestQueue().add(request);

    }

    /**
     * The switch's tag must hold the product's list position, because the response handler uses it
     * to index mList.
     */
    public void enableOrDisableProduct(String url, final SwitchCompat switchButton, final boolean isStatus, final ViewHolder holder) {

        // The progress dialog is dismissed in both the success and error listeners.
        final ProgressDialog progressDialog = Utils.showProgressDialog(mContext, null, null);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // the switch's tag holds the list position of the product
                    int i = (int) switchButton.getTag();
                    // Volley calls getParams to build the request body before sending, so status
                    // already holds the value that was sent when the reply arrives.
                    mList.get(i).status = status;
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The session is sent as an ff.sid cookie read from shared preferences.
                headers.put("Cookie", "ff.sid=" + AppSharedPreference.getString("ff.sid", null, mContext) + ";");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // A true isStatus sends "1" and false sends "0". The same value is stored in the
                // shared status field.
                if (isStatus) {
                    status = 1;
                } else {
                    status = 0;
                }
                params.put("status", String.valueOf(status));

                return params;
            }

        };

        VolleyWrapper.getRequestQueue().add(request);
    }
}
