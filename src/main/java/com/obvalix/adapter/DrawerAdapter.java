/*
 * Binds navigation drawer rows, each with a name and an icon, from a DrawerItem list into a
 * RecyclerView. The row whose position equals selectedItem is marked selected, with its selected
 * icon and cyan text; every other row gets the normal icon and white text. selectedItem is public
 * and starts at 0. Outside code that changes it needs to notify the adapter so the rows are
 * rebound.
 */
package com.obvalix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalix.HomeActivity;
import com.obvalix.R;
import com.obvalix.bean.DrawerItem;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private ArrayList<DrawerItem> listItems;
	public int selectedItem = 0;
	private HomeActivity activity;

	public DrawerAdapter(HomeActivity activity, ArrayList<DrawerItem> listItems) {
		this.listItems = listItems;
		this.activity = activity;
		selectedItem = 0;
	}
	/**
	 * Maps an adapter position to the list index minus one, treating position 0 as a header as
	 * isPositionHeader does. onBindViewHolder and getItemCount use listItems directly instead.
	 */
	private DrawerItem getItem(int position) {
		return listItems.get(position - 1);
	}
	
	private boolean isPositionHeader(int position) {
		return position == 0;
	}

	/**
	 * Every row reports id 0; RecyclerView relies on ids only when stable ids are enabled.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ViewHolder holderView = (ViewHolder) holder;
		// The adapter position is used directly as the index into listItems.
		holderView.textViewItem.setText(listItems.get(position).getItemName());
		if (position == selectedItem) {
			holderView.view.setSelected(true);
			holderView.ivImage.setImageResource(listItems.get(position).getItemImageIdSelected());
			holderView.textViewItem.setTextColor(activity.getResources().getColor(R.color.cyan));
		} else {
			holderView.view.setSelected(false);
			holderView.ivImage.setImageResource(listItems.get(position).getItemImageId());
			holderView.textViewItem.setTextColor(activity.getResources().getColor(R.color.white));
		}
	}

	@Override
	public int getItemCount() {
		return listItems.size();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Caches the root view, which carries the selected state, along with the name and icon views.
	 * Holderid is not set here.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView textViewItem;
		ImageView ivImage;
		View view;
		int Holderid;

		public ViewHolder(View itemView) {
			super(itemView);
			view = itemView;
			textViewItem = (TextView) itemView.findViewById(R.id.tvMenuItem);
			ivImage = (ImageView) itemView.findViewById(R.id.ivMenuImage);
		}
	}

}
