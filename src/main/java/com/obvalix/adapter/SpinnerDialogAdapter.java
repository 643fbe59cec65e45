/*
 * Shows labelled items in a dialog and narrows them by a case-insensitive substring match on the
 * label. A copy of the incoming list is kept as the filter source. Each filter pass replaces the
 * shown list with the matches, or with the full copy for an empty query, and then redraws.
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
import com.obvalix.bean.SpinnerBean;

import java.util.ArrayList;

public class SpinnerDialogAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater;
	/**
	 * A single holder field, reassigned on each getView call.
	 */
	private ViewHolder holder;
	private ArrayList<SpinnerBean> listCityTmp;
	private ArrayList<SpinnerBean> listCity;
 
	public SpinnerDialogAdapter(Context context, ArrayList<SpinnerBean> arrayList) {
		this.listCity = arrayList;
		// The copy keeps the filter base fixed while the shown list is swapped out.
		this.listCityTmp = new ArrayList<SpinnerBean>(arrayList);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Counts the shown list, so after filtering it reports only the matches.
		return listCity.size();
	}

	@Override
	public SpinnerBean getItem(int position) {
		return listCity.get(position);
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

		holder.tvSelectCatGroup.setText(listCity.get(position).getLabel());

		return convertView;
	}

	private class ViewHolder {
		TextView tvSelectCatGroup;
	}

	@Override
	public Filter getFilter() {

		return new Filter() {

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Android runs this on the UI thread after performFiltering has run on a worker
				// thread.
				listCity = (ArrayList<SpinnerBean>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (constraint == null || constraint.length() == 0) {
					results.values = listCityTmp;
					results.count = listCityTmp.size();
				} else {

					ArrayList<SpinnerBean> filteredlist = new ArrayList<SpinnerBean>();
					for (SpinnerBean listKeys : listCityTmp) {
						// Query "ab" keeps a label "Cable" because both sides are lower-cased.
						if (listKeys.getLabel().toLowerCase().contains(constraint.toString().toLowerCase())) {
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
