/*
 * Lists states in a selection dialog, showing each state's name and narrowing the rows as a query
 * changes. The incoming list is copied once to serve as the unfiltered source. Filtering keeps the
 * states whose name contains the query, ignoring case, then stores that subset as the shown list
 * and redraws.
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
import com.obvalix.bean.StateBean;

import java.util.ArrayList;

/**
 *  adapter for Inflating all states in Dialog
 * 
 */

public class StateDialogAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater;
	private ViewHolder holder;
	private ArrayList<StateBean> listStateTmp;
	/**
	 * The list that rows are drawn from, replaced wholesale by each filter result.
	 */
	private ArrayList<StateBean> listState;
 
	public StateDialogAdapter(Context context, ArrayList<StateBean> arrayList) {
		this.listState = arrayList;
		this.listStateTmp = new ArrayList<StateBean>(arrayList);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return listState.size();
	}

	@Override
	public StateBean getItem(int position) {
		// Positions index the shown list, so the same position can refer to different states
		// before and after filtering.
		return listState.get(position);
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

			holder.tvSelectCatGroup = (TextView) convertView.findViewById(R.id.tvCustomDialogRow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvSelectCatGroup.setText(listState.get(position).getState());

		return convertView;
	}

	private class ViewHolder {
		TextView tvSelectCatGroup;
	}

	@Override
	public Filter getFilter() {

		return new Filter() {

			// results.values is typed Object, so the cast to the list type is unchecked.
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				listState = (ArrayList<StateBean>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// Returns the whole copy for a null or empty query.
				if (constraint == null || constraint.length() == 0) {
					results.values = listStateTmp;
					results.count = listStateTmp.size();
				} else {

					ArrayList<StateBean> filteredlist = new ArrayList<StateBean>();
					for (StateBean listKeys : listStateTmp) {
						// Example: query "VAD" keeps "Nevada" because both sides are lower-cased.
						if (listKeys.getState().toLowerCase().contains(constraint.toString().toLowerCase())) {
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
