/*
 * Shows cart rows with item code, quantity, prices and an expandable details panel, and lets the
 * user change a row's quantity in a dialog or remove the row after confirming. Each edit is
 * written through the DBAdapter, and then updateQty recomputes the total price and quantity in the
 * two TextViews passed in, shows or hides the empty-cart layout, and calls back into the Context,
 * which must be a CartActivity. The list given to the constructor is held by reference, not
 * copied. The filter swaps mItemList for a list of items whose code contains the typed text. Each
 * clickable view stores its row position in its tag, so a recycled row's listeners act on the row
 * it was last bound to.
 */
package com.obvalix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalix.CartActivity;
import com.obvalix.R;
import com.obvalix.bean.ItemBean;
import com.obvalix.components.InfoDialog;
import com.obvalix.db.DBAdapter;
import com.obvalix.utils.Utils;

import java.util.ArrayList;

public class CartItemListAdapter extends BaseAdapter implements Filterable {

	private ArrayList<ItemBean> mItemList;
	DBAdapter db;
	/**
	 * Points at the same list object as mItemList when constructed; because the filter reassigns
	 * only mItemList, this keeps the full list that every filter pass starts from.
	 */
	private ArrayList<ItemBean> mItemListTemp;
	TextView tvTotalPrice, tvTotalQty;
	Context mContext;
	LinearLayout linNoItem;

	private LayoutInflater inflater;
	private int colorGreen;
	private int colorRed;
	/**
	 * Items whose quantity was confirmed in the edit dialog, found by item id through
	 * getItemQtyPos; an entry is removed and added again on each confirmed edit.
	 */
	private ArrayList<ItemBean> arlstCart = new ArrayList<ItemBean>();

	public CartItemListAdapter(Context c, ArrayList<ItemBean> itemList, DBAdapter db, TextView tvTotalPrice, TextView tvTotalQty, LinearLayout linNoItem) {
		this.mItemList = itemList;
		this.linNoItem = linNoItem;
		mItemListTemp = mItemList;
		mContext = c;
		this.tvTotalPrice = tvTotalPrice;
		this.tvTotalQty = tvTotalQty;
		this.db = db;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		colorGreen = c.getResources().getColor(R.color.green_dark);
		colorRed = c.getResources().getColor(R.color.red);
	}

	public ArrayList<ItemBean> getlist() {
		return mItemList;
	}

	public int getCount() {
		return mItemList.size();
	}

