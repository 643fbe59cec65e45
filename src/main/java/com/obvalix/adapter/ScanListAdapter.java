/*
 * Shows scanned coupons as rows of code and points, and narrows them by a case-insensitive
 * substring match on the coupon code. The list passed in is both the shown list and the filter's
 * source. A filter pass swaps the shown list for the matches and redraws. An empty query restores
 * the full source.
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
import com.obvalix.bean.CouponBean;

import java.util.ArrayList;

/**
 *  Inflating list of scanned coupons
 * 
 */

public class ScanListAdapter extends BaseAdapter implements Filterable {
	Context mContext;
	private LayoutInflater inflater;
	/**
	 * Same list object as the one passed to the constructor, not a copy, so changes the caller
	 * makes to it show up in every later filter pass.
	 */
	private ArrayList<CouponBean> listVisitTemp;
	private ArrayList<CouponBean> listVisit;

	public ScanListAdapter(Context context, ArrayList<CouponBean> listVisit) {
		 this.listVisit = listVisit;
		 this.listVisitTemp = listVisit;
		this.mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
 
	/**
	 * Returns the list currently shown, which after filtering is the matched subset rather than
	 * the full source.
	 */
	public ArrayList<CouponBean> getlist() {
		return listVisit;
	}

	@Override
	public int getCount() {
		return listVisit.size();
	}

	@Override
	public CouponBean getItem(int position) {
		return listVisit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Rows are inflated only when no recycled view is offered, and the holder tag saves
			// repeating the view lookups.
			convertView = inflater.inflate(R.layout.layout_scan_list, parent, false);
			holder = new ViewHolder();

			holder.tvCouponCode = (TextView) convertView.findViewById(R.id.tvCouponCode);
			holder.tvPoints = (TextView) convertView.findViewById(R.id.tvPoints);
		 

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Points get a " PTS" suffix, so a value of 25 is shown as "25 PTS".
		holder.tvPoints.setText(listVisit.get(position).getCoupon_points()+" PTS");		
		holder.tvCouponCode.setText(listVisit.get(position).getCoupon_code());

		return convertView;
	}

	private class ViewHolder { 
		TextView tvCouponCode,tvPoints;
		
	}

	@Override
	public Filter getFilter() {

		return new Filter() {

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				listVisit = (ArrayList<CouponBean>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty query hands back the whole source, undoing any earlier
				// narrowing.
				if (constraint == null || constraint.length() == 0) {
					results.values = listVisitTemp;
					results.count = listVisitTemp.size();
				} else {
					ArrayList<CouponBean> arlstTmp = new ArrayList<CouponBean>();
					for (CouponBean item : listVisitTemp) {
						// Both sides are lower-cased, so query "ab" matches a code "XAB12".
						if (item.getCoupon_code().toLowerCase().contains(constraint.toString().toLowerCase())) {
							arlstTmp.add(item);
						}
					}
					results.values = arlstTmp;
					results.count = arlstTmp.size();
				}
				return results;
			}
		};
	}
}
