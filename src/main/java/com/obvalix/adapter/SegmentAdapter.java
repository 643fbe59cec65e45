/*
 * Lists segments in a dialog for multiple selection, highlighting chosen rows and letting a tap
 * add or remove a row's segment id in a selection list shared with the caller. The caller's list
 * of chosen ids is held by reference, so taps change it directly, and getselectedItems returns
 * that same list. A copy of the segments serves as the filter source. Filtering matches segment
 * names ignoring case and replaces the shown list, and notifyDatachange resets both lists.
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
import com.obvalix.bean.SegmentBean;

import java.util.ArrayList;

/**
 *  adapter for Inflating selectable segments
 * 
 */

public class SegmentAdapter extends BaseAdapter implements Filterable {
	Context context;
	private LayoutInflater inflater;
	/**
	 * One holder field serves all rows, and getView reassigns it on every call before using it.
	 */
	private ViewHolder holder;
	private ArrayList<SegmentBean> listSupplier;
	private ArrayList<SegmentBean> listSupplierTmp;
	 /**
	  * Ids of the chosen segments, the same list object the caller passed in.
	  */
	 ArrayList<String> arlstselected;

	public SegmentAdapter(Context context, ArrayList<SegmentBean> listSupplier, ArrayList<String> arlstselectedRooks) {
		this.listSupplier = listSupplier;
		// Copied so that replacing the shown list with a filter result never alters the filter
		// base.
		this.listSupplierTmp = new ArrayList<SegmentBean>(listSupplier);
		this.arlstselected = arlstselectedRooks;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listSupplier.size();
	}

	@Override
	public SegmentBean getItem(int position) {
		return listSupplier.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Linear scan comparing ids ignoring case. It returns false when the selection list is empty.
	 */
	public boolean isSelectedItems(String rookName) {
		for (String rnew : arlstselected) {
			if (rnew.equalsIgnoreCase(rookName)) {

				return true;

			} else {

				continue;
			}
		}
		return false;
	}

	public ArrayList<String> getselectedItems() {
		return arlstselected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_select_custom_dialog, parent, false);
			holder = new ViewHolder();

			holder.tvSelectCatGroup = (TextView) convertView.findViewById(R.id.tvCustomDialogRow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvSelectCatGroup.setText(listSupplier.get(position).getSegment());
		// Stores the position so the click handler can look up this row's segment in the shown
		// list.
		holder.tvSelectCatGroup.setTag(position);
		// Colors are set on both branches because a recycled view keeps the colors of the row it
		// last showed.
		if (isSelectedItems(listSupplier.get(position).getSegment_id())) {

			holder.tvSelectCatGroup.setBackgroundColor(context.getResources().getColor(R.color.green_dark));
			holder.tvSelectCatGroup.setTextColor(context.getResources().getColor(R.color.white));
		} else {

			holder.tvSelectCatGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tvSelectCatGroup.setTextColor(context.getResources().getColor(R.color.color_app_gray_text));
		}
		holder.tvSelectCatGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				 // the tag holds the row position; selection is tracked by segment id
				 String strSegmentId=getItem(Integer.parseInt(v.getTag().toString())).getSegment_id();
				 // Toggles the selection and repaints only the tapped view, without refreshing the
				 // whole list.
				 if(isSelectedItems(strSegmentId)){
				 
					arlstselected.remove(strSegmentId);
					 ((TextView) v).setBackgroundColor(context.getResources().getColor(R.color.white));
					 ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_app_gray_text));
				}else{
					arlstselected.add(strSegmentId);
					 ((TextView) v).setBackgroundColor(context.getResources().getColor(R.color.green_dark));
					 ((TextView) v).setTextColor(context.getResources().getColor(R.color.white));
				}
			}
		});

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
				listSupplier = (ArrayList<SegmentBean>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty query returns the whole copy, which clears the filter.
				if (constraint == null || constraint.length() == 0) {
					results.values = listSupplierTmp;
					results.count = listSupplierTmp.size();
				} else {

					ArrayList<SegmentBean> filteredlist = new ArrayList<SegmentBean>();
					for (SegmentBean listKeys : listSupplierTmp) {
						// Example: query "RET" keeps a segment named "Retail" because both sides
						// are lower-cased.
						if (listKeys.getSegment().toLowerCase().contains(constraint.toString().toLowerCase())) {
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
	
	/**
	 * Replaces the data and rebuilds the filter base from a fresh copy, so later filters search
	 * the new items.
	 */
	public void notifyDatachange(ArrayList<SegmentBean> list) {
		listSupplier = list;
		listSupplierTmp = new ArrayList<SegmentBean>(list);
		this.notifyDataSetChanged();
	}
}
