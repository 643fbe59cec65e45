/*
 * Robolectric tests of ordering, one step at a time as a user would take them. They cover the
 * paged item list in OrderFragment with its search and filter, the quantity dialog, the cart,
 * placing an order against a minimum value and a terms dialog, and the order history with its
 * details, paging and date filter. Before each test, openItems starts the server, signs in and
 * shows OrderFragment in the shared field home. The helpers at the end perform taps, scroll rows
 * into view and hand activity results back by hand. cart() reads the cart straight from DBAdapter,
 * so the tests check what is stored as well as what is shown.
 */
package com.obvalix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obvalix.bean.ItemBean;
import com.obvalix.db.DBAdapter;
import com.obvalix.fragments.OrderFragment;
import com.obvalix.fragments.OrderHistoryFragment;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * Set in openItems before each test; used by the non-static helpers cart, goToCart, filter,
	 * close, order and date.
	 */
	HomeActivity home;

	@Before
	public void openItems() throws Exception {
		AppDriver.startServer();
		home = AppDriver.signIn();
		AppDriver.show(home, new OrderFragment(), "fragmentorder");
	}

	@Test
	public void itemsSearchFilterAndNextPage() throws Exception {
		ListView lv = list(home);
		// The first page holds 20 items; scrolling to row 19 and replying loads the next page,
		// giving 22.
		assertEquals(20, lv.getCount());
		// Row text: code, Details link, type | segment | wheeler, price with discount, and the
		// quantity, 0 until set.
		assertEquals("OBX-BP-101\nDetails\nSpare Part | Brake Pads | 2 Wheeler\nRs. 405.00 (10% Off)\n0", AppDriver.texts(row(lv, 0)));
		row(lv, 19);
		AppDriver.reply();
		assertEquals(22, lv.getCount());
		AppDriver.type(home, R.id.etSearch, "oil");
		AppDriver.tap(home, R.id.btnimgsearch);
		assertEquals("OBX-OF-201 OBX-EO-401 OBX-GO-402", codes(lv));

		// The search box is emptied first, so the list that follows reflects the filter alone.
		AppDriver.type(home, R.id.etSearch, "");
		Activity filter = filter();
		// pick returns the offered options. Once Lubricant is chosen, the segment picker offers
		// only Filters & Oils.
		assertEquals("Spare Part\nLubricant", pick(filter, R.id.tvItemType, "Lubricant"));
		assertEquals("Filters & Oils", pick(filter, R.id.tvProductSegment, "Filters & Oils"));
		assertEquals("Back\nFilter\nLubricant\nFilters & Oils\nSubmit\nClear", AppDriver.screen(filter));
		close(filter, R.id.btnSubmit);
		assertEquals("OBX-EO-401 OBX-GO-402", codes(lv));

		filter = filter();
		// Reopening the filter shows the choices made before; Clear then brings back the
		// unfiltered 20-row first page.
		assertEquals("Back\nFilter\nLubricant\nFilters & Oils\nSubmit\nClear", AppDriver.screen(filter));
		close(filter, R.id.btnClear);
		assertEquals(20, lv.getCount());
		// AppDriver.filter reports the count and the matching codes; "-of-" matches only
		// OBX-OF-201.
		assertEquals("1: OBX-OF-201", AppDriver.filter(lv, "-of-", R.id.tvItemName));
	}

	@Test
	public void aFilterEndingOnTheRowTheLastListEndedOnStillPagesOn() {
		Activity filter = filter();
		pick(filter, R.id.tvItemType, "Spare Part");
		close(filter, R.id.btnSubmit);
		// The Spare Part list also ends on row 19, and scrolling there loads nothing more, staying
		// at 20.
		row(list(home), 19);
		AppDriver.reply();
		assertEquals(20, list(home).getCount());
		close(filter(), R.id.btnClear);
		// After Clear, reaching row 19 still loads the next page, up to 22.
		row(list(home), 19);
		AppDriver.reply();
		assertEquals(22, list(home).getCount());
	}

	@Test
	public void quantityGoesToCartAndShowsOnItem() {
		Dialog d = qty(row(list(home), 0), "20");
		// The hint shows the pack of 10, and 20 is two packs, so it is accepted and the dialog
		// closes.
		assertEquals("Enter quantity 10X", ((TextView) d.findViewById(R.id.etQuantity)).getHint().toString());
		assertEquals("Added to cart", AppDriver.toast());
		assertFalse(d.isShowing());
		assertEquals("20", text(row(list(home), 0), R.id.tvQty));
		assertEquals("OBX-BP-101 x 20", cart());
	}

	@Test
	public void quantityMustBeAMultipleOfThePack() {
		View r = row(list(home), 0);
		for (String bad : new String[] {"", "0", "7"}) {
			assertTrue(qty(r, bad).isShowing());
			// Empty and "0" give the enter-quantity toast, and "7" is not a multiple of the pack
			// of 10; in each case the dialog stays open.
			assertEquals(bad.equals("7") ? "Quantity must be a multiple of the pack size" : "Please enter quantity", AppDriver.toast());
		}
		qty(r, "20");
		// Typing 15 and then closing the dialog saves nothing, so the quantity stays 20 on screen
		// and in DBAdapter.
		qty(r, "15").findViewById(R.id.btnclose).performClick();
		assertEquals("20", text(row(list(home), 0), R.id.tvQty));
		assertEquals("OBX-BP-101 x 20", cart());
	}

	@Test
	public void cartChangeRemoveAndEmpty() throws Exception {
		qty(row(list(home), 0), "20");
		qty(row(list(home), 3), "4");
		Activity cart = goToCart();
		ListView lv = list(cart);
		// Line total 405.00 x 20 = 8100.0, and for the next row 1402.50 x 4 = 5610.0.
		assertEquals("OBX-BP-101\nRemove\nDetails\nSpare Part | Brake Pads | 2 Wheeler\nRs. 405.00 (10% Off)\n20\nRs. 8100.0", AppDriver.texts(row(lv, 0)));
		assertEquals("OBX-CL-301\nRemove\nDetails\nSpare Part | Clutch Plates | 4 Wheeler\nRs. 1402.50 (15% Off)\n4\nRs. 5610.0", AppDriver.texts(row(lv, 1)));
		// 20 + 4 = 24 items, and 8100.0 + 5610.0 = 13710.0.
		assertEquals("24 Rs. 13710.0", totals(cart));
		assertEquals("1: OBX-CL-301", AppDriver.filter(lv, "cl", R.id.tvItemName));
		AppDriver.filter(lv, "", R.id.tvItemName);

		qty(row(lv, 1), "6");
		// 1402.50 x 6 = 8415.0, so the totals become 26 items and 8100.0 + 8415.0 = 16515.0.
		assertEquals("Rs. 8415.0", text(row(lv, 1), R.id.tvTotalSellPrice));
		assertEquals("26 Rs. 16515.0", totals(cart));
		assertEquals("OBX-BP-101 x 20, OBX-CL-301 x 6", cart());

		// No keeps the row; Yes removes it from both the list and DBAdapter.
		remove(lv, 1, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, lv.getCount());
		remove(lv, 1, DialogInterface.BUTTON_POSITIVE);
		assertEquals("20 Rs. 8100.0", totals(cart));
		assertEquals("OBX-BP-101 x 20", cart());
		remove(lv, 0, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Back\nCart\nNo items in cart", AppDriver.screen(cart));
		assertEquals("", cart());
	}

	@Test
	public void placeOrderEmptiesCartAndRefreshesItemsAndHistory() {
		qty(row(list(home), 0), "20");
		Activity cart = goToCart();
		AppDriver.type(cart, R.id.etRemarks, "Deliver Monday");
		AppDriver.tap(cart, R.id.btnPlaceOrder);
		assertTrue(AppDriver.dialog().startsWith("Terms & Conditions\n1. Minimum order value is Rs. 1000.\n"));
		// Only OK on the terms dialog sends the order.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
		AppDriver.reply();
		assertEquals("Order placed successfully", AppDriver.toast());
		assertTrue(cart.isFinishing());
		assertEquals("", cart());
		// Home is brought back to the front so the item list reloads, and row 0's quantity returns
		// to "0".
		resume(home);
		assertEquals("0", text(row(list(home), 0), R.id.tvQty));

		AppDriver.show(home, new OrderHistoryFragment(), "fragmentorderhistory");
		// The new order, OBX-ORD-0002, sits above the earlier OBX-ORD-0001.
		assertEquals(2, list(home).getCount());
		String[] first = AppDriver.texts(row(list(home), 0)).split("\n");
		assertEquals("OBX-ORD-0002 20 Rs. 8100.00  (Pending) Deliver Monday",
				first[0] + " " + first[2] + " " + first[3] + " " + first[4] + " " + first[5]);
	}

	@Test
	public void orderHistoryDetailsDispatchAndTerms() throws Exception {
		// Places a second order, so the existing OBX-ORD-0001 moves to row 1.
		order(1);
		AppDriver.show(home, new OrderHistoryFragment(), "fragmentorderhistory");
		ListView lv = list(home);
		// 10 x 405.00 + 6 x 370.50 = 4050 + 2223 = 6273, over 16 items.
		assertEquals("OBX-ORD-0001\n10th Feb 2025 11:30 AM\n16\nRs. 6273.00\n (Dispatch)\nUrgent", AppDriver.texts(row(lv, 1)));

		Activity details = details(lv, 1);
		assertEquals(2, list(details).getCount());
		assertEquals("Back\nOrder Details\n (Dispatch)\nView details\n"
				+ "OBX-BP-101\nDetails\nSpare Part | Brake Pads | 2 Wheeler\nRs. 405.00 (10% Off)\n10\nRs. 4050.00\n"
				+ "OBX-EO-401\nDetails\nLubricant | Filters & Oils | 2 Wheeler\nRs. 370.50 (5% Off)\n6\nRs. 2223.00\n16\nRs. 6273.00", AppDriver.screen(details));
		AppDriver.tap(details, R.id.tvViewDetails);
		// The dispatched order's "View details" shows its dispatch data in linStatus.
		assertEquals("INV-2025-0042\n2025-02-12\n5168.92\nVRL Logistics\nLR778812\n2025-02-13", AppDriver.texts(details.findViewById(R.id.linStatus)));
		assertEquals("1: OBX-EO-401", AppDriver.filter(list(details), "eo", R.id.tvItemName));

		details = details(lv, 0);
		// A pending order offers "Terms and conditions" instead of "View details".
		assertTrue(AppDriver.screen(details).startsWith("Back\nOrder Details\n (Pending)\nTerms and conditions\nOBX-BP-101\n"));
		AppDriver.tap(details, R.id.tvTAndC);
		assertTrue(AppDriver.dialog().contains("1. Minimum order value is Rs. 1000.\n"));
	}

	@Test
	public void orderIsPlacedOnlyFromTheMinimumValueAndAcceptedTerms() {
		qty(row(list(home), 6), "5");
		Activity cart = goToCart();
		AppDriver.tap(cart, R.id.btnPlaceOrder);
		// Five of this item fall below Rs. 1000, so only a toast appears and no terms dialog.
		assertEquals("Minimum order value is Rs. 1000", AppDriver.toast());
		assertEquals("", AppDriver.dialog());
		qty(row(list(cart), 0), "10");
		AppDriver.tap(cart, R.id.btnPlaceOrder);
		// Cancel on the terms dialog leaves the cart screen open and the cart unchanged.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogCancel).performClick();
		AppDriver.reply();
		assertEquals("", AppDriver.dialog());
		assertFalse(cart.isFinishing());
		assertEquals("OBX-BS-107 x 10", cart());
	}

	@Test
	public void historyDateFilter() {
		order(1);
		AppDriver.show(home, new OrderHistoryFragment(), "fragmentorderhistory");
		AppDriver.tap(home, R.id.btnSearch);
		assertEquals("Please select from date", AppDriver.toast());
		date(R.id.tvFromDate, 2025, 3, 1);
		AppDriver.tap(home, R.id.btnSearch);
		assertEquals("Please select to date", AppDriver.toast());
		date(R.id.tvToDate, 2025, 2, 28);
		AppDriver.tap(home, R.id.btnSearch);
		// The fields are checked in order: from date, then to date, then that to is not before
		// from.
		assertEquals("To date must not be before from date", AppDriver.toast());
		date(R.id.tvToDate, 2025, 3, 31);
		AppDriver.tap(home, R.id.btnSearch);
		assertEquals(0, list(home).getCount());
		// 1 Feb to 31 Mar takes in OBX-ORD-0001, whose date is 10 Feb, while March alone returned
		// nothing.
		date(R.id.tvFromDate, 2025, 2, 1);
		AppDriver.tap(home, R.id.btnSearch);
		assertEquals("OBX-ORD-0001", text(row(list(home), 0), R.id.tvOrderNo));
		assertEquals(1, list(home).getCount());
	}

	@Test
	public void historyAndOrderDetailsLoadTheirNextPage() {
		// One order of 21 items and then 19 single-item orders; with OBX-ORD-0001 the history
		// holds 21 orders.
		order(21);
		for (int i = 0; i < 19; i++) {
			order(1);
		}
		AppDriver.show(home, new OrderHistoryFragment(), "fragmentorderhistory");
		ListView lv = list(home);
		assertEquals(20, lv.getCount());
		row(lv, 19);
		AppDriver.reply();
		assertEquals(21, lv.getCount());
		// Newest first, so the 21-item order (OBX-ORD-0002) is row 19 and OBX-ORD-0001 alone lands
		// on the second page.
		assertEquals("OBX-ORD-0001", text(row(lv, 20), R.id.tvOrderNo));
		assertEquals("OBX-ORD-0002", text(row(lv, 19), R.id.tvOrderNo));

		ListView lines = list(details(lv, 19));
		// Its details page shows 20 of the 21 lines, and scrolling to row 19 loads the 21st,
		// OBX-BS-121.
		assertEquals(20, lines.getCount());
		row(lines, 19);
		AppDriver.reply();
		assertEquals(21, lines.getCount());
		assertEquals("OBX-BS-121", text(row(lines, 20), R.id.tvItemName));
	}

	// ---- the steps a person takes ----

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	/** Scrolls row i into view and returns it. */
	static View row(ListView lv, int i) {
		// setSelection alone does not lay the row out; idling 100 ms does. The child index is then
		// offset by the first visible position, since the ListView keeps only visible rows as
		// children.
		lv.setSelection(i);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String codes(ListView lv) {
		String s = "";
		for (int i = 0; i < lv.getCount(); i++) {
			// Every row is scrolled to through row(), so rows below the screen are laid out before
			// they are read.
			s += (i > 0 ? " " : "") + text(row(lv, i), R.id.tvItemName);
		}
		return s;
	}

	/** Taps the row's quantity, enters q and taps OK; returns the quantity dialog. */
	static Dialog qty(View row, String q) {
		row.findViewById(R.id.tvQty).performClick();
		// The dialog opened by the tap is taken as the latest one Robolectric recorded.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.etQuantity)).setText(q);
		d.findViewById(R.id.btnOk).performClick();
		return d;
	}

	/** The cart as DBAdapter keeps it. */
	String cart() {
		String s = "";
		for (ItemBean it : new DBAdapter(home).getCartItem(new ArrayList<ItemBean>())) {
			// Each item becomes "code x qty", comma-separated; an empty cart gives "".
			s += (s.isEmpty() ? "" : ", ") + it.getItem_code() + " x " + it.getQty();
		}
		return s;
	}

	static String totals(Activity cart) {
		return AppDriver.texts(cart.findViewById(R.id.tvTotalQty)) + " " + AppDriver.texts(cart.findViewById(R.id.tvTotalPrice));
	}

	static void remove(ListView lv, int i, int button) {
		row(lv, i).findViewById(R.id.ivClear).performClick();
		// Asserts the confirmation text before pressing the given AlertDialog button.
		assertEquals("Are you sure you want to remove this item from the cart?\nNo\nYes", AppDriver.dialog());
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		AppDriver.reply();
	}

	Activity goToCart() {
		AppDriver.tap(home, R.id.tvGotoCart);
		return AppDriver.next();
	}

	Activity filter() {
		AppDriver.tap(home, R.id.tvFilter);
		return AppDriver.next();
	}

	/** Opens the picker behind id, taps choice; returns what the picker offered. */
	static String pick(Activity a, int id, String choice) {
		AppDriver.tap(a, id);
		ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvDialog);
		String offered = AppDriver.texts(l);
		// Only laid-out children are searched, and the dialog's item click is fired for the one
		// whose text matches.
		for (int i = 0; i < l.getChildCount(); i++) {
			if (AppDriver.texts(l.getChildAt(i)).equals(choice)) {
				l.performItemClick(l.getChildAt(i), i, i);
			}
		}
		AppDriver.reply();
		return offered;
	}

	/** Taps Submit or Clear and hands the filter's result back to the items screen. */
	void close(Activity filter, int button) {
		AppDriver.tap(filter, button);
		assertTrue(filter.isFinishing());
		// Robolectric does not pass the finished filter's result back by itself, so its result
		// code and intent are delivered to home here.
		shadowOf(home).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		AppDriver.reply();
	}

	/** Home comes back to the front (as when an activity started from it finishes). */
	static void resume(HomeActivity home) {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		// Pausing then resuming runs home's resume path, as when a started screen closes.
		in.callActivityOnPause(home);
		in.callActivityOnResume(home);
		AppDriver.reply();
	}

	/** From the items screen, places an order of the first n items, a pack of each, through cart and terms. */
	void order(int n) {
		for (int i = 0; i < n; i++) {
			View r = row(list(home), i);
			// The reply after scrolling lets a page load that the scroll starts before the
			// quantity is set.
			AppDriver.reply();
			// The row's own pack size is typed as the quantity, so each item gets exactly one
			// pack.
			qty(r, text(r, R.id.tvItemPackSize));
		}
		AppDriver.tap(goToCart(), R.id.btnPlaceOrder);
		// Confirms the terms dialog so the order is sent; resume(home) then reloads the item list.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
		AppDriver.reply();
		resume(home);
	}

	static Activity details(ListView history, int i) {
		history.performItemClick(row(history, i), i, i);
		return AppDriver.next();
	}

	void date(int id, int year, int month, int day) {
		home.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so date(id, 2025, 3, 1) selects 1 March 2025.
		d.updateDate(year, month - 1, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}
}
