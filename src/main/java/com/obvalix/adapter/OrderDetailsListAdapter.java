/*
 * Binds order line items to read-only expandable list rows and filters them by item code, ignoring
 * case. getView fills each row from the bean's own quantity and amounts. Tapping the name, type,
 * price or arrow flips the bean's isshow flag and redraws, so the details section opens or closes.
 * The filter replaces the displayed list with a subset of the full list, and every position used
 * by getView and the click handlers refers to the displayed list.
 */
package com.obvalix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.bean.OrderDetailsBean;
import com.obvalix.utils.Utils;

import java.util.ArrayList;

public class OrderDetailsListAdapter extends BaseAdapter implements Filterable {

    Context mContext;
    /**
     * List currently displayed; getCount, getItem, getView and the click handlers all index into
     * it, and publishResults replaces it.
     */
    private ArrayList<OrderDetailsBean> mItemList;
    /**
     * Full list used as the filtering source; it starts as the same reference as mItemList, so
     * isshow changes made while filtered remain when the filter is cleared.
     */
    private ArrayList<OrderDetailsBean> mItemListTemp;
    private LayoutInflater inflater;
    private int colorRed;
    private int colorGreen;
    private ArrayList<OrderDetailsBean> arlstCart = new ArrayList<OrderDetailsBean>();

    public OrderDetailsListAdapter(Context context, ArrayList<OrderDetailsBean> mItems) {
        this.mItemList = mItems;
        this.mItemListTemp = mItems;
        this.mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        colorGreen = mContext.getResources().getColor(R.color.green_dark);
        colorRed = mContext.getResources().getColor(R.color.red);
    }

    public ArrayList<OrderDetailsBean> getlist() {
        return mItemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public OrderDetailsBean getItem(int position) {
        return mItemList.get(position);
    }

    /**
     * The position serves as the id, so ids shift when filtering changes the displayed list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder kept as the view's
        // tag; a recycled row reads them back from that tag.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_order_details_item_list, parent,
                    false);
            holder = new ViewHolder();
            holder.ivIndicator = (ImageView) view.findViewById(R.id.ivIndicator);
            holder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
            holder.tvTotalSellPrice = (TextView) view.findViewById(R.id.tvTotalSellPrice);
            holder.tvItemType = (TextView) view.findViewById(R.id.tvItemType);
            holder.tvItemSellPrice = (TextView) view.findViewById(R.id.tvItemSellPrice);
            holder.tvQty = (TextView) view.findViewById(R.id.tvQty);
            holder.tvItemMRP = (TextView) view.findViewById(R.id.tvItemMRP);
            holder.tvItemDiscount = (TextView) view.findViewById(R.id.tvItemDiscount);
            holder.tvItemGST = (TextView) view.findViewById(R.id.tvItemGST);
            holder.tvItemPackSize = (TextView) view.findViewById(R.id.tvItemPackSize);
            holder.tvItemApplication = (TextView) view.findViewById(R.id.tvItemApplication);
            holder.linDetails = (LinearLayout) view.findViewById(R.id.linDetails);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OrderDetailsBean item = mItemList.get(position);
        holder.tvItemName.setText(item.getItem_code());
        // An empty quantity is shown as "0"; any other value is displayed exactly as stored.
        if (Utils.isEmpty(item.getItem_qty())) {
            holder.tvQty.setText("0");
        } else {
            holder.tvQty.setText(item.getItem_qty());
        }
        holder.tvItemType.setText(item.getItem_type() + " | " + item.getCategory() + " | " + item.getSegment());
        holder.tvItemSellPrice.setText(mContext.getString(R.string.rupees) + " " + item.getItem_sell_amt() + " (" + item.getItem_discount_percent() + "% Off)");
        holder.tvItemMRP.setText(mContext.getString(R.string.rupees) + " " + item.getItem_mrp());
        holder.tvItemDiscount.setText(mContext.getString(R.string.rupees) + " " + item.getItem_discount_amt() + " (" + item.getItem_discount_percent() + "%)");
        holder.tvItemGST.setText(item.getItem_gst() + "%");
        holder.tvItemPackSize.setText(item.getItem_pack());
        // The total sell amount is shown exactly as the bean holds it; this adapter computes no
        // amounts.
        holder.tvTotalSellPrice.setText(mContext.getString(R.string.rupees) + " " + item.getItem_sell_total_amt());
        holder.tvItemApplication.setText(item.getItem_application());
        // The tag is reset to the current position on every bind, so a recycled view's listeners
        // toggle the row it now shows rather than an earlier one.
        holder.ivIndicator.setTag(position);
        // All four listeners flip the same isshow flag and call notifyDataSetChanged, which
        // rebinds the row and applies the flag below.
        holder.ivIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                if (mItemList.get(pos).isIsshow()) {
                    mItemList.get(pos).setIsshow(false);
                } else {
                    mItemList.get(pos).setIsshow(true);
                }
                notifyDataSetChanged();
            }
        });
        holder.tvItemSellPrice.setTag(position);
        holder.tvItemSellPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                if (mItemList.get(pos).isIsshow()) {
                    mItemList.get(pos).setIsshow(false);
                } else {
                    mItemList.get(pos).setIsshow(true);
                }
                notifyDataSetChanged();
            }
        });
        holder.tvItemName.setTag(position);
        holder.tvItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                if (mItemList.get(pos).isIsshow()) {
                    mItemList.get(pos).setIsshow(false);
                } else {
                    mItemList.get(pos).setIsshow(true);
                }
                notifyDataSetChanged();
            }
        });
        holder.tvItemType.setTag(position);
        holder.tvItemType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                if (mItemList.get(pos).isIsshow()) {
                    mItemList.get(pos).setIsshow(false);
                } else {
                    mItemList.get(pos).setIsshow(true);
                }
                notifyDataSetChanged();
            }
        });
        // Visibility and arrow icon are set in both branches, because a recycled row may still
        // show the previous item's expanded state.
        if (mItemList.get(position).isIsshow()) {
            holder.linDetails.setVisibility(View.VISIBLE);
            holder.ivIndicator.setImageResource(R.drawable.icon_down_arrow);
        } else {
            holder.linDetails.setVisibility(View.GONE);
            holder.ivIndicator.setImageResource(R.drawable.icon_left_arrow);
        }

        return view;
    }



    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the UI thread,
        // and only the latter swaps mItemList.
        return new Filter() {
            @SuppressLint("DefaultLocale")
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // An empty query returns the full list reference itself, so both fields again
                // point to the same object.
                mItemList = (ArrayList<OrderDetailsBean>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                if (constraint == null || constraint.length() == 0) {
                    // set the Original result to return
                    results.values = mItemListTemp;
                    results.count = mItemListTemp.size();
                } else {
                    // Keeps beans whose item code contains the query ignoring case under the
                    // default locale: "ab" matches "XAB12". Matches keep the full list's order.
                    ArrayList<OrderDetailsBean> arlstTmp = new ArrayList<OrderDetailsBean>();
                    for (OrderDetailsBean item : mItemListTemp) {
                        if (item.getItem_code().toLowerCase().contains(constraint.toString().toLowerCase())) {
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

    /**
     * Cached row views, looked up once when a row is inflated and reused on every later bind.
     */
    private class ViewHolder {
        ImageView ivIndicator;
        TextView tvItemName;
        TextView tvTotalSellPrice;
        TextView tvItemType;
        TextView tvItemSellPrice;
        TextView tvQty;
        TextView tvItemMRP;
        TextView tvItemDiscount;
        TextView tvItemGST;
        TextView tvItemPackSize;
        TextView tvItemApplication;
        LinearLayout linDetails;
    }
}
