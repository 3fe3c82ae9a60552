/*
 * Binds a list of CategoryItem entries to rows of the list_item_select_product layout and shows
 * only each entry's name. No click listener or arrow visibility is set here, so the rows keep
 * whatever the layout defines.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.paytm.merchants.R;
import com.paytm.merchants.models.CategoryItem;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter{

	public CategoryListAdapter(Context context, ArrayList<CategoryItem> item,boolean isLastScreen,String screenName,ProgressBar progress) {
		super();
		this.mItem = item;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public ArrayList<CategoryItem> mItem;
	public LayoutInflater inflater=null;
	public static class ViewHolder
	{
		public CheckedTextView checkTextItem;
		public ImageView imgArrow;
		public RelativeLayout rltCatItem;
	}
	@Override
	public int getCount() {
		// mItem must be non-null, as size() is called on it directly.
		return mItem.size() ;
	}

	@Override
	public Object getItem(int position) {
		return mItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id.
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
			// Recycled rows reuse the holder saved as their tag, which avoids repeated view
			// lookups.
			holder = (ViewHolder) convertView.getTag();
		}
		// The name field is read directly, and the same row layout as the catalog category list is
		// used.
		holder.checkTextItem.setText(mItem.get(position).name);
		return convertView;
	}
}
