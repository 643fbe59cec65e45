/*
 * Feeds a list view with order rows and lets them be narrowed by a text match on the order date.
 * The constructor stores the caller's list as both the shown list and the full source list, and
 * caches the status colors and date formats. getView binds each row through a ViewHolder kept in
 * the row's tag. The Filter builds a subset from the full list on a worker thread, then
 * publishResults swaps in the shown list and tells the view to refresh.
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
import com.obvalix.bean.OrderListBean;
import com.obvalix.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OrderListAdapter extends BaseAdapter implements Filterable {
    private OrderListBean customer;
    private ViewHolder holder;
    /**
     * Rows currently shown. getCount, getItem and getView all read this list, and publishResults
     * replaces it with the filter output.
     */
    private ArrayList<OrderListBean> listCustomer;
    /**
     * Full unfiltered list that every filter pass starts from. It is the same object the caller
     * passed in, so the caller's later changes to that list show up here too.
     */
    private ArrayList<OrderListBean> listCustomerTemp;
    private SimpleDateFormat dateFormatParsing;
    private SimpleDateFormat displayDateFormat;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Status text colors are read once from resources so getView does not look them up for each
     * row.
     */
    int approve,disapprove,dispatch,cancel,pending;

    public OrderListAdapter(Context context, ArrayList<OrderListBean> listCustomer) {
        this.listCustomer = listCustomer;
        this.listCustomerTemp = listCustomer;
        approve = context.getResources().getColor(R.color.approve);
        disapprove = context.getResources().getColor(R.color.disapprove);
        dispatch = context.getResources().getColor(R.color.dispatch);
        cancel = context.getResources().getColor(R.color.cancel);
        pending = context.getResources().getColor(R.color.pending);
        dateFormatParsing = Utils.get24DateFormat();
        displayDateFormat = Utils.get12DateFormatNew();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        return listCustomer.size();
    }

    @Override
    public OrderListBean getItem(int position) {
        return listCustomer.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so after filtering an id can point to a different order than
        // it did before.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated only when there is none to recycle. Its child views are looked up
        // once and kept in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_order_item_list, parent, false);
            holder = new ViewHolder();
            holder.tvOrderDate = (TextView) convertView.findViewById(R.id.tvOrderDate);
            holder.tvRemarks = (TextView) convertView.findViewById(R.id.tvRemarks);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tvOrderNo);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.tvQty = (TextView) convertView.findViewById(R.id.tvQty);
            holder.tvTotalAmt = (TextView) convertView.findViewById(R.id.tvTotalAmt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        customer = listCustomer.get(position);
        holder.tvTotalAmt.setText(context.getResources().getString(R.string.rupees)+" "+customer.getOrder_total_sell_price());
        holder.tvRemarks.setText(customer.getOrder_remarks());
        holder.tvOrderNo.setText(customer.getOrder_no());
        holder.tvQty.setText(customer.getOrder_total_qty());

        // Status codes are compared ignoring case, so "pn" and "PN" both show Pending. The five
        // checks are independent, and any one code matches at most one of them.
        if(customer.getOrder_status().equalsIgnoreCase("PN")) {
            holder.tvStatus.setText(" (Pending)");
            holder.tvStatus.setTextColor(pending);
        }

        if(customer.getOrder_status().equalsIgnoreCase("AP")) {
            holder.tvStatus.setText(" (Approve)");
            holder.tvStatus.setTextColor(approve);
        }

        if(customer.getOrder_status().equalsIgnoreCase("DA")) {
            holder.tvStatus.setText(" (Disapprove)");
            holder.tvStatus.setTextColor(disapprove);
        }

        if(customer.getOrder_status().equalsIgnoreCase("DS")) {
            holder.tvStatus.setText(" (Dispatch)");
            holder.tvStatus.setTextColor(dispatch);
        }

        if(customer.getOrder_status().equalsIgnoreCase("CN")) {
            holder.tvStatus.setText(" (Cancel)");
            holder.tvStatus.setTextColor(cancel);
        }

        try {

            Calendar calendar = Calendar.getInstance();
            // Date and time are joined with a space and parsed as a single value with the 24-hour
            // parsing format.
            calendar.setTime(dateFormatParsing.parse(customer.getOrder_date() + " " + customer.getOrder_time()));
            String dateDisplay = displayDateFormat.format(calendar.getTime());
            // The formatted display text is then used as a format pattern with the day-of-month
            // suffix from Utils as its argument, so a placeholder in the display format becomes
            // that suffix.
            dateDisplay = String.format(dateDisplay, Utils.getDayOfMonthSuffix(calendar.get(Calendar.DAY_OF_MONTH)));
            holder.tvOrderDate.setText(dateDisplay);

        } catch (ParseException e1) {
            e1.printStackTrace();
            // If the joined text does not fit the parsing format, the raw date and time are shown
            // instead, so the row still carries a date.
            holder.tvOrderDate.setText(customer.getOrder_date() + " " + customer.getOrder_time());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {

        Filter filterable = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                ArrayList<OrderListBean> results = new ArrayList<OrderListBean>();

                // Null or empty input keeps every order. Otherwise both sides are upper-cased, so
                // typing "05" keeps each order whose date text contains "05".
                if ((constraint != null) && !TextUtils.isEmpty(constraint)
                        && constraint.length() != 0) {
                    for (OrderListBean g : listCustomerTemp) {
                        if (g.getOrder_date().toUpperCase().contains(constraint.toString().toUpperCase())) {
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
                // Runs on the UI thread. Only the shown-list reference is replaced, which leaves
                // the full list untouched for the next filter pass.
                listCustomer = (ArrayList<OrderListBean>) results.values;

                notifyDataSetChanged();

            }
        };

        return filterable;
    }

    private class ViewHolder {
        TextView tvOrderNo, tvOrderDate,tvTotalAmt,tvQty,tvRemarks,tvStatus;

    }
}
