/*
 * Feeds an autocomplete field with catalog keyword suggestions fetched from a search URL. The
 * filter calls the server only when the first character changes, caches that answer in temp and
 * narrows it locally by prefix for longer input. Typing "s" fetches once, "sh" keeps the cached
 * entries that start with "sh", and going back to "s" reuses the cache. publishResults replaces
 * resultList, which getCount, getView and getItem read.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.R;
import com.paytm.merchants.models.search.Keyword;
import com.paytm.merchants.models.search.SearchCatalogItems;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Log;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CatalogSearchListAdapter extends ArrayAdapter<String> implements Filterable {
	public Context mContext;
	public LayoutInflater inflater;
	/**
	 * This becomes null when filtering runs with a null constraint, and getCount treats that as
	 * empty.
	 */
	public List<Keyword> resultList = new ArrayList<Keyword>();
	/**
	 * The single character last sent to the server, compared case-insensitively to decide whether
	 * temp can be reused.
	 */
	public String firstChar="";
	/**
	 * Cached server suggestions for firstChar, used as the source for prefix filtering.
	 */
	public List<Keyword> temp=new ArrayList<Keyword>();


	public CatalogSearchListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public static class ViewHolder
	{
		public TextView title;		
	}
	@Override
	public int getCount() {
		return resultList == null ? 0 : resultList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_search_auto, null);			 
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textAutoTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			holder.title.setText(resultList.get(position).text);
		} catch (Exception e) {
			
		}

		return convertView;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				// This runs on the Filter's background thread, so the blocking HTTP call in
				// autocomplete happens off the UI thread.
				FilterResults filterResults = new FilterResults();
				List<Keyword> existingList = new ArrayList<Keyword>();
				if (constraint != null) {

					if(constraint.toString().length()==1)
					{
						if(!firstChar.equalsIgnoreCase(constraint.toString()))
						{
							List<Keyword>  newList=autocomplete(constraint.toString());
							temp=newList;
							filterResults.values = newList;
							filterResults.count = newList.size();
						}
						else
						{
							filterResults.values =temp;
							filterResults.count = temp.size();
						}

					}
					else if (constraint.toString().length()>1)
					{
						List<Keyword> newList=performFilteringFromExistingList(constraint.toString().toLowerCase(Locale.ENGLISH), temp);
						filterResults.values =newList;
						filterResults.count =newList.size()  ;

					}
					else
					{
						// Empty input yields an empty list but leaves the cache in temp untouched.
						existingList.clear();
						filterResults.values = existingList;
						filterResults.count = existingList.size();

					}
				}
				return filterResults;
			}

			@Override
			public void publishResults(CharSequence contraint,
					FilterResults results) {
				resultList = (List<Keyword>) results.values;
				// A positive count refreshes the list; otherwise the adapter is marked invalid.
				if (results != null && results.count > 0) {
					notifyDataSetChanged();

				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}
	public String getItem(int index) {
		try {
			// An out-of-range index or a null list falls into the catch and returns an empty
			// string.
			return resultList.get(index).text;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	public void setList(List<Keyword> resultList)
	{
		this.resultList=  resultList;
	}
	private List<Keyword> autocomplete(String input) {
		firstChar=input;
		// This stays empty if the request or parsing fails, since the exception is caught below.
		List<Keyword> resultList2 = new ArrayList<Keyword>();
		String urlString  = UrlBuilder.getCatalogSearchURL(input,mContext);
		Log.d("keyword_search_url", urlString);
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			AppSharedPreference.getString("ff.sid", null, mContext);

			conn.setRequestProperty("Content-Type", "application/json");

			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			// Load the results into a StringBuilder
			int read;
			char[] buff = new char[1024];
			StringBuilder jsonResults = new StringBuilder();
			// The response is read in 1024-character chunks until the stream returns -1.
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}

			Gson gson = new Gson();
			SearchCatalogItems results = gson.fromJson(jsonResults.toString(), SearchCatalogItems.class);
			resultList2=results.keywords;
			for (int i = 0; i < resultList2.size(); i++) {
				if(resultList2.get(i).text.contains("Brand Store")){
					// Decrementing i after a removal re-checks the index the next entry shifted
					// into, so adjacent "Brand Store" entries are all removed.
					resultList2.remove(i);
					i--;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList2;
	}
	private List<Keyword> performFilteringFromExistingList(String constraint, List<Keyword> temp) {
		List<Keyword> filteredList=new ArrayList<Keyword>();
		for(Keyword searchSuggestion:temp)
		{
			// Suggestions are lowercased with Locale.ENGLISH, and the caller lowercases the
			// constraint the same way, so matching ignores case.
			if(searchSuggestion.text.toLowerCase(Locale.ENGLISH).startsWith(constraint))
			{
				filteredList.add(searchSuggestion);
			}
		}
		return filteredList;
	}

}
