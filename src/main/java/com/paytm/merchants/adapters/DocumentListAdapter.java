/*
 * Lists document files, showing an icon picked from each file's extension, the file name and a
 * human-readable size. The extension-to-icon map is filled in the constructor, and getView looks
 * up each row's extension in it.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.paytm.merchants.R;
import com.paytm.merchants.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentListAdapter extends ArrayAdapter<File> implements Filterable {

	public Activity context;
	
	public List<File> itemList;
	public List<File> tempList;
	
	/**
	 * Maps extensions to icons: doc, docx and odt share one icon, xls, xlsx and ods share another,
	 * and pdf and rtf each have their own.
	 */
	public Map<String, Integer> docIcon = new HashMap<String, Integer>();
	
	public DocumentListAdapter(Activity context, int resource, List<File> itemList) {
		// The same list is handed to ArrayAdapter, so the row count comes from itemList.
		super(context, resource, itemList);
		this.context = context;
		this.itemList = itemList;
		docIcon.put("doc", R.drawable.ic_doc);
		docIcon.put("docx", R.drawable.ic_doc);
		docIcon.put("odt", R.drawable.ic_doc);
		docIcon.put("pdf", R.drawable.ic_pdf);
		docIcon.put("xls", R.drawable.ic_excel);
		docIcon.put("xlsx", R.drawable.ic_excel);
		docIcon.put("ods", R.drawable.ic_excel);
		docIcon.put("rtf", R.drawable.ic_txt);
	}
	
	public class ViewHolder {

		public ImageView imgIcon;
		public TextView txtTitle;
		public TextView txtSize;
		public TextView txtDate;

		private ViewHolder() {}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		// A fresh row is inflated on every call and convertView is not used, so the holder is
		// rebuilt each time.
		View view = inflater.inflate(R.layout.layout_document_item, null);

		ViewHolder holder;
		if (view != null) {
			holder = new ViewHolder();

			holder.imgIcon = (ImageView) view.findViewById(R.id.img_icon);
			holder.txtTitle = (TextView) view.findViewById(R.id.txt_title);
			holder.txtSize = (TextView) view.findViewById(R.id.txt_size);
			holder.txtDate = (TextView) view.findViewById(R.id.txt_date);

			File doc = itemList.get(position);
			// The Integer from the map is unboxed to an int, so the file's extension must be one
			// of the keys added in the constructor.
			int icon = docIcon.get(Utils.getFileExtension(doc));
			holder.imgIcon.setImageResource(icon);
			
			holder.txtTitle.setText(doc.getName());
			// The size is File.length() in bytes, formatted by Utils.bytesToHuman.
			holder.txtSize.setText(Utils.bytesToHuman(doc.length()));
		}

		return view;
	}

	
}
