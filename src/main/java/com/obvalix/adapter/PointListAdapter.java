/*
 * Shows redeemed-point entries with coupon code, date and point amount, and filters them by a
 * case-insensitive match on the coupon code. The caller's list serves as both the full source list
 * and the initial shown list. The Filter collects matches from the full list, and publishResults
 * swaps the shown list and refreshes the view.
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
import com.obvalix.bean.PointBean;

import java.util.ArrayList;

public class PointListAdapter extends BaseAdapter implements Filterable {
    private ArrayList<PointBean> listVisit;
    private ArrayList<PointBean> listVisitTemp;
    private LayoutInflater inflater;
    Context mContext;
    private int colorGreen, colorRed;

    public PointListAdapter(Context context, ArrayList<PointBean> listVisit) {
        this.listVisit = listVisit;
        this.listVisitTemp = listVisit;
        mContext = context;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        colorGreen = context.getResources().getColor(R.color.green_dark);
        colorRed = context.getResources().getColor(R.color.red);
    }

    /**
     * Returns the list currently shown, which after filtering is the matching subset rather than
     * the full list.
     */
    public ArrayList<PointBean> getlist() {
        return listVisit;
    }

    @Override
    public int getCount() {
        return listVisit.size();
    }

    @Override
    public PointBean getItem(int position) {
        return listVisit.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // The three text views are inflated and cached only when no recycled row is offered;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_points_list, parent, false);

            holder = new ViewHolder();
            holder.tvCouponCode = (TextView) convertView.findViewById(R.id.tvCouponCode);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvPoints = (TextView) convertView.findViewById(R.id.tvPoints);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCouponCode.setText(listVisit.get(position).getCoupon_code());
        holder.tvDate.setText(listVisit.get(position).getRdm_date());
        // Appends the localized points suffix after a space, so 50 becomes "50 " followed by that
        // string.
        holder.tvPoints.setText(listVisit.get(position).getRdm_points()+" "+mContext.getString(R.string.text_pts));

        listVisit.get(position).getIs_credited();

        return convertView;
    }

    @Override
    public Filter getFilter() {


        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                // A null or empty query restores the full list. Otherwise, for example, "ab12"
                // keeps each entry whose upper-cased coupon code contains "AB12".
                if (constraint == null || constraint.length() == 0) {
                    oReturn.values = listVisitTemp;
                    oReturn.count = listVisitTemp.size();

                } else {
                    ArrayList<PointBean> results = new ArrayList<PointBean>();
                    for (PointBean g : listVisitTemp) {
                        if (g.getCoupon_code().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            results.add(g);
                        }
                    }
                    oReturn.values = results;
                    oReturn.count = results.size();
                }

                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Only the shown-list reference is replaced, so the full list stays intact for
                // later queries.
                listVisit = (ArrayList<PointBean>) results.values;

                notifyDataSetChanged();

            }
        };
    }

    private class ViewHolder {
        TextView tvCouponCode, tvDate,tvPoints;

    }
}
