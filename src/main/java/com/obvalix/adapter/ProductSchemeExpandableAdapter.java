/*
 * Presents booster schemes as expandable groups: each group is one BoosterBean showing its item
 * code and booster points, and its slab entries from getArlst are the child rows. Group and child
 * data are read straight from the list given to the constructor. Child rows show the slab quantity
 * range and the scheme value. A child whose slab detail id equals the group's slab detail id is
 * drawn in bold green so the matching slab stands out. Group rows swap their arrow icon according
 * to expansion state.
 */
package com.obvalix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.bean.BoosterBean;
import com.obvalix.bean.SlabListBean;
import com.obvalix.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ProductSchemeExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    Context context;
    LayoutInflater inflater;
    ViewHolder holder;
    ViewHolderChild holderChild;
    /**
     * Groups in display order. Group and child positions index directly into this list and into
     * each group's nested slab list.
     */
    private ArrayList<BoosterBean> listSegments;
    private SimpleDateFormat dateFormatParsing;
    private SimpleDateFormat displayDateFormat;

    int green,colorpr;
    private int maroon;

    public ProductSchemeExpandableAdapter(final Context context, ArrayList<BoosterBean> listSegments) {
        this.context = context;
        green = context.getResources().getColor(R.color.green_dark);
        colorpr = context.getResources().getColor(R.color.colorPrimary);
        this.dateFormatParsing = Utils.get24OnlyDateFormat();
        this.displayDateFormat = Utils.getUnoDisplayDateFormat();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listSegments = listSegments;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public SlabListBean getChild(int groupPosition, int childPosition) {
        return listSegments.get(groupPosition).getArlst().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only its index within its group, so children in different groups share
        // ids.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {


        // Child views are inflated once and their fields cached in the tag. The holderChild field
        // is reassigned on every call and only holds meaning during that call.
        if (convertView == null) {

            convertView = this.inflater.inflate(R.layout.layout_product_scheme_item_child, parent, false);
            holderChild = new ViewHolderChild();
            holderChild.tvMinMax = (TextView) convertView.findViewById(R.id.tvMinMax);
            holderChild.linTitle = (LinearLayout) convertView.findViewById(R.id.linTitle);
            holderChild.tvvalue = (TextView) convertView.findViewById(R.id.tvvalue);
            holderChild.tvSchemetype = (TextView) convertView.findViewById(R.id.tvSchemetype);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        // Only the first child of each group shows the title strip, so the column header appears
        // once above the slab rows. The explicit GONE for other positions matters because child
        // views are recycled.
        if(childPosition == 0) {
            holderChild.linTitle.setVisibility(View.VISIBLE);
        }else{
            holderChild.linTitle.setVisibility(View.GONE);
        }
        SlabListBean b = listSegments.get(groupPosition).getArlst().get(childPosition);
        // An is_qty_slab of "0" shows "No Slab". Otherwise the range is shown from min to max, so
        // min 10 and max 50 read "10 To 50".
        if(b.getIs_qty_slab().equalsIgnoreCase("0")){
            holderChild.tvMinMax.setText("No Slab");
        }else {
            holderChild.tvMinMax.setText(b.getQty_min() + " To " + b.getQty_max());
        }
        // Scheme type "0" shows the value as an MRP percentage, so 5 becomes "5%". Any other type
        // shows flat points, so 5 becomes "5 PTS".
        if(b.getScheme_type().equals("0")){
            holderChild.tvSchemetype.setText("MRP Percentage");
            holderChild.tvvalue.setText(b.getScheme_value()+"%");
        }else{
            holderChild.tvSchemetype.setText("Flat Points");
            holderChild.tvvalue.setText(b.getScheme_value()+" PTS");
        }

        // The matching child gets green bold text. Every other child is reset to the primary color
        // and normal weight, which keeps a recycled view from carrying over the highlight.
        if(listSegments.get(groupPosition).getBstr_slb_dtl_id().equalsIgnoreCase(b.getBstr_slb_dtl_id())){

            holderChild.tvMinMax.setTextColor(green);
            holderChild.tvvalue.setTextColor(green);
            holderChild.tvSchemetype.setTextColor(green);

            holderChild.tvvalue.setTypeface(Typeface.DEFAULT_BOLD);
            holderChild.tvSchemetype.setTypeface(Typeface.DEFAULT_BOLD);
            holderChild.tvMinMax.setTypeface(Typeface.DEFAULT_BOLD);

        }else{
            holderChild.tvMinMax.setTextColor(colorpr);
            holderChild.tvvalue.setTextColor(colorpr);
            holderChild.tvSchemetype.setTextColor(colorpr);

            holderChild.tvSchemetype.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holderChild.tvvalue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holderChild.tvMinMax.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listSegments.get(groupPosition).getArlst().size();
    }

    @Override
    public BoosterBean getGroup(int groupPosition) {
        return listSegments.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listSegments.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = this.inflater.inflate(R.layout.layout_product_scheme_parent_item, parent, false);
            holder = new ViewHolder();
            holder.tvBSchemeName = (TextView) convertView.findViewById(R.id.tvBSchemeName);
            holder.ivIndicator = (ImageView) convertView.findViewById(R.id.ivIndicator);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvPoints = (TextView) convertView.findViewById(R.id.tvPoints);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The indicator is set on every bind because group views are recycled: expanded groups
        // show the down arrow and collapsed groups the left arrow.
        if (isExpanded) {
            holder.ivIndicator
                    .setImageResource(R.drawable.icon_down_arrow);
        } else {
            holder.ivIndicator
                    .setImageResource(R.drawable.icon_left_arrow);
        }

        holder.tvBSchemeName.setText(listSegments.get(groupPosition).getItem_code());
        // Booster points get a " PTS" suffix, so 200 becomes "200 PTS".
        holder.tvPoints.setText(listSegments.get(groupPosition).getBooster_points()+" PTS");
        return convertView;
    }

    private class ViewHolder {
        private TextView tvBSchemeName, tvDate,tvPoints;
        private ImageView ivIndicator;
    }
    private class ViewHolderChild {
        LinearLayout linTitle;
        private TextView tvMinMax, tvSchemetype,tvvalue;
        private ImageView ivArrow;
    }

    @Override
    public void onClick(View v) {

    }
}
