/*
 * Shows plain strings in a dropdown dialog and narrows them by a case-insensitive substring match.
 * A copy of the passed list is the filter source. Each result replaces the shown list and triggers
 * a redraw, and an empty query brings back every string.
 */
package com.obvalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obvalix.R;

import java.util.ArrayList;

public class StringDropDownListAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater;
	private ViewHolder holder;
	private ArrayList<String> listRootTmp;
	private ArrayList<String> listRoot;
 
	public StringDropDownListAdapter(Context context, ArrayList<String> arrayList) {
		this.listRoot = arrayList;
		// Copied so that replacing the shown list with a filter result never shrinks the search
		// base.
		this.listRootTmp = new ArrayList<String>(arrayList);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return listRoot.size();
	}

	@Override
	public String getItem(int position) {
		return listRoot.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the shown list, so they change with each filter.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_select_custom_dialog, parent, false);
			holder = new ViewHolder();
			holder.tvCustomerItemName = (TextView) convertView.findViewById(R.id.tvCustomDialogRow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row shows the string itself.
		holder.tvCustomerItemName.setText(listRoot.get(position));

		return convertView;
	}

	private class ViewHolder {
		TextView tvCustomerItemName;
	}

	@Override
	public Filter getFilter() {

		return new Filter() {

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// From here on, getCount and getItem see only the matched strings.
				listRoot = (ArrayList<String>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (constraint == null || constraint.length() == 0) {
					results.values = listRootTmp;
					results.count = listRootTmp.size();
				} else { 
					ArrayList<String> filteredlist = new ArrayList<String>();
					for (String listKeys : listRootTmp) {
						// Both sides are upper-cased, so query "ind" matches both "WINDOW" and
						// "Window".
						if (listKeys.toUpperCase().contains(constraint.toString().toUpperCase())) {
							filteredlist.add(listKeys);
						}
					}
					results.values = filteredlist;
					results.count = filteredlist.size();
				}
				return results;
			}
		};
	}
}
