/*
 * Binds catalogue items to expandable list rows and lets the user set a cart quantity for each
 * item through a dialog. getView fills each row from the displayed list and looks up the item's
 * quantity in the shared cart list by item id. Tapping the name, type, price or arrow flips the
 * item's isshow flag and redraws, while tapping the quantity opens showEdtDialog. Confirming the
 * dialog replaces the item's entry in the cart list, then writes the quantity to the database
 * through updateItemBean. The filter swaps the displayed list for a subset of the full list, so
 * every row position refers to whichever list is currently shown.
 */
package com.obvalix.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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

import com.obvalix.R;
import com.obvalix.bean.ItemBean;
import com.obvalix.db.DBAdapter;
import com.obvalix.utils.Utils;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter implements Filterable {

    Context mContext;
    /**
     * List currently displayed; getCount, getItem and every click handler index into it, and
     * publishResults replaces it.
     */
    private ArrayList<ItemBean> mItemList;
    /**
     * Full list used as the source for filtering; it starts as the same reference as mItemList, so
     * a flag changed on a row is seen in both.
     */
    private ArrayList<ItemBean> mItemListTemp;
    private LayoutInflater inflater;
    private int colorRed;
    private int colorGreen;
    /**
     * Cart entries, kept to one per item id; the constructor replaces this initial list with the
     * caller's list, so additions and removals in the dialog change the caller's list object.
     */
    public ArrayList<ItemBean> arlstCart = new ArrayList<ItemBean>();
    DBAdapter db;


    public ItemListAdapter(Context context, ArrayList<ItemBean> mItems, ArrayList<ItemBean> cartList, DBAdapter dbAdapter) {
        this.mItemList = mItems;
        this.mItemListTemp = mItems;
        this.arlstCart = cartList;
        this.mContext = context;
        this.db = dbAdapter;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        colorGreen = mContext.getResources().getColor(R.color.green_dark);
        colorRed = mContext.getResources().getColor(R.color.red);
    }

    public ArrayList<ItemBean> getlist() {
        return mItemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public ItemBean getItem(int position) {
        return mItemList.get(position);
    }

    /**
     * The position serves as the id, so ids shift whenever the filter changes the displayed list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row inflates the layout and caches its views in a ViewHolder
        // stored as the view's tag, while a recycled row reuses those cached views.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_item_list, parent,
                    false);
            holder = new ViewHolder();
            holder.ivIndicator = (ImageView) view.findViewById(R.id.ivIndicator);
            holder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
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

        final ItemBean item = mItemList.get(position);

        holder.tvItemName.setText(item.getItem_code());
        String sQty = "";
        // The quantity comes from the cart list, not from the item; an item absent from the cart,
        // or whose cart entry has an empty quantity, shows "0" on the plain background.
        int qtyPos = getItemQty(item.getItem_id());
        if (qtyPos != -1) {
            sQty = arlstCart.get(qtyPos).getQty();
        }
        if (Utils.isEmpty(sQty)) {
            holder.tvQty.setText("0");
            holder.tvQty.setBackgroundResource(R.drawable.cart_bg);
            holder.tvQty.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.tvQty.setBackgroundResource(R.drawable.car_bg_selected);
            holder.tvQty.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvQty.setText(sQty);
        }
        holder.tvItemType.setText(item.getItem_type() + " | " + item.getCategory() + " | " + item.getSegment());
        holder.tvItemSellPrice.setText(mContext.getString(R.string.rupees) + " " + item.getItem_sell_price() + " (" + item.getDiscount_percent() + "% Off)");
        holder.tvItemMRP.setText(mContext.getString(R.string.rupees) + " " + item.getItem_mrp());
        holder.tvItemDiscount.setText(mContext.getString(R.string.rupees) + " " + item.getDiscount_amount() + " (" + item.getDiscount_percent() + "%)");
        holder.tvItemGST.setText(item.getItem_gst() + "%");
        holder.tvItemPackSize.setText(item.getItem_pack());
        holder.tvItemApplication.setText(item.getItem_application());
        // The position is written into each clickable view's tag on every bind, so a recycled
        // view's listeners act on the row it currently shows.
        holder.ivIndicator.setTag(position);

        // Name, type, price and arrow all toggle the same isshow flag; notifyDataSetChanged then
        // rebinds, and the block after these listeners shows or hides the details from that flag.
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
        // Both branches set visibility and icon on every bind, because a recycled row may still
        // carry the previous item's expanded state.
        if (mItemList.get(position).isIsshow()) {
            holder.linDetails.setVisibility(View.VISIBLE);
            holder.ivIndicator.setImageResource(R.drawable.icon_down_arrow);
        } else {
            holder.linDetails.setVisibility(View.GONE);
            holder.ivIndicator.setImageResource(R.drawable.icon_left_arrow);
        }
        holder.tvQty.setTag(position);
        // A tap on the quantity opens the edit dialog for this row's position in the displayed
        // list.
        holder.tvQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                showEdtDialog(pos);
            }
        });

        return view;
    }

    /**
     * Shows a full-screen translucent dialog prefilled with the item's cart quantity, if any, with
     * the cursor at the end. The hint names the pack size: for example, pack "12" gives the hint
     * text followed by " 12X".
     */
    public void showEdtDialog(final int pos) {

        final Dialog dialog = new Dialog(mContext,
                android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_edit_qty);
        Button btnclose = (Button) dialog.findViewById(R.id.btnclose);
        final EditText etQuantity = (EditText) dialog.findViewById(R.id.etQuantity);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        String sQty = "";
        int qtyPos = getItemQty(mItemList.get(pos).getItem_id());
        if (qtyPos != -1) {
            sQty = arlstCart.get(qtyPos).getQty();
        }
        if (!Utils.isEmpty(sQty)) {
            etQuantity.setText(sQty);
            etQuantity.setSelection(sQty.length());
        }
        etQuantity.setHint(mContext.getResources().getString(R.string.enter_quantity) + " " + mItemList.get(pos).getItem_pack() + "X");


        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Empty input or exactly "0" is refused. Otherwise quantity and pack size are parsed as
        // ints and the quantity must divide evenly: pack 12 accepts 24 (24 % 12 == 0) but refuses
        // 30 (remainder 6). The dialog stays open after every refusal.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etQuantity.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ItemBean cartItem = mItemList.get(pos);
                int itemposition = getItemQtyPos(mItemList.get(pos).getItem_id());
                final String qty = etQuantity.getText().toString().trim();
                if (!Utils.isEmpty(qty) && !qty.equals("0")) {
                    int itemQty = Integer.parseInt(qty);
                    int itemPack = Integer.parseInt(cartItem.getItem_pack());
                    // quantity must be a multiple of the pack size
                    if (itemQty % itemPack == 0) {
                        // Removing the old entry before adding keeps one cart entry per item id,
                        // and the updated item goes to the end of the cart list.
                        if (itemposition != -1) {
                            arlstCart.remove(itemposition);
                        }
                        // The displayed item object itself goes into the cart, so its qty field
                        // changes in the displayed list as well.
                        cartItem.setQty(qty);
                        arlstCart.add(cartItem);
                        updateItemBean(cartItem);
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
     * Writes the item's quantity to the cart table. It reads all stored cart rows into a local
     * list (shadowing the field) and finds the first row whose item id matches ignoring case. It
     * updates that row's quantity, or inserts the item as a new row when no row matches.
     */
    private void updateItemBean(ItemBean item) {
        ArrayList<ItemBean> arlstCart = new ArrayList<ItemBean>();
        db.getCartItem(arlstCart);
        String strItemQty = "0";
        int cartRowId = -1;
        for (int i = 0; i < arlstCart.size(); i++) {
            ItemBean cartItem = arlstCart.get(i);
            if (cartItem.getItem_id().equalsIgnoreCase(item.getItem_id())) {
                strItemQty = cartItem.getQty();
                cartRowId = cartItem.getLocal_id();
                break;
            }
        }
        if (Utils.isEmpty(strItemQty)) {
            strItemQty = "0";
        }
        // the stored row takes the newly entered quantity
        int currentQty = Integer.parseInt(item.getQty());
        if (cartRowId != -1) {
            db.updateCartItem(cartRowId, String.valueOf(currentQty));
        } else {
            db.insertcart(item);
        }
    }


    /**
     * Returns the index of the first cart entry whose item id matches ignoring case, or -1 when
     * there is none or the cart is empty.
     */
    private int getItemQty(String item_id) {
        for (int i = 0; i < arlstCart.size(); i++) {
            if (arlstCart.get(i).getItem_id().equalsIgnoreCase(item_id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same linear scan as getItemQty; the OK handler uses it to find the entry it replaces.
     */
    private int getItemQtyPos(String item_id) {
        for (int i = 0; i < arlstCart.size(); i++) {
            if (arlstCart.get(i).getItem_id().equalsIgnoreCase(item_id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on the Filter's worker thread and publishResults on the UI
        // thread; only publishResults changes mItemList.
        return new Filter() {
            @SuppressLint("DefaultLocale")
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // An empty query hands back the full list reference itself, so mItemList and
                // mItemListTemp become the same object again.
                mItemList = (ArrayList<ItemBean>) results.values;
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
                    // Case-insensitive substring match on the item code using the default locale:
                    // "ab" keeps "XAB12". Matches keep the full list's order.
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
        };
    }

    /**
     * Cached row views, looked up once per inflated row and reached afterwards through the view's
     * tag.
     */
    private class ViewHolder {
        ImageView ivIndicator;
        TextView tvItemName;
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
