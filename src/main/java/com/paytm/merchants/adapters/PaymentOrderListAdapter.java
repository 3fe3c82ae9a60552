/*
 * Shows payment orders as cards in a RecyclerView, one PaymentOrderModel per row, and opens
 * PayoutDetailActivity with that order when a card is tapped. onCreateViewHolder inflates the row
 * and ViewHolder caches its views. onBindViewHolder then fills them from mList at the bound
 * position, building the date, price, item id, order id and image URL and working out the payout
 * text. The isAdjustment flag from the three-argument constructor goes into every tap's intent;
 * the two-argument constructor leaves it false. setList swaps the backing list without notifying
 * the RecyclerView, so callers must refresh it themselves.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.payment.PayoutDetailActivity;
import com.paytm.merchants.models.payment.PaymentOrderModel;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class PaymentOrderListAdapter extends RecyclerView.Adapter<PaymentOrderListAdapter.ViewHolder> {
    public Context mContext;
    /**
     * Backing rows; getItemCount and onBindViewHolder read it directly, so it must not be null
     * while the adapter is attached.
     */
    public List<PaymentOrderModel> mList;
    public LayoutInflater inflater;
    public ImageLoader mImageLoader;
    public int tabID;
    public boolean isAdjustment;

    public PaymentOrderListAdapter(Context ctx, List<PaymentOrderModel> list) {
        this.mList = list;
        this.mContext = ctx;

        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // One image loader is taken from VolleyWrapper at construction and reused for every row's
        // product image.
        mImageLoader = VolleyWrapper.getImageLoader();
    }

    public PaymentOrderListAdapter(Context ctx, List<PaymentOrderModel> list, boolean isAdjustment) {
        this.mList = list;
        this.mContext = ctx;

        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mImageLoader = VolleyWrapper.getImageLoader();
        this.isAdjustment = isAdjustment;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(List<PaymentOrderModel> list) {
        this.mList = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener created below captures this row's model, not whatever the
        // list holds later.
        final PaymentOrderModel info = mList.get(position);
        // Any exception while filling the row is caught and printed, and the views not yet set
        // keep the values they already had.
        try {
            holder.textProductName.setText(info.product_id_name);

            // Built from the localized ordered-on label, a space, then created_at passed to
            // Utils.formatDate with a null pattern and a false flag.
            holder.txvDate.setText(mContext.getResources().getString(R.string.ordered_on_text) + " " + Utils.formatDate(info.created_at, null,false));

            holder.txvStatus.setText(info.item_status_name);
            // The currency string is joined directly to the formatted price, with no space between
            // them.
            holder.textSellingPrice.setText(mContext.getResources().getString(R.string.curr) + Utils.formatNumber(info.price));
            holder.txvItemIdVal.setText(mContext.getResources().getString(R.string.item_id_hint) + ": " + info.order_item_id);

            // Null or empty shows the "processing" text. A value equal to that text, ignoring
            // case, is shown as is. Anything else is parsed as a double; text that does not
            // parse is shown as is.
            if (!Utils.isNullOrEmpty(info.expected_merchant_payable)) {
                if(info.expected_merchant_payable.equalsIgnoreCase(mContext.getResources().getString(R.string.processing))){

                    holder.txvPayoutValue.setText(info.expected_merchant_payable);
                } else {
                    try {
                        // For example, "1250.5" parses to 1250.5, goes through
                        // Utils.getDisplayPrice and then Utils.formatNumber, and gets the currency
                        // string in front.
                        holder.txvPayoutValue.setText(mContext.getResources().getString(R.string.curr) + Utils.formatNumber(Utils.getDisplayPrice(Double.parseDouble(info.expected_merchant_payable))));
                    } catch (NumberFormatException e) {
                        holder.txvPayoutValue.setText(info.expected_merchant_payable);
                    }
                }

            } else
                holder.txvPayoutValue.setText(mContext.getResources().getString(R.string.processing));

            holder.txvProductIdVal.setText(mContext.getString(R.string.order_id_hint) + ": " + info.order_id);

            // Both ids are joined to an empty string so UrlBuilder always receives strings,
            // whatever the field types are.
            String url = UrlBuilder.getImageUrl("" + info.merchant_id, "" + info.product_id, mContext);
            // The loading drawable is set before the URL so it shows while the loader fetches the
            // image, including when a recycled card moves to a new URL.
            holder.productImage.setDefaultImageResId(R.drawable.ic_image_loading);
            holder.productImage.setImageUrl(url, mImageLoader);

            // The listener is replaced on every bind, so a recycled card always opens the order it
            // is currently showing.
            holder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PayoutDetailActivity.class);
                    // The model travels as an intent extra, so PaymentOrderModel must be
                    // Serializable or Parcelable, and these key strings must match the ones the
                    // detail screen reads.
                    intent.putExtra("OrderPayoutDetailObject", info);
                    intent.putExtra("isAdjustment", isAdjustment);
                    // The cast to Activity for the slide transition that follows means the adapter
                    // must be built with an Activity context.
                    mContext.startActivity(intent);
                    ((Activity) (mContext)).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_payment_order, null);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    /**
     * Looks up each child view once per inflated row, so binding makes no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView
                textProductName, textSellingPrice, txvProductIdVal,
                txvItemIdVal, txvPayoutValue, txvDate, txvStatus;
        public NetworkImageView productImage;
        public CardView cv;

        public ViewHolder(View v) {
            super(v);

            textProductName = (TextView) v
                    .findViewById(R.id.txvProductName);
            textSellingPrice = (TextView) v
                    .findViewById(R.id.txvSellingPrice);
            txvProductIdVal = (TextView) v.findViewById(R.id.txvProductIdVal);
            txvItemIdVal = (TextView) v.findViewById(R.id.txvItemIdVal);
            txvPayoutValue = (TextView) v.findViewById(R.id.txvPayoutValue);
            txvDate = (TextView) v.findViewById(R.id.txtDate);
            txvStatus = (TextView) v.findViewById(R.id.txtStatus);
            productImage = (NetworkImageView) v
                    .findViewById(R.id.productImage);
            cv = (CardView) v.findViewById(R.id.cv);


        }
    }
}
