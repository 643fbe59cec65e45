/*
 * Lists product schemes with their slab name, booster points and validity period, and filters them
 * by a case-insensitive match on the slab name. The shown list and the full list both start as the
 * caller's list. getView binds rows through a tagged ViewHolder and colors the points by whether
 * the scheme is running. The Filter builds subsets from the full list, and publishResults swaps in
 * the shown list.
 */
package com.obvalix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.bean.ProductSchemeBean;
import com.obvalix.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ProductSchemeListAdapter extends BaseAdapter implements Filterable {
    private ProductSchemeBean customer;
    private ViewHolder holder;
    /**
     * Rows currently shown, read by getCount, getItem and getView and replaced by publishResults.
     */
    private ArrayList<ProductSchemeBean> listCustomer;
    /**
     * Full list each filter pass searches. It is the same object the caller passed to the
     * constructor.
     */
    private ArrayList<ProductSchemeBean> listCustomerTemp;
    private SimpleDateFormat dateFormatParsing;
    private SimpleDateFormat displayDateFormat;
    private Context context;
    private LayoutInflater inflater;
    int green,colorpr,red;

    public ProductSchemeListAdapter(Context context, ArrayList<ProductSchemeBean> listCustomer) {
        this.listCustomer = listCustomer;
        this.listCustomerTemp = listCustomer;
        green = context.getResources().getColor(R.color.green_dark);
        colorpr = context.getResources().getColor(R.color.colorPrimary);
        red = context.getResources().getColor(R.color.red);
        dateFormatParsing = Utils.getRequestDateFormatForParsing();
        displayDateFormat = Utils.getUnoDisplayDateFormat();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        return listCustomer.size();
    }

    @Override
    public ProductSchemeBean getItem(int position) {
        return listCustomer.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_prodct_scheme_item_list, parent, false);
            holder = new ViewHolder();
            holder.tvOrderDate = (TextView) convertView.findViewById(R.id.tvOrderDate);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tvOrderNo);
            holder.tvTotalAmt = (TextView) convertView.findViewById(R.id.tvTotalAmt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        customer = listCustomer.get(position);
        holder.tvTotalAmt.setText(customer.getBooster_points()+" PTS");
        holder.tvOrderNo.setText(customer.getBstr_slb_name());
        // An is_running value of "1" (in any case) colors the points green. Every other value
        // resets them to the primary color, so a recycled row never keeps the previous color.
        if(customer.getIs_running().equalsIgnoreCase("1")){
            holder.tvTotalAmt.setTextColor(green);
        }else{

            holder.tvTotalAmt.setTextColor(colorpr);

        }


        try {
            Calendar calendar = Calendar.getInstance();
            // The from and to dates are each parsed with the request parsing format from Utils,
            // then reformatted and joined as "from TO to".
            calendar.setTime(dateFormatParsing.parse(customer.getFrom_date()));

            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(dateFormatParsing.parse(customer.getTo_date()));

            String dateDisplay1 = displayDateFormat.format(calendar.getTime())+" TO "+displayDateFormat.format(calendar1.getTime());
            holder.tvOrderDate.setText(dateDisplay1);

        } catch (ParseException e1) {
            e1.printStackTrace();
            // If either date fails to parse, both raw strings are shown with the same " TO "
            // separator, even when the first one parsed.
            holder.tvOrderDate.setText(customer.getFrom_date() + " TO " + customer.getTo_date());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {

        Filter filterable = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                ArrayList<ProductSchemeBean> results = new ArrayList<ProductSchemeBean>();

                // Null or empty input keeps every scheme. Otherwise, for example, "gold" keeps
                // each scheme whose upper-cased slab name contains "GOLD".
                if ((constraint != null) && !TextUtils.isEmpty(constraint)
                        && constraint.length() != 0) {
                    for (ProductSchemeBean g : listCustomerTemp) {
                        if (g.getBstr_slb_name().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            results.add(g);
                        }
                    }
                    oReturn.values = results;
                    oReturn.count = results.size();
                } else {
                    oReturn.values = listCustomerTemp;
                    oReturn.count = listCustomerTemp.size();

                }

                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Only the shown-list reference changes, so clearing the query later brings back
                // the full list.
                listCustomer = (ArrayList<ProductSchemeBean>) results.values;

                notifyDataSetChanged();

            }
        };

        return filterable;
    }

    private class ViewHolder {
        TextView tvOrderNo, tvOrderDate,tvTotalAmt;

    }
}
