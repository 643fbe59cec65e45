/*
 * Lists city names for a selection dialog and narrows them by a case-insensitive substring match
 * on the city. The constructor copies the incoming list into listCityTmp, which each filter pass
 * searches. Each published result replaces listCity, which getCount, getItem and getView read.
 * Rows reuse convertView through a holder kept in the view's tag.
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
import com.obvalix.bean.CityBean;

import java.util.ArrayList;

public class CityDialogAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater;
	private ArrayList<CityBean> listCity, listCityTmp;
	private ViewHolder holder;

	public CityDialogAdapter(Context context, ArrayList<CityBean> listCity) {
		this.listCity = listCity;
		// The copy keeps the full set unchanged when filter results replace listCity.
		this.listCityTmp = new ArrayList<CityBean>(listCity);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listCity.size();
	}

	@Override
	public CityBean getItem(int position) {
		return listCity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder is created only for a new view; a recycled view gives back the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_select_custom_dialog, parent, false);
			holder = new ViewHolder();
			holder.tvSelectCatGroup = (TextView) convertView.findViewById(R.id.tvCustomDialogRow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvSelectCatGroup.setText(listCity.get(position).getCity());

		return convertView;
	}

	private class ViewHolder {
		TextView tvSelectCatGroup;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				listCity = (ArrayList<CityBean>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty constraint publishes listCityTmp itself, restoring every city.
				// Otherwise, for example, "pu" matches both "Pune" and "Jaipur".
				if (constraint == null || constraint.length() == 0) {
					results.values = listCityTmp;
					results.count = listCityTmp.size();
				} else {
					ArrayList<CityBean> arlstTmp = new ArrayList<CityBean>();
					for (CityBean item : listCityTmp) {
						if (item.getCity().toLowerCase().contains(constraint.toString().toLowerCase())) {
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
