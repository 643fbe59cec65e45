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
import com.obvalix.bean.BonusBean;
import com.obvalix.bean.SlabBean;
import com.obvalix.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows bonus schemes as groups of an expandable list, each with its SlabBean slabs as children. A
 * group row shows the scheme name, a date range reparsed from one date format into another, and
 * points coloured green when is_running is "1", with an arrow that follows the expansion state. A
 * child row shows the slab's point range and percent. The column header is shown only on the first
 * child, and the slab whose sbsd id matches the scheme's bonus sbsd id is drawn green and bold.
 * Colours and date formats are looked up once, in the constructor.
 */
public class BonusExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener
{
    private ArrayList<BonusBean> listSegments;
    Context context;
    LayoutInflater inflater;
    ViewHolder holder;
    ViewHolderChild holderChild;
    /**
     * Incoming date strings are parsed with the first format and shown with the second.
     */
    private SimpleDateFormat dateFormatParsing,displayDateFormat;
    int green,colorpr;
    private int maroon;

    public BonusExpandableAdapter(Context context, ArrayList<BonusBean> listSegments)
    {
        this.context = context;
        // Colours are resolved once here, not on every bind.
        green = context.getResources().getColor(R.color.green_dark);
        colorpr = context.getResources().getColor(R.color.colorPrimary);
        dateFormatParsing = Utils.get24OnlyDateFormat();
        displayDateFormat = Utils.getUnoDisplayDateFormat();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listSegments = listSegments;
    }

    @Override
    public int getGroupCount()
    {
        return listSegments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // The child count is the size of the group's slab list, matching what getChild and
        // getChildView index.
        return listSegments.get(groupPosition).getSlablist().size();
    }

    @Override
    public BonusBean getGroup(int groupPosition)
    {
        return listSegments.get(groupPosition);
    }

    @Override
    public SlabBean getChild(int groupPosition, int childPosition)
    {
        return listSegments.get(groupPosition).getSlablist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids repeat across groups; because hasStableIds returns false, the list does not
        // rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // The holder field is reassigned on every call and is meaningful only during that call.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.layout_bonus_parent_item, parent, false);
            holder = new ViewHolder();
            holder.tvBSchemeName = convertView.findViewById(R.id.tvBSchemeName);
            holder.ivIndicator = convertView.findViewById(R.id.ivIndicator);
            holder.tvDate = convertView.findViewById(R.id.tvDate);
            holder.tvPoints = convertView.findViewById(R.id.tvPoints);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();
        // The arrow is set on every bind because a recycled row keeps the image from its last use.
        if (isExpanded)
            holder.ivIndicator.setImageResource(R.drawable.icon_down_arrow);
        else
            holder.ivIndicator.setImageResource(R.drawable.icon_left_arrow);

        holder.tvBSchemeName.setText(listSegments.get(groupPosition).getBscheme_name());
        // Only "1", in any case, counts as running; every other value gets the primary colour.
        if (listSegments.get(groupPosition).getIs_running().equalsIgnoreCase("1"))
            holder.tvPoints.setTextColor(green);
        else
            holder.tvPoints.setTextColor(colorpr);
        // Both dates must parse. If either one fails, the catch shows both raw strings, even when
        // the first one parsed.
        try
        {
            Calendar calendarfrom = Calendar.getInstance();
            Date date;
            date = dateFormatParsing.parse(listSegments.get(groupPosition).getFrom_date());
            calendarfrom.setTime(date);
            String dateFormatfrom = String.format(displayDateFormat.format(calendarfrom.getTime()));
            Calendar calendarto = Calendar.getInstance();
            date = dateFormatParsing.parse(listSegments.get(groupPosition).getTo_date());
            calendarto.setTime(date);
            String dateFormatto = String.format(displayDateFormat.format(calendarto.getTime()));
            holder.tvDate.setText(dateFormatfrom + " TO " + dateFormatto);
        }
        catch (ParseException e)
        {

            e.printStackTrace();
            holder.tvDate.setText(listSegments.get(groupPosition).getFrom_date() + " TO " + listSegments.get(groupPosition).getTo_date());
        }
        // For example 250 bonus points are shown as "250 PTS".
        holder.tvPoints.setText(listSegments.get(groupPosition).getBonus_points() + " PTS");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.layout_bonus_item_child, parent, false);
            holderChild = new ViewHolderChild();
            holderChild.tvMinMax =  convertView.findViewById(R.id.tvMinMax);
            holderChild.linTitle =  convertView.findViewById(R.id.linTitle);
            holderChild.slabPercent =  convertView.findViewById(R.id.slabPercent);
            convertView.setTag(holderChild);
        }
        else
            holderChild = (ViewHolderChild) convertView.getTag();
        // The header is set both ways because a recycled row may have been a first child before.
        if(childPosition==0)
            holderChild.linTitle.setVisibility(View.VISIBLE);
        else
            holderChild.linTitle.setVisibility(View.GONE);
        SlabBean slabBean = listSegments.get(groupPosition).getSlablist().get(childPosition);
        // For example a slab from 0 to 500 at 5 percent is shown as "0 To 500" and "5%".
        holderChild.tvMinMax.setText(slabBean.getMin_point() + " To " + slabBean.getMax_point());
        holderChild.slabPercent.setText(slabBean.getSlab_percent() + "%");

        // highlight the slab the scheme's current bonus falls into
        if(listSegments.get(groupPosition).getBonus_sbsd_id().equalsIgnoreCase(slabBean.getSbsd_id()))
        {
            // The matching slab is drawn in green and bold.
            holderChild.tvMinMax.setTextColor(green);
            holderChild.slabPercent.setTextColor(green);
            holderChild.slabPercent.setTypeface(Typeface.DEFAULT_BOLD);
            holderChild.tvMinMax.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else
        {
            // Colour and typeface are reset here, or a recycled row would keep the highlight of an
            // earlier slab.
            holderChild.tvMinMax.setTextColor(colorpr);
            holderChild.slabPercent.setTextColor(colorpr);
            holderChild.slabPercent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holderChild.tvMinMax.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public void onClick(View view)
    {
    }

    /**
     * Caches the group row's views in the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    private class ViewHolder
    {
        private TextView tvBSchemeName,tvDate,tvPoints;
        private ImageView ivIndicator;
    }
    /**
     * Caches the child row's views in the same way.
     */
    private class ViewHolderChild
    {
        private TextView tvMinMax,slabPercent;
        LinearLayout linTitle;
        private ImageView ivArrow;
    }
}
