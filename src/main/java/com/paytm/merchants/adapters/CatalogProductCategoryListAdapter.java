/*
 * Shows one level of a product category tree and drives the user's drill-down through it. Tapping
 * a row with children opens SelectProductCategoryActivity for the child list with a breadcrumb
 * title. A leaf row triggers a restriction request whose response either shows a toast or returns
 * the chosen category to the calling screen through setResult and finish. A second request chain,
 * fetchCategoryDetails then fetchVerticalDetails then doAfterFetchVerticalDetails, joins vertical
 * dimensions with vertical labels and opens a final screen of vertical choices. The click handler
 * stores mLastScreenName and mReturnPolicyId for these later steps, and each request shows the
 * shared progress bar until its listener hides it.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addproductcatalog.SelectProductCategoryActivity;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.Item;
import com.paytm.merchants.models.category.CategoryDetails;
import com.paytm.merchants.models.category.VerticalDimension;
import com.paytm.merchants.models.category.Verticals;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogProductCategoryListAdapter extends BaseAdapter{

	/**
	 * The context must be an Activity, since the click handlers cast it to start activities and to
	 * set results.
	 */
	public CatalogProductCategoryListAdapter(Context context, ArrayList<Item> item,boolean isLastScreen,String screenName,ProgressBar progress) {
		super();
		this.context = context;
		this.mItem = item;
		inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.isLastScreen=isLastScreen;
		this.mScreenName = screenName;
		this.mProgressDialog = progress;
	}
	public Context context;
	public ArrayList<com.paytm.merchants.models.Item> mItem;
	/**
	 * Filled from the category details response; each entry links a vertical_id to a category_id.
	 */
	public ArrayList<VerticalDimension> mVerticalDimensionsList ;
	/**
	 * Filled from the verticals response and searched by id when the final list is built.
	 */
	public ArrayList<com.paytm.merchants.models.category.Vertical> mVerticalList;
	public LayoutInflater inflater=null;
	public boolean isLastScreen;
	public String mScreenName;
	public ProgressBar mProgressDialog;
	/**
	 * Name of the tapped leaf row, set on click and reused as the last breadcrumb segment.
	 */
	public String mLastScreenName;
	public String mPath;
	/**
	 * Return policy of the tapped leaf, copied into every item built by getVerticalLableList.
	 */
	public int mReturnPolicyId;

	public static class ViewHolder
	{
		public CheckedTextView checkTextItem;
		public ImageView imgArrow;
		public RelativeLayout rltCatItem;
	}
	@Override
	public int getCount() {
		return mItem.size() ;
	}

	@Override
	public Object getItem(int position) {
		return mItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever mItem is reordered.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_select_product, null);

			holder = new ViewHolder();
			holder.checkTextItem = (CheckedTextView) convertView.findViewById(R.id.checkTextItem);
			holder.rltCatItem  = (RelativeLayout) convertView.findViewById(R.id.rltCatItem);
			holder.imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);

			convertView.setTag(holder);
		} else {
			// The holder is stored as the tag when a row is first inflated, so recycled rows skip
			// the findViewById lookups.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.checkTextItem.setText(mItem.get(position).getName());
		// Listeners are rebound on every call because a recycled row still carries the listener
		// for the position it showed before.
		manageCheckItemClick(position, holder);
		return convertView;
	}

	private void manageCheckItemClick(final int position, ViewHolder holder) {

		// items with children open the next level; leaf items go through the restriction check
		if((mItem.get(position).getItems() == null) || (mItem.get(position).getItems().size() != 0 )){
			holder.imgArrow.setVisibility(View.VISIBLE);
			holder.rltCatItem.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Opens another instance of the selection screen for the child list, and its
					// result comes back to this activity under request code 100.
					Intent intent = new Intent(context,SelectProductCategoryActivity.class);
					intent.putExtra("mItem", mItem.get(position).getItems());
					intent.putExtra("isLastScreen", false);
					// Only the item with id 1 adds the is_ws flag for the next screen.
					if(mItem.get(position).getId() == 1){
						intent.putExtra("is_ws", true);
					}
					// The root title is left out of the breadcrumb: from the root, tapping
					// "Mobiles" gives "Mobiles", while under "Electronics" it gives "Electronics >
					// Mobiles".
					if(mScreenName.equals("Select CatalogItem Category")){
						intent.putExtra("screenName",mItem.get(position).getName());
					}
					else{
						intent.putExtra("screenName",mScreenName+" > "+mItem.get(position).getName());
					}
					((Activity)context).startActivityForResult(intent, 100);
				}
			});
		}
		else{
			holder.imgArrow.setVisibility(View.VISIBLE);
			holder.rltCatItem.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// These are stored before the request so that later steps can read them after
					// the asynchronous response arrives.
					mLastScreenName = mItem.get(position).getName();
					mReturnPolicyId = mItem.get(position).getReturnPolicyId();

					//call api for restriction check
					fetchRestriction(position);

				} 
			});
		}
	}

	/**
	 * Without network only a toast is shown and no request is sent. Otherwise the progress bar
	 * stays visible until the response or error listener hides it.
	 */
	private void fetchRestriction(final int position){
		if(!Utils.isNetworkEnabled(context)){
			ToastUtils.showToast(context, context.getString(R.string.network_error));
		}
		else{
			mProgressDialog.setVisibility(View.VISIBLE);
			// The restriction URL is keyed by the tapped item's id.
			String mRedemptionURL = UrlBuilder.getCategoryRestriction(context,mItem.get(position).getId());

			Response.Listener<String> listener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						// The bar is hidden before parsing, so it is cleared even when
						// doAfterFetchRestriction throws.
						mProgressDialog.setVisibility(View.GONE);
						doAfterFetchRestriction(response,position);
					} catch (Exception e) {
						e.printStackTrace();
					}			
				}
			};
			StringRequest request = new StringRequest(context, Request.Method.GET,mRedemptionURL, listener,
					new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					// On failure the bar is hidden and the network error toast is shown, and the
					// user stays on this screen.
					mProgressDialog.setVisibility(View.GONE);
					ToastUtils.showToast(context, context.getString(R.string.network_error));
				}
			});
			VolleyWrapper.getRequestQueue().add(request);
		}
	}

	private void fetchCategoryDetails(String mVerticalUrl) {
		if(!Utils.isNetworkEnabled(context)){
			ToastUtils.showToast(context, context.getString(R.string.network_error));
		}
		else{
			mProgressDialog.setVisibility(View.VISIBLE);
			Response.Listener<CategoryDetails> listener = new Response.Listener<CategoryDetails>() {
				@Override
				public void onResponse(CategoryDetails response) {
					try {
						mProgressDialog.setVisibility(View.GONE);
						mVerticalDimensionsList = response.vertical_dimension;
						mPath = response.path;
						// mPath is stored alongside the dimensions, and only a non-empty dimension
						// list leads on to the verticals request.
						if(mVerticalDimensionsList.size() != 0){
							// The verticals URL comes from GTMLoader's VERTICAL value rather than
							// from the category response.
							String mVerticalVersion = GTMLoader.getInstance(context.getApplicationContext()).getVERTICAL();
							fetchVerticalDetails(mVerticalVersion);
						}
						else{
							ToastUtils.showToast(context, context.getString(R.string.you_cannot_add));
						}
					} catch (Exception e) {
						// Exceptions while handling the response, such as a missing
						// vertical_dimension list, are caught and printed here.
						e.printStackTrace();
					}			
				}
			};
			GsonRequest<CategoryDetails> request = new GsonRequest<CategoryDetails>(context, mVerticalUrl, CategoryDetails.class,listener, 
					new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
				}
			});
			VolleyWrapper.getRequestQueue().add(request);
		}
	}

	private void doAfterFetchRestriction(String response, int position) {
		try{
			JSONObject res = new JSONObject(response);
			// getBoolean throws JSONException when "restrict" is absent or not convertible to a
			// boolean, which lands in the catch below and shows the same cannot-add toast.
			boolean restrict = res.getBoolean("restrict");
			if(restrict){
				ToastUtils.showToast(context, context.getString(R.string.you_cannot_add));
			}else{
				// An unrestricted leaf ends this screen with RESULT_OK and carries the return
				// policy, category id, vertical id and full breadcrumb under "category".
				Intent intent = new Intent();
				intent.putExtra("returnPolicyId", mItem.get(position).getReturnPolicyId());
				intent.putExtra("categoryId",mItem.get(position).getId());
				intent.putExtra("verticalId",mItem.get(position).getVerticalId());
				mLastScreenName = mItem.get(position).getName();
				if(mScreenName.equals("Select CatalogItem Category")){
					intent.putExtra("category",mLastScreenName);
				}
				else{
					intent.putExtra("category",mScreenName+" > "+mLastScreenName);
				}			
				((Activity) context).setResult(Activity.RESULT_OK,intent);
				((Activity) context).finish();
			}
		}catch(JSONException e){
			e.printStackTrace();
			ToastUtils.showToast(context, context.getString(R.string.you_cannot_add));
		}
	}
	private void fetchVerticalDetails(String mRedemptionURL) {
		if(!Utils.isNetworkEnabled(context)){
			ToastUtils.showToast(context, context.getString(R.string.network_error));
		}else{
			mProgressDialog.setVisibility(View.VISIBLE);
			Response.Listener<Verticals> listener = new Response.Listener<Verticals>() {
				@Override
				public void onResponse(Verticals response) {
					try {
						mProgressDialog.setVisibility(View.GONE);
						// The join needs both mVerticalDimensionsList and mVerticalList, and this
						// holds because this request is sent only after the dimensions have
						// arrived.
						mVerticalList = response.verticals;
						doAfterFetchVerticalDetails();

					} catch (Exception e) {
						e.printStackTrace();
					}			
				}
			};
			GsonRequest<Verticals> request = new GsonRequest<Verticals>(context, mRedemptionURL, Verticals.class,
					listener, null);
			VolleyWrapper.getRequestQueue().add(request);
		}
	}
	private void doAfterFetchVerticalDetails() {
		ArrayList<com.paytm.merchants.models.Item> mVerticalLableList = getVerticalLableList();
		Intent intent = new Intent(context,SelectProductCategoryActivity.class);
		intent.putExtra("mItem",mVerticalLableList);
		// isLastScreen set to true marks the opened screen as the final level of the drill-down.
		intent.putExtra("isLastScreen", true);
		if(mScreenName.equals("Select CatalogItem Category")){
			intent.putExtra("screenName",mLastScreenName);
		}
		else{
			intent.putExtra("screenName",mScreenName+" > "+mLastScreenName);
		}
		((Activity) context).startActivityForResult(intent, 100);

	}

	/**
	 * Joins each vertical dimension to the first vertical with the same id, keeping the dimension
	 * order and dropping dimensions with no match. For a dimension {vertical_id 7, category_id 42}
	 * and a vertical {id 7, label "Shoes"}, the item gets name "Shoes", id 42, vertical id 7 and
	 * the stored return policy id.
	 */
	private ArrayList<com.paytm.merchants.models.Item> getVerticalLableList() {
		ArrayList<com.paytm.merchants.models.Item> mItems = new ArrayList<com.paytm.merchants.models.Item>();
		for(com.paytm.merchants.models.category.VerticalDimension mDimension:mVerticalDimensionsList){
			int verticalId = mDimension.vertical_id;
			for(com.paytm.merchants.models.category.Vertical mVertical:mVerticalList){
				if(mVertical.id == verticalId){
					com.paytm.merchants.models.Item item = new com.paytm.merchants.models.Item();
					item.setName(mVertical.label);
					item.setId(mDimension.category_id);
					item.setReturnPolicyId(mReturnPolicyId);
					item.setVerticalId(verticalId);
					mItems.add(item);
					// The break stops at the first match, so a dimension yields at most one item
					// even when several verticals share its id.
					break;
				}
			}

		}
		return mItems;
	}
}
