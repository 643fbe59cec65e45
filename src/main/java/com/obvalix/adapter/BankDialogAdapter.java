/*
 * Lists BankBean names with a case-insensitive substring filter. A full copy of the starting list
 * is kept in listCityTmp, and every filter pass searches that copy and then swaps the result into
 * listCity. getCount, getItem and getView all read listCity, so positions always refer to the list
 * currently filtered.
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
import com.obvalix.bean.BankBean;

import java.util.ArrayList;

public class BankDialogAdapter extends BaseAdapter implements Filterable
{
    private LayoutInflater inflater;
    private ArrayList<BankBean> listCity,listCityTmp;
    private ViewHolder holder;

    public BankDialogAdapter(Context context, ArrayList<BankBean> listCity)
    {
        this.listCity = listCity;
        // A separate snapshot, so adding to or removing from the caller's list later does not
        // change what filtering searches.
        this.listCityTmp = new ArrayList<>(listCity);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return listCity.size();
    }

    @Override
    public BankBean getItem(int i)
    {
        return listCity.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        // Rows are inflated only when there is no view to recycle; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.layout_select_custom_dialog, viewGroup, false);
            holder = new ViewHolder();
            holder.tvSelectCatGroup = (TextView) convertView.findViewById(R.id.tvCustomDialogRow);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();
        holder.tvSelectCatGroup.setText(listCity.get(i).getName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Replaces the visible list, so after filtering getItem(i) returns the i-th match
                // rather than the i-th bank overall.
                listCity = (ArrayList<BankBean>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query publishes the snapshot itself, which restores every bank.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values = listCityTmp;
                    filterResults.count = listCityTmp.size();
                } else {
                    ArrayList<BankBean> filterResultsData = new ArrayList<>();
                    for (BankBean data : listCityTmp) {
                        // Both sides are lowercased, so the query "NAT" matches a bank named
                        // "First National".
                        if (data.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filterResultsData.add(data);
                        }
                    }
                    filterResults.values = filterResultsData;
                    filterResults.count = filterResultsData.size();
                }
                return filterResults;
            }
        };
    }

    private class ViewHolder
    {
        TextView tvSelectCatGroup;
    }
}
