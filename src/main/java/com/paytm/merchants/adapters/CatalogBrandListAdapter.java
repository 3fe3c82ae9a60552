/*
 * Backs a brand autocomplete field. When the typed text is one character, the filter fetches
 * matching brands from the server and caches them in temp. For longer text it narrows that cache
 * by case-insensitive prefix and sends no request. publishResults swaps in the list that is shown,
 * and getView and getItem read brand names and ids from it. firstChar records which character the
 * cache was fetched for, so retyping the same first character reuses the cache.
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
import com.paytm.merchants.models.category.Brand;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Log;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CatalogBrandListAdapter extends ArrayAdapter<String> implements Filterable {
    public List<Brand> resultList = new ArrayList<Brand>();
    public Context mContext;
    public LayoutInflater inflater;
    /**
     * Starts empty so that the first one-character input always triggers a fetch, since no single
     * character equals it.
     */
    public String firstChar = "";

    public CatalogBrandListAdapter(Context context, int resource) {
        super(context, resource);
        mContext = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Checks for null because a null constraint publishes null values, which end up in
        // resultList.
        return (resultList == null) ? 0 : resultList.size();
    }

    // Brands fetched for the current first character, filtered locally for longer input
    public List<Brand> temp = new ArrayList<Brand>();

    @Override
    public Filter getFilter() {
        // performFiltering runs on the Filter's worker thread, so the blocking request in
        // autocomplete stays off the UI thread; publishResults runs on the UI thread.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                List<Brand> list = new ArrayList<Brand>();
                if (constraint != null) {
                    // Example: typing "n" fetches and caches; "ni" then keeps the cached brands
                    // that start with "ni"; deleting back to "n", or typing "N", reuses the cache
                    // without a request.
                    if (constraint.toString().length() == 1) {
                        if (!firstChar.equalsIgnoreCase(constraint.toString())) {
                            List<Brand> list1 = autocomplete(constraint.toString());
                            temp = list1;
                            filterResults.values = temp;
                            filterResults.count = list1.size();

                        } else {

                            filterResults.values = temp;
                            filterResults.count = temp.size();

                        }

                    } else if (constraint.toString().length() > 1) {

                        // Longer input never fetches. It only narrows whatever the last
                        // one-character fetch cached, and an empty cache gives no matches.
                        final List<Brand> list1 = performFilteringFromExistingList(constraint.toString().toLowerCase(
                                Locale.ENGLISH), temp);
                        filterResults.values = list1;
                        filterResults.count = list1.size();


                    } else {
                        // Empty input yields an empty result.
                        list.clear();

                        filterResults.values = list;
                        filterResults.count = list.size();
                    }

                }

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // Assigned before the null check, so the null values from a null constraint
                    // become the shown list.
                    resultList = (List<Brand>) results.values;

                    // A count of zero invalidates the dropdown instead of only refreshing it.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private List<Brand> performFilteringFromExistingList(String text, List<Brand> brands) {
        final List<Brand> list1 = new ArrayList<Brand>();
        for (Brand brand : brands) {
            // Both sides are lowercased with the English locale, so typing "Ni" matches "NIKE" as
            // "ni" against "nike".
            final String textServer = brand.name.toLowerCase(Locale.ENGLISH);
            if (textServer.startsWith(text)) {
                list1.add(brand);
            }
        }
        return list1;
    }

    private List<Brand> autocomplete(String constraint) {
        // Recorded before the request, so a failed fetch still marks this character as fetched,
        // and later input for it reuses the empty result.
        firstChar = constraint;
        List<Brand> list = new ArrayList<Brand>();

        String url = UrlBuilder.getSearchBrandURL(constraint, mContext);
        Log.d("brand_search_url", url);
        try {
            HttpURLConnection httpConn = (HttpURLConnection) new URL(url).openConnection();
            // Sends the stored ff.sid preference value as a cookie with the request.
            httpConn.setRequestProperty("Cookie", "ff.sid=" + AppSharedPreference.getString("ff.sid", null, mContext) + ";");
            InputStreamReader in = new InputStreamReader(httpConn.getInputStream());
            StringBuilder builder = new StringBuilder();
            // Reads the whole response body in chunks of up to 1024 characters.
            char[] buf = new char[1024];
            int l = 0;
            while ((l = in.read(buf)) != -1) {
                builder.append(buf, 0, l);
            }

            // Parses the body as a JSON array of Brand; Arrays.asList gives a fixed-size list
            // backed by that array. On any exception, the empty list created above is returned.
            list = Arrays.asList((new Gson().fromJson(builder.toString(), Brand[].class)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    @Override
    public String getItem(int position) {
        try {
            // Returns the brand name for the text field. On a bad index or a null list it prints
            // the trace and returns an empty string.
            return resultList.get(position).name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Rows are inflated only when no recycled view is passed in, and the holder is kept in the
        // view's tag so later binds skip the view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_brand_auto, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.textAutoTitle);
            holder.id = (TextView) view.findViewById(R.id.textAutoId);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Errors while binding are ignored and leave the row's previous text.
        try {
            holder.title.setText(resultList.get(position).name);
            holder.id.setText(String.valueOf(resultList.get(position).id));
        } catch (Exception e) {
        }
        return view;
    }

    public static class ViewHolder {
        public TextView title;
        public TextView id;
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the view.
     */
    public void setList(List<Brand> searchResult) {
        resultList = searchResult;
    }

}
