/*
 * Shows a list of catalog categories and decides what a tap on each row does. On the last screen,
 * a tap returns the row's policy, category and vertical ids and its breadcrumb to the calling
 * activity, then closes it. A row with child items opens another SelectProductActivity for those
 * children. A row with no children chains two requests, category details then verticals, and joins
 * the results into a final-screen list. Both chained requests write into shared fields that
 * doAfterFetchVerticalDetails reads. The context must be an Activity, because the click handlers
 * cast it.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.catalog.SelectProductActivity;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.Item;
import com.paytm.merchants.models.category.CategoryDetails;
import com.paytm.merchants.models.category.Vertical;
import com.paytm.merchants.models.category.VerticalDimension;
import com.paytm.merchants.models.category.Verticals;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;

public class CatalogCategoryListAdapter extends BaseAdapter
{

	/**
	 * Rows bind straight to this list by position, and getItemId returns the position itself.
	 */
	public ArrayList<Item> mItem;
	public Context context;
	public LayoutInflater inflater = null;
	/**
	 * Fixes the click behaviour for every row: when true, rows return a result instead of going
	 * deeper.
	 */
	public boolean isLastScreen;
	/**
	 * Breadcrumb of parent names joined by " > ". The literal "Select CatalogItem Category" marks
	 * the first screen, where no prefix is added.
	 */
	public String mScreenName;
	/**
	 * Made visible when a request is queued and hidden in the response handler or in
	 * mNetworkErrorListener.
	 */
	public ProgressBar mProgressDialog;
	public ArrayList<Vertical> mVerticalList;
	/**
	 * Set from the category-details response and later joined against mVerticalList in
	 * getVerticalLableList.
	 */
	public ArrayList<VerticalDimension> mVerticalDimensionsList;
	public String mPath;
	/**
	 * Taken from the tapped row and copied into every vertical item built afterwards.
	 */
	public int mReturnPolicyId;
	/**
	 * Name of the most recently tapped row, appended to the breadcrumb of the next screen or
	 * result.
	 */
	public String mLastScreenName;
	// Shared by the category and vertical requests: hides the progress bar and reports the failure.
	private final Response.ErrorListener mNetworkErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			error.printStackTrace();
			mProgressDialog.setVisibility(View.GONE);
			ToastUtils.showToast(context, context.getString(R.string.network_error));
		}
	};
	public CatalogCategoryListAdapter(Context context, ArrayList<Item> mItem, boolean isLastScreen, String mScreenName, ProgressBar mProgressDialog)
	{
		this.context = context;
		this.mItem = mItem;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isLastScreen = isLastScreen;
		this.mScreenName = mScreenName;
		this.mProgressDialog = mProgressDialog;
	}
	
	@Override
	public int getCount() {
		return mItem.size();
	}

	@Override
	public Object getItem(int position) {
		return mItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses a recycled row's ViewHolder through the view tag, so findViewById runs only when
		// a row is first inflated.
		if (convertView == null){		
			convertView = inflater.inflate(R.layout.list_item_select_product, null);
			holder=new ViewHolder();

			holder.checkTextItem = (CheckedTextView) convertView.findViewById(R.id.checkTextItem);
			holder.rltCatItem = (RelativeLayout) convertView.findViewById(R.id.rltCatItem);
			holder.imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
			convertView.setTag(holder);
		}
		else {
			holder=(ViewHolder)convertView.getTag();
		}

		holder.checkTextItem.setText(mItem.get(position).getName());

		// The arrow and click listener are reset on every bind, so a recycled row never keeps the
		// handler of an earlier position.
		manageCheckItemClick(position, holder);

		return convertView;
	}

	public static class ViewHolder
	{
		public CheckedTextView checkTextItem;
		public RelativeLayout rltCatItem;
		public ImageView imgArrow;
	}

	private void manageCheckItemClick(final int position, ViewHolder holder)
	{
		if(isLastScreen){
			holder.imgArrow.setVisibility(View.GONE);
			holder.rltCatItem.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent();
					mIntent.putExtra("returnPolicyId", mItem.get(position).getReturnPolicyId());
					mIntent.putExtra("categoryId", mItem.get(position).getId());
					mIntent.putExtra("verticalId", mItem.get(position).getVerticalId());
					mLastScreenName = mItem.get(position).getName();
					// Example: mScreenName "Electronics" and a tapped "Phones" give "Electronics >
					// Phones". On the first screen the result is just "Phones".
					if(mScreenName.equals("Select CatalogItem Category"))
					{
						mIntent.putExtra("category", mLastScreenName);
					}
					else
					{
						mIntent.putExtra("category", mScreenName + " > " + mLastScreenName);
					}

					((Activity)context).setResult(Activity.RESULT_OK, mIntent);
					((Activity)context).finish();
				}
			});
		}
		else if(mItem.get(position).getItems().size()== 0)
		{
			// A row with an empty child list is a leaf, so its verticals must be fetched before
			// anything can be shown.
			holder.imgArrow.setVisibility(View.VISIBLE);
			holder.rltCatItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					mLastScreenName = mItem.get(position).getName();
					mReturnPolicyId = mItem.get(position).getReturnPolicyId();
					// The request URL is the configured category endpoint with the row id
					// appended.
					fetchCategoryDetails(GTMLoader.getInstance(context.getApplicationContext()).getAPI_CATALOG_GET_CATAGORY() + String.valueOf(mItem.get(position).getId()));
				}
			});
		}
		else
		{
			holder.imgArrow.setVisibility(View.VISIBLE);
			holder.rltCatItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context, SelectProductActivity.class);
					// Children are passed on with isLastScreen false. Request code 100 lets
					// results from deeper screens come back through this activity.
					mIntent.putExtra("mItem", mItem.get(position).getItems());
					mIntent.putExtra("isLastScreen", false);
					if(mScreenName.equals("Select CatalogItem Category"))
					{
						mIntent.putExtra("screenName", mItem.get(position).getName());
					}
					else
					{
						mIntent.putExtra("screenName", mScreenName + " > " + mItem.get(position).getName());
					}
					((Activity)context).startActivityForResult(mIntent, 100);
				}
			});
		}
	}
	private void fetchCategoryDetails(final String mUrl)
	{
		// When offline, only a toast is shown. No request is queued, and the progress bar is never
		// made visible.
		if(!Utils.isNetworkEnabled(context))
		{
			ToastUtils.showToast(context, context.getString(R.string.network_error));
		}
		else
		{
			mProgressDialog.setVisibility(View.VISIBLE);
			Response.Listener<CategoryDetails> mListener = new Response.Listener<CategoryDetails>() {
				@Override
				public void onResponse(CategoryDetails mResponse) {
					try {
						mProgressDialog.setVisibility(View.GONE);
						mVerticalDimensionsList = mResponse.vertical_dimension;
						mPath = mResponse.path;
						// The chain continues only if at least one vertical dimension came back;
						// otherwise the user is told the item cannot be added.
						if(mVerticalDimensionsList.size() != 0)
						{
							fetchVerticalDetails(GTMLoader.getInstance(context.getApplicationContext()).getVERTICAL());
						}
						else
						{
							ToastUtils.showToast(context, context.getString(R.string.you_cannot_add));
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};
			GsonRequest<CategoryDetails> mCreatorProfileRequest = new GsonRequest<CategoryDetails>(context, mUrl, CategoryDetails.class, mListener, mNetworkErrorListener);
			VolleyWrapper.getRequestQueue().add(mCreatorProfileRequest);
		}
	}
	private void fetchVerticalDetails(final String mUrl)
	{
		if (!Utils.isNetworkEnabled(context)) {
			ToastUtils.showToast(context, context.getString(R.string.network_error));
		} else {
			mProgressDialog.setVisibility(View.VISIBLE);
			Response.Listener<Verticals> mListener = new Response.Listener<Verticals>() {
				@Override
				public void onResponse(Verticals mResponse) {
					try {
						mProgressDialog.setVisibility(View.GONE);
						// The vertical list must be stored before doAfterFetchVerticalDetails,
						// because getVerticalLableList reads it.
						mVerticalList = mResponse.verticals;
						doAfterFetchVerticalDetails();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};
			GsonRequest<Verticals> mCreatorProfileRequest = new GsonRequest<Verticals>(context, mUrl, Verticals.class, mListener, mNetworkErrorListener);
			VolleyWrapper.getRequestQueue().add(mCreatorProfileRequest);
		}
	}
	private void doAfterFetchVerticalDetails()
	{
		Intent mIntent = new Intent(context, SelectProductActivity.class);
		mIntent.putExtra("mItem", getVerticalLableList());
		// The next screen is marked as last, so a tap there returns a result rather than fetching
		// again.
		mIntent.putExtra("isLastScreen", true);
		if(mScreenName.equals("Select CatalogItem Category"))
		{
			mIntent.putExtra("screenName", mLastScreenName);
		}
		else
		{
			mIntent.putExtra("screenName", mScreenName + " > " + mLastScreenName);
		}

		((Activity)context).startActivityForResult(mIntent, 100);
	}

	// Builds one item per vertical dimension whose vertical is known, labelled with the vertical's label
	private ArrayList<Item> getVerticalLableList()
	{
		// Example: dimensions (vertical 7, category 42) and (vertical 9, category 43), with
		// verticals containing only id 7 labelled "Mobiles". The result is one item "Mobiles" with
		// id 42 and vertical 7. The break keeps only the first matching vertical.
		ArrayList<Item> mItemsVertical = new ArrayList<>();
		for (VerticalDimension mDimension : mVerticalDimensionsList)
		{
			int mVerticalId = mDimension.vertical_id;

			for (Vertical mVertical : mVerticalList)
			{
				if (mVertical.id == mVerticalId)
				{
					Item aItem = new Item();
					aItem.setName(mVertical.label);
					aItem.setId(mDimension.category_id);
					aItem.setReturnPolicyId(mReturnPolicyId);
					aItem.setVerticalId(mVerticalId);
					mItemsVertical.add(aItem);
					break;
				}
			}
		}
		return mItemsVertical;
	}

}