	public ItemBean getItem(int positon) {
		return mItemList.get(positon);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Running sum that updateQty resets to 0 and rebuilds on each call.
	 */
	float total = 0;

	public View getView(final int position, View convertView, ViewGroup parentView) {

		ViewHolder holder = null;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.layout_cart_item_list, parentView, false);
			holder = new ViewHolder();
			holder.ivIndicator = (ImageView) convertView.findViewById(R.id.ivIndicator);
			holder.ivClear = (ImageView) convertView.findViewById(R.id.ivClear);
			holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
			holder.tvItemType = (TextView) convertView.findViewById(R.id.tvItemType);
			holder.tvItemSellPrice = (TextView) convertView.findViewById(R.id.tvItemSellPrice);
			holder.tvTotalSellPrice = (TextView) convertView.findViewById(R.id.tvTotalSellPrice);
			holder.tvQty = (TextView) convertView.findViewById(R.id.tvQty);
			holder.tvItemMRP = (TextView) convertView.findViewById(R.id.tvItemMRP);
			holder.tvItemDiscount = (TextView) convertView.findViewById(R.id.tvItemDiscount);
			holder.tvItemGST = (TextView) convertView.findViewById(R.id.tvItemGST);
			holder.tvItemPackSize = (TextView) convertView.findViewById(R.id.tvItemPackSize);
			holder.tvItemApplication = (TextView) convertView.findViewById(R.id.tvItemApplication);
			holder.linDetails = (LinearLayout) convertView.findViewById(R.id.linDetails);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ItemBean obj = mItemList.get(position);

		holder.tvItemName.setText(obj.getItem_code());
		if (Utils.isEmpty(obj.getQty())) {
			holder.tvQty.setText("0");
		} else {
			holder.tvQty.setText(obj.getQty());
		}

		holder.tvItemType.setText(obj.getItem_type() + " | " + obj.getCategory() + " | " + obj.getSegment());
		holder.tvItemSellPrice.setText(mContext.getString(R.string.rupees) + " " + obj.getItem_sell_price() + " (" + obj.getDiscount_percent() + "% Off)");
		holder.tvItemMRP.setText(mContext.getString(R.string.rupees) + " " + obj.getItem_mrp());

		// An empty quantity counts as 0. For example, a sell price of "12.5" with quantity "4"
		// gives 50.0. A price or quantity that is not numeric makes the parse throw
		// NumberFormatException.
		float totalPrice = Float.parseFloat(obj.getItem_sell_price()) * (Utils.isEmpty(obj.getQty()) ? 0 : Integer.parseInt(obj.getQty()));

		holder.tvTotalSellPrice.setText(mContext.getString(R.string.rupees) + " " + totalPrice);
		holder.tvItemDiscount.setText(mContext.getString(R.string.rupees) + " " + obj.getDiscount_amount() + " (" + obj.getDiscount_percent() + "%)");
		holder.tvItemGST.setText(obj.getItem_gst() + "%");
		holder.tvItemPackSize.setText(obj.getItem_pack());
		holder.tvItemApplication.setText(obj.getItem_application());

		// The position goes in the tag because convertView is reused, so the listener must read
		// the row it is bound to now, not the row it was first created for.
		holder.ivIndicator.setTag(position);
		// Tapping the arrow, sell price, name or type flips isshow on the bean and redraws the
		// list; the visibility block below then opens or closes linDetails.
		holder.ivIndicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int cartPos = Integer.parseInt(v.getTag().toString());
				if (mItemList.get(cartPos).isIsshow()) {
					mItemList.get(cartPos).setIsshow(false);
				} else {
					mItemList.get(cartPos).setIsshow(true);
				}
				notifyDataSetChanged();
			}
		});

		holder.tvItemSellPrice.setTag(position);
		holder.tvItemSellPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int cartPos = Integer.parseInt(v.getTag().toString());
				if (mItemList.get(cartPos).isIsshow()) {
					mItemList.get(cartPos).setIsshow(false);
				} else {
					mItemList.get(cartPos).setIsshow(true);
				}
				notifyDataSetChanged();
			}
		});

		holder.tvItemName.setTag(position);
		holder.tvItemName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int cartPos = Integer.parseInt(v.getTag().toString());
				if (mItemList.get(cartPos).isIsshow()) {
					mItemList.get(cartPos).setIsshow(false);
				} else {
					mItemList.get(cartPos).setIsshow(true);
				}
				notifyDataSetChanged();
			}
		});

		holder.tvItemType.setTag(position);
		holder.tvItemType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int cartPos = Integer.parseInt(v.getTag().toString());
				if (mItemList.get(cartPos).isIsshow()) {
					mItemList.get(cartPos).setIsshow(false);
				} else {
					mItemList.get(cartPos).setIsshow(true);
				}
				notifyDataSetChanged();
			}
		});

		// The open or closed state lives on the bean, not on the view, so a recycled view gets the
		// right state for its new row.
		if (mItemList.get(position).isIsshow()) {
			holder.linDetails.setVisibility(View.VISIBLE);
			holder.ivIndicator.setImageResource(R.drawable.icon_down_arrow);
		} else {
			holder.linDetails.setVisibility(View.GONE);
			holder.ivIndicator.setImageResource(R.drawable.icon_left_arrow);
		}

		holder.tvQty.setTag(position);
		// Tapping the quantity opens the edit dialog for this row.
		holder.tvQty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int cartPos = Integer.parseInt(v.getTag().toString());
				showEdtDialog(cartPos);
			}
		});

		holder.ivClear.setTag(position);
		// The clear icon only asks for confirmation; the actual removal happens in deleteCartItem.
		holder.ivClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int cartPos = Integer.parseInt(v.getTag().toString());
				showdeletedialog(cartPos);
			}
		});

		return convertView;
	}

	/**
	 * Only the positive button deletes; the negative button just closes the dialog.
	 */
	public void showdeletedialog(final int pos) {

		new InfoDialog(mContext, R.string.are_you_sure_to_remove, R.string.dialog_yes, R.string.dialog_no) {
			@Override
			public void onPositiveClicked(DialogInterface dialog) {
				deleteCartItem(pos);
				dialog.dismiss();
			}

			@Override
			public void onNegativeClicked(DialogInterface dialog) {
				dialog.dismiss();
			}
		}.show();
	}

	private void deleteCartItem(int pos) {

		// The local id must be read before the list entry is removed, since the database row is
		// deleted by this id.
		int tempID = mItemList.get(pos).getLocal_id();

		db.removeCartItem(tempID);

		mItemList.remove(pos);
		notifyDataSetChanged();
		// Totals are recomputed after the removal, so the empty-cart layout appears once the last
		// row is gone.
		updateQty();
	}

	/**
	 * Sums quantity and quantity times sell price over mItemList, counting an empty quantity as 0.
	 * For example, quantity "2" at "10.0" plus an empty quantity at "5.0" gives a count of 2 and a
	 * total of 20.0.
	 */
	public void updateQty() {
		total = 0;
		int count = 0;
		for (int i = 0; i < mItemList.size(); i++) {
			ItemBean obj = mItemList.get(i);
			int qty = Utils.isEmpty(obj.getQty()) ? 0 : Integer.parseInt(obj.getQty());
			float price = qty * Float.parseFloat(obj.getItem_sell_price());
			count += qty;
			total += price;
		}
		tvTotalPrice.setText(mContext.getString(R.string.rupees) + " " + String.valueOf(total));
		tvTotalQty.setText(String.valueOf(count));

		// The empty-state layout follows the current mItemList, so while a filter is applied it
		// reflects the filtered rows.
		if (mItemList.size() == 0) {
			linNoItem.setVisibility(View.VISIBLE);
		} else {
			linNoItem.setVisibility(View.GONE);
		}
		((CartActivity) mContext).noItemCheck(mItemList);
	}

	/**
	 * Opens a full-screen translucent dialog. The field is pre-filled with the current quantity,
	 * with the cursor at the end, and the hint shows the pack size.
	 */
	public void showEdtDialog(final int cartpos) {
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_edit_qty);

		Button button = (Button) dialog.findViewById(R.id.btnclose);
		final EditText etQuantity = (EditText) dialog.findViewById(R.id.etQuantity);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

		if (!Utils.isEmpty(mItemList.get(cartpos).getQty())) {
			etQuantity.setText(mItemList.get(cartpos).getQty());
			etQuantity.setSelection(mItemList.get(cartpos).getQty().length());
		}
		etQuantity.setHint(mContext.getResources().getString(R.string.enter_quantity) + " " + mItemList.get(cartpos).getItem_pack() + "X");

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etQuantity.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				ItemBean obj = mItemList.get(cartpos);

				// Any earlier entry for this item id is dropped before the input is checked, so a
				// rejected entry leaves the item out of arlstCart. Because adding happens only
				// after this removal, an id appears at most once.
				int index = getItemQtyPos(mItemList.get(cartpos).getItem_id());

				if (index != -1) {
					arlstCart.remove(index);
				}

				String temp = etQuantity.getText().toString().trim();
				// The input must be non-empty, not "0", and a whole multiple of the pack size.
				// With pack "6", 12 is accepted and 10 shows qty_message. Text that is not an
				// integer makes parseInt throw.
				if (!Utils.isEmpty(temp) && !temp.equals("0")) {
					int tempint = Integer.parseInt(temp);
					int pack = Integer.parseInt(obj.getItem_pack());
					if (tempint % pack == 0) {
						// The bean in mItemList is changed in place before the database write, so
						// the row shows the new quantity even before updateQty runs.
						obj.setQty(temp);
						arlstCart.add(obj);
						updateItemBean(obj);
						dialog.dismiss();
						notifyDataSetChanged();
						Utils.showToast(mContext, mContext.getString(R.string.added_to_cart));
					} else {
						Utils.showToast(mContext, mContext.getString(R.string.qty_message));
					}

				} else {
					Utils.showToast(mContext, mContext.getString(R.string.please_enter_qty));
				}

			}
		});

		dialog.show();
	}

	/**
	 * Loads every stored cart row and stops at the first one whose item id matches, ignoring case.
	 * If one is found, its quantity is updated by local id; otherwise the bean is inserted as a
	 * new row. Totals are then refreshed.
	 */
	private void updateItemBean(ItemBean obj) {
		ArrayList<ItemBean> arlst = new ArrayList<ItemBean>();
		db.getCartItem(arlst);

		String qty = "0";
		int localId = -1;
		for (int i = 0; i < arlst.size(); i++) {
			ItemBean obj2 = arlst.get(i);

			if (obj2.getItem_id().equalsIgnoreCase(obj.getItem_id())) {

				localId = obj2.getLocal_id();
				qty = obj2.getQty();
				break;
			}
		}

		int oldQty = Integer.parseInt(qty);
		int newQty = Integer.parseInt(obj.getQty());

		if (localId != -1) {
			db.updateCartItem(localId, String.valueOf(newQty));
		} else {
			db.insertcart(obj);
		}

		updateQty();
	}

	/**
	 * Linear, case-insensitive search by item id over arlstCart, returning the first match or -1
	 * when there is none.
	 */
	private int getItemQtyPos(String itemId) {
		for (int i = 0; i < arlstCart.size(); i++) {
			ItemBean obj = arlstCart.get(i);
			if (obj.getItem_id().equalsIgnoreCase(itemId)) {
				return i;
			}
		}

		return -1;
	}

	private class ViewHolder {
		TextView tvItemName, tvQty, tvItemType, tvItemSellPrice, tvItemMRP, tvItemDiscount, tvItemGST, tvItemPackSize, tvItemApplication, tvTotalSellPrice;
		ImageView ivIndicator, ivClear;
		LinearLayout linDetails;

	}

	/**
	 * A new Filter is built on each call. It matches the item code as a case-insensitive
	 * substring, and an empty or null constraint brings back the full list from mItemListTemp.
	 */
	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				if (constraint == null || constraint.length() == 0) {

					results.values = mItemListTemp;
					results.count = mItemListTemp.size();
				} else {
					ArrayList<ItemBean> arlstTmp = new ArrayList<ItemBean>();
					for (ItemBean item : mItemListTemp) {
						if (item.getItem_code().toLowerCase().contains(constraint.toString().toLowerCase())) {
							arlstTmp.add(item);
						}
					}
					results.values = arlstTmp;
					results.count = arlstTmp.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// After this, positions stored in row tags index the filtered list, so edits and
				// deletes act on that list.
				mItemList = (ArrayList<ItemBean>) results.values;
				notifyDataSetChanged();
			}
		};
		return filter;
	}
}
