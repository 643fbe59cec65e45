/*
 * Stores cart items in a local SQLite table, one text-valued row per ItemBean, with an
 * autoincrement row id that becomes the item's local id. Each public method opens its own database
 * handle and closes it before returning, so no connection is held between calls. Rows are read
 * back in row-id order, which is insertion order. Updates and removals address a row by local id,
 * not by item_id.
 */
package com.obvalix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvalix.bean.ItemBean;
import com.obvalix.utils.Const;

import java.util.ArrayList;

public class DBAdapter {

	private static final String DATABASE_NAME = "obvalix.db";
	/**
	 * Raising this makes onUpgrade drop and recreate the cart table, which discards saved items.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_CART = "cart";

	/**
	 * The column names must match the ones used in getCartItem and insertcart. For a name missing
	 * from the table, getColumnIndex returns -1 and the cursor read fails.
	 */
	private static final String CREATE_CART = "create table " + TABLE_CART + " ("
			+ Const.DB.KEY_ROWID + " integer primary key autoincrement, "
			+ Const.DB.ITEM_ID + " text, "
			+ Const.DB.ITEM_CODE + " text, "
			+ Const.DB.ITEM_NAME + " text, "
			+ Const.DB.ITEM_APPLICATION + " text, "
			+ Const.DB.ITEM_TYPE + " text, "
			+ Const.DB.ITEM_BASIC + " text, "
			+ Const.DB.ITEM_MRP + " text, "
			+ Const.DB.ITEM_GST + " text, "
			+ Const.DB.ITEM_PACK + " text, "
			+ Const.DB.ITEM_SELL_PRICE + " text, "
			+ Const.DB.ITEM_QTY + " text, "
			+ Const.DB.DISCOUNT_PERCENT + " text, "
			+ Const.DB.DISCOUNT_AMOUNT + " text, "
			+ Const.DB.CATEGORY + " text, "
			+ Const.DB.CATEGORY_ID + " text, "
			+ Const.DB.SEGMENT + " text, "
			+ Const.DB.SEGMENT_ID + " text);";

	private DatabaseHelper dbHelper;

	public DBAdapter(Context context) {
		// Uses the application context so the helper does not hold the calling activity. Opening
		// and then closing a writable database forces onCreate to run here rather than on first
		// use.
		dbHelper = new DatabaseHelper(context.getApplicationContext());
		dbHelper.getWritableDatabase().close();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_CART);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + TABLE_CART);
			onCreate(db);
		}
	}

	/**
	 * Appends to the list passed in and returns that same list without clearing it, so any earlier
	 * entries stay ahead of the cart rows. An empty table leaves the list unchanged.
	 */
	public ArrayList<ItemBean> getCartItem(ArrayList<ItemBean> list) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_CART, null, null, null, null, null, Const.DB.KEY_ROWID);
		while (cursor.moveToNext()) {
			ItemBean item = new ItemBean();
			item.setLocal_id(cursor.getInt(cursor.getColumnIndex(Const.DB.KEY_ROWID)));
			item.setItem_id(cursor.getString(cursor.getColumnIndex(Const.DB.ITEM_ID)));
			item.setItem_code(cursor.getString(cursor.getColumnIndex(Const.DB.ITEM_CODE)));
			item.setItem_name(cursor.getString(cursor.getColumnIndex(Const.DB.ITEM_NAME)));
			item.setItem_application(cursor.getString(cursor.getColumnIndex(Const.DB.ITEM_APPLICATION)));
			item.setItem_type(cursor.getString(cursor.getColumnIndex(Const.DB.ITEM_TYPE)));
			item.setItem_basic(cursor.getString(cursor.getColumnIndex(Const.DB.ITEM_BASIC)));
			item.setItem_mrp(cursor.getString(cursor.getColumnIndex(Const.DB.ITEM_MRP)));
			item.setItem_gst(cursor.getString(cursor.getColumnIndex(Const.DB.ITEM_GST)));
			item.setItem_pack(cursor.getString(cursor.getColumnIndex(Const.DB.ITEM_PACK)));
			item.setItem_sell_price(cursor.getString(cursor.getColumnIndex(Const.DB.ITEM_SELL_PRICE)));
			item.setQty(cursor.getString(cursor.getColumnIndex(Const.DB.ITEM_QTY)));
			item.setDiscount_percent(cursor.getString(cursor.getColumnIndex(Const.DB.DISCOUNT_PERCENT)));
			item.setDiscount_amount(cursor.getString(cursor.getColumnIndex(Const.DB.DISCOUNT_AMOUNT)));
			item.setCategory(cursor.getString(cursor.getColumnIndex(Const.DB.CATEGORY)));
			item.setCategory_id(cursor.getString(cursor.getColumnIndex(Const.DB.CATEGORY_ID)));
			item.setSegment(cursor.getString(cursor.getColumnIndex(Const.DB.SEGMENT)));
			item.setSegment_id(cursor.getString(cursor.getColumnIndex(Const.DB.SEGMENT_ID)));
			list.add(item);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Inserts a new row on every call with no item_id check, so adding one item twice gives two
	 * rows. local_id and isshow are not stored; null fields become SQL NULL.
	 */
	public void insertcart(ItemBean item) {
		ContentValues values = new ContentValues();
		values.put(Const.DB.ITEM_ID, item.getItem_id());
		values.put(Const.DB.ITEM_CODE, item.getItem_code());
		values.put(Const.DB.ITEM_NAME, item.getItem_name());
		values.put(Const.DB.ITEM_APPLICATION, item.getItem_application());
		values.put(Const.DB.ITEM_TYPE, item.getItem_type());
		values.put(Const.DB.ITEM_BASIC, item.getItem_basic());
		values.put(Const.DB.ITEM_MRP, item.getItem_mrp());
		values.put(Const.DB.ITEM_GST, item.getItem_gst());
		values.put(Const.DB.ITEM_PACK, item.getItem_pack());
		values.put(Const.DB.ITEM_SELL_PRICE, item.getItem_sell_price());
		values.put(Const.DB.ITEM_QTY, item.getQty());
		values.put(Const.DB.DISCOUNT_PERCENT, item.getDiscount_percent());
		values.put(Const.DB.DISCOUNT_AMOUNT, item.getDiscount_amount());
		values.put(Const.DB.CATEGORY, item.getCategory());
		values.put(Const.DB.CATEGORY_ID, item.getCategory_id());
		values.put(Const.DB.SEGMENT, item.getSegment());
		values.put(Const.DB.SEGMENT_ID, item.getSegment_id());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.insert(TABLE_CART, null, values);
		db.close();
	}

	/**
	 * Changes only the quantity column. A localId that matches no row changes nothing.
	 */
	public void updateCartItem(int localId, String qty) {
		ContentValues values = new ContentValues();
		values.put(Const.DB.ITEM_QTY, qty);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.update(TABLE_CART, values, Const.DB.KEY_ROWID + "=?", new String[]{String.valueOf(localId)});
		db.close();
	}

	public void removeCartItem(int localId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(TABLE_CART, Const.DB.KEY_ROWID + "=?", new String[]{String.valueOf(localId)});
		db.close();
	}

	/**
	 * The null where clause deletes every row. AUTOINCREMENT does not reuse ids, so later rows
	 * never get an old local id.
	 */
	public void deleteCart() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(TABLE_CART, null, null);
		db.close();
	}
}
