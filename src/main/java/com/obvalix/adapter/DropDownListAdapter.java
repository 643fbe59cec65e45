/*
 * Shows DropDownBean labels in a selectable list and narrows them by a case-insensitive substring
 * match on the label. The constructor copies the incoming list into listRootTmp, the source for
 * every filter pass. Each published result replaces listRoot, which getCount, getItem and getView
 * read. Rows reuse convertView through a holder kept in the view's tag.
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
import com.obvalix.bean.DropDownBean;

import java.util.ArrayList;

public class DropDownListAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater;
	private ArrayList<DropDownBean> listRoot, listRootTmp;
	private ViewHolder holder;

	public DropDownListAdapter(Context context, ArrayList<DropDownBean> listRoot) {
		this.listRoot = listRoot;
		// The copy keeps the full set unchanged when filter results replace listRoot.
		this.listRootTmp = new ArrayList<DropDownBean>(listRoot);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listRoot.size();
	}

	@Override
	public DropDownBean getItem(int position) {
		return listRoot.get(position);
	}

	@Override
	public long getItemId(int position) {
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

		holder.tvCustomerItemName.setText(listRoot.get(position).getLabel());

		return convertView;
	}

	private class ViewHolder {
		TextView tvCustomerItemName;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the UI thread after performFiltering, so the row count and contents
				// change here.
				listRoot = (ArrayList<DropDownBean>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty constraint restores every entry by publishing listRootTmp
				// itself. Otherwise both sides are upper-cased before comparing, so "ab" matches a
				// label "Cab".
				if (constraint == null || constraint.length() == 0) {
					results.values = listRootTmp;
					results.count = listRootTmp.size();
				} else {
					ArrayList<DropDownBean> arlstTmp = new ArrayList<DropDownBean>();
					for (DropDownBean item : listRootTmp) {
						if (item.getLabel().toUpperCase().contains(constraint.toString().toUpperCase())) {
							arlstTmp.add(item);
						}
					}
					results.values = arlstTmp;
					results.count = arlstTmp.size();
				}
				return results;
			}
		};
		return filter;
	}
}
