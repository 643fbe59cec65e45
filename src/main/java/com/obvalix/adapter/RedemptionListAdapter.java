/*
 * Lists point withdrawals with their transfer type, date and amount, and filters them by a
 * case-insensitive match on the status message, a field the row itself does not display. The
 * caller's list is kept as both the full list and the shown list. getView colors the amount by
 * withdrawal status and formats the date and time. The Filter builds subsets from the full list,
 * and publishResults swaps them in.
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
import com.obvalix.bean.RedemptionBean;
import com.obvalix.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RedemptionListAdapter extends BaseAdapter implements Filterable {
    private RedemptionBean customer;
    private ViewHolder holder;
    /**
     * Rows currently shown. publishResults replaces this reference with each filter result.
     */
    private ArrayList<RedemptionBean> listCustomer;
    /**
     * Full list every filter pass starts from. It is the same object the caller passed in.
     */
    private ArrayList<RedemptionBean> listCustomerTemp;
    private SimpleDateFormat dateFormatParsing;
    private SimpleDateFormat displayDateFormat;
    private Context context;
    private LayoutInflater inflater;
    int green,colorpr,red;

    public RedemptionListAdapter(Context context, ArrayList<RedemptionBean> listCustomer) {
        this.listCustomer = listCustomer;
        this.listCustomerTemp = listCustomer;
        green = context.getResources().getColor(R.color.green_dark);
        colorpr = context.getResources().getColor(R.color.colorPrimary);
        red = context.getResources().getColor(R.color.red);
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
    public RedemptionBean getItem(int position) {
        return listCustomer.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_redemption_item_list, parent, false);
            holder = new ViewHolder();
            holder.tvRedemptionType = (TextView) convertView.findViewById(R.id.tvRedemptionType);
            holder.tvRedemptionDate = (TextView) convertView.findViewById(R.id.tvRedemptionDate);
            holder.tvTotalAmt = (TextView) convertView.findViewById(R.id.tvTotalAmt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        customer = listCustomer.get(position);
        // The amount is shown with a " PTS" suffix, so 100 becomes "100 PTS".
        holder.tvTotalAmt.setText(customer.getWd_amt()+" PTS");
        // Status "1" colors the amount green, "2" the primary color and "3" red. The checks are
        // separate, and each code matches at most one of them.
        if(customer.getWd_status().equalsIgnoreCase("1")){
            holder.tvTotalAmt.setTextColor(green);
        }

        if(customer.getWd_status().equalsIgnoreCase("2")){
            holder.tvTotalAmt.setTextColor(colorpr);
        }


        if(customer.getWd_status().equalsIgnoreCase("3")){
            holder.tvTotalAmt.setTextColor(red);
        }

        // A withdrawal type of "2" is labeled Bank Transfer. Every other type value gets the
        // wallet transfer label.
        if(customer.getWd_type().equalsIgnoreCase("2")){
            holder.tvRedemptionType.setText("Bank Transfer");
        }else {
            holder.tvRedemptionType.setText("Paytm Wallet Transfer");
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // Date and time strings are joined with a space and parsed as one value with the
            // 24-hour format from Utils.
            calendar.setTime(dateFormatParsing.parse(customer.getWd_date() + " " + customer.getWd_time()));
            String dateDisplay = displayDateFormat.format(calendar.getTime());
            // The display text is reused as a format pattern whose argument is the day-of-month
            // suffix from Utils, which fills any placeholder the display format produced.
            dateDisplay = String.format(dateDisplay, Utils.getDayOfMonthSuffix(calendar.get(Calendar.DAY_OF_MONTH)));
            holder.tvRedemptionDate.setText(dateDisplay);

        } catch (ParseException e1) {
            e1.printStackTrace();
            // If parsing fails, the raw date and time are shown joined by a space, so the row
            // still shows when the withdrawal happened.
            holder.tvRedemptionDate.setText(customer.getWd_date() + " " + customer.getWd_time());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {

        Filter filterable = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                ArrayList<RedemptionBean> results = new ArrayList<RedemptionBean>();

                // Null or empty input keeps every withdrawal. Otherwise, for example, "pend" keeps
                // each entry whose upper-cased status message contains "PEND".
                if ((constraint != null) && !TextUtils.isEmpty(constraint)
                        && constraint.length() != 0) {
                    for (RedemptionBean g : listCustomerTemp) {
                        if (g.getStatus_message().toUpperCase().contains(constraint.toString().toUpperCase())) {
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
                // Runs on the UI thread after filtering. Only the shown-list reference is swapped,
                // so the full list stays available for the next query.
                listCustomer = (ArrayList<RedemptionBean>) results.values;

                notifyDataSetChanged();

            }
        };

        return filterable;
    }

    private class ViewHolder {
        TextView tvRedemptionType, tvRedemptionDate,tvTotalAmt;

    }
}
