/*
 * Drives an expandable question-and-answer list. Each question is a group row with an arrow that
 * shows whether it is open, and its answer is that group's only child row. Group and child lookups
 * both index the same shown list, so an answer always comes from its question's own entry.
 * Filtering keeps the questions that contain the query, ignoring case. The filter source is the
 * very list passed in, not a copy, and each result replaces the shown list and refreshes the view.
 */
package com.obvalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.bean.SupportBean;

import java.util.ArrayList;

/**
 * Adapter for inflating support question and answers
 * 
 */
public class SupportAdapter extends BaseExpandableListAdapter implements View.OnClickListener, Filterable {

	LayoutInflater inflater;
	Context context;
	/**
	 * The holders are fields but are reassigned on each view call, so they carry state only within
	 * one call.
	 */
	ViewHolder holder;
	ViewHolderChild holderChild;
	private ArrayList<SupportBean> listSupportBeanstemp;
	private ArrayList<SupportBean> listSupportBeans;

	/**
	 * The colors are read from resources once in the constructor rather than for each row.
	 */
	private int lightGray;
	private int darkGrayFull;
	private int green;
	private int white;
	private int maroon;

	public SupportAdapter(Context context, ArrayList<SupportBean> listSupportBeans) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		darkGrayFull = context.getResources().getColor(R.color.darkgray_full);
		maroon = context.getResources().getColor(R.color.actionbar_bg);
		green = context.getResources().getColor(R.color.green_dark);
		lightGray = context.getResources().getColor(R.color.light_gray);
		white = context.getResources().getColor(R.color.white);
		this.listSupportBeans = listSupportBeans;
		this.listSupportBeanstemp = listSupportBeans;
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// childPosition is ignored, because the single child is the whole answer.
		return listSupportBeans.get(groupPosition).getAnswer();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// This is always 0, because each group has a single child.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_support_answer, parent, false);
			holderChild = new ViewHolderChild();
			holderChild.tvAnswer = (TextView) convertView.findViewById(R.id.tvAnswer);
			convertView.setTag(holderChild);

		} else {
			holderChild = (ViewHolderChild) convertView.getTag();
		}
		// The answer is read from the group's own entry, the same source that getChild uses.
		String answer = listSupportBeans.get(groupPosition).getAnswer();

		holderChild.tvAnswer.setText(answer);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// each question has exactly one answer row
		return 1;
	}

	@Override
	public SupportBean getGroup(int groupPosition) {
		return listSupportBeans.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listSupportBeans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_support_question, parent, false);
			holder = new ViewHolder();
			holder.tvQuestion = (TextView) convertView.findViewById(R.id.tvQuestion);
			holder.ivIndicator = (ImageView) convertView.findViewById(R.id.ivIndicator);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvQuestion.setText(listSupportBeans.get(groupPosition).getQuestion());
		// The arrow points down when the group is open and left when it is closed. It is set every
		// time because views are recycled.
		if (isExpanded) {
			holder.ivIndicator.setImageResource(R.drawable.icon_down_arrow);
		} else {
			holder.ivIndicator.setImageResource(R.drawable.icon_left_arrow);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which point to different questions after filtering, so the list is
		// told not to rely on them.
		return false;
	}

	private class ViewHolder {
		private TextView tvQuestion;
		private ImageView ivIndicator;
	}

	private class ViewHolderChild {
		private TextView tvAnswer;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public Filter getFilter() {

		return new Filter() {

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				listSupportBeans = (ArrayList<SupportBean>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (constraint == null || constraint.length() == 0) {
					// An empty query returns the original list, restoring every question.
					results.values = listSupportBeanstemp;
					results.count = listSupportBeanstemp.size();
				} else {

					ArrayList<SupportBean> filteredlist = new ArrayList<SupportBean>();
					for (SupportBean listKeys : listSupportBeanstemp) {
						// Example: query "pay" keeps "How do I PAY?" because both sides are
						// upper-cased.
						if (listKeys.getQuestion().toUpperCase().contains(constraint.toString().toUpperCase())) {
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

}
