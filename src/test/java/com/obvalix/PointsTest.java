/*
 * Drives the points, scheme, redemption and bank screens through Robolectric by clicking views,
 * typing into fields, setting date pickers and picking rows from dialogs, then checks rendered
 * text, list counts, toasts and field errors. Every test starts the server in the @Before method
 * and signs in, either with AppDriver.signIn() or with the helper that logs in through the start
 * and login screens. Paging is checked by scrolling a list to its last row or tapping load-more,
 * then comparing counts. Redemption tests go from the form to the confirm dialog, the result
 * dialog and the home screen resumed after the form finishes. The helpers are static, so other
 * test classes call them too.
 */
package com.obvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obvalix.fragments.BonusListFragment;
import com.obvalix.fragments.PointSummaryFragment;
import com.obvalix.fragments.PointsFragment;
import com.obvalix.utils.CustomExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Points, schemes, redemption and bank details. Vijay (OBX1003, seed) has enough rows to page through. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	/**
	 * Runs before every test method, and every test here talks to the server AppDriver starts.
	 */
	@Before
	public void server() throws Exception {
		AppDriver.startServer();
	}

	/**
	 * Signs in by hand: taps Sign in on the start screen, types a mobile number and password on
	 * the login screen, then casts the next activity. If the login fails, that activity is not a
	 * HomeActivity and the cast throws.
	 */
	static HomeActivity vijay() {
		Activity start = AppDriver.start();
		start.findViewById(R.id.btnLogin).performClick();
		Activity login = AppDriver.next();
		AppDriver.type(login, R.id.etUsername, "9822334455");
		AppDriver.type(login, R.id.etPassword, "pass789");
		AppDriver.tap(login, R.id.btnLogin);
		return (HomeActivity) AppDriver.next();
	}

	/**
	 * Looked up on every call, so it returns whichever R.id.listView the screen in front has at
	 * that moment.
	 */
	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	/**
	 * Selecting the last row makes the screen fetch its next page. The new count is read after the
	 * reply. On scan details the count goes 20, then 23, then 23 again, because nothing is left to
	 * fetch.
	 */
	static int scrollToEnd(Activity a) {
		list(a).setSelection(list(a).getCount() - 1);
		AppDriver.reply();
		return list(a).getCount();
	}

	/**
	 * m is 1-based here, while DatePickerDialog.updateDate takes a 0-based month, so 3 becomes 2.
	 * Clicking the date view must open a DatePickerDialog, or the cast fails.
	 */
	static void date(Activity a, int id, int y, int m, int d) {
		a.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(y, m - 1, d);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.reply();
	}

	/**
	 * fromTo holds from-year, from-month, from-day, to-year, to-month and to-day, with 1-based
	 * months. Fewer than six values throws ArrayIndexOutOfBoundsException. Both dates are set
	 * before Search because the screens refuse a search that lacks either one.
	 */
	static void search(Activity a, int... fromTo) {
		date(a, R.id.tvFromDate, fromTo[0], fromTo[1], fromTo[2]);
		date(a, R.id.tvToDate, fromTo[3], fromTo[4], fromTo[5]);
		AppDriver.tap(a, R.id.btnSearch);
	}

	/** Taps a row of the list in the dialog in front (transfer type, bank). */
	static void choose(int position) {
		// getChildAt counts only the rows that are laid out, so position must be a visible row.
		// The position is also passed as the item id.
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvDialog);
		lv.performItemClick(lv.getChildAt(position), position, position);
		AppDriver.reply();
	}

	/**
	 * Works on an ExpandableListView as well: tapping row 0 there expands the first group, which
	 * is how the slab rows end up in the screen text.
	 */
	static void tapRow(ListView lv, int position) {
		lv.performItemClick(lv.getChildAt(position), position, position);
		AppDriver.reply();
	}

	/**
	 * Clicks a view by id inside the newest dialog. This covers custom layouts such as the confirm
	 * dialog's R.id.btnDialogOk, which AlertDialog.getButton cannot reach.
	 */
	static void dialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		AppDriver.reply();
	}

	/**
	 * The newest dialog must be an AlertDialog. Its positive button is the "Got it" that closes
	 * the dialog texts asserted below.
	 */
	static void gotIt() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.reply();
	}

	/** Home (or another screen) in front again after an activity on top of it finished. */
	static void backTo(Activity a) {
		// Pausing and then resuming the activity makes its resume code run again. The redemption
		// test relies on this to see balances reloaded once the form has finished.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		AppDriver.reply();
	}

	/**
	 * Returns null rather than "" when the field has no error, so a missing error fails against
	 * the expected message.
	 */
	static String error(Activity a, int id) {
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	/**
	 * Callers pass "" for mobile on bank-transfer forms to leave that field empty.
	 */
	static void form(Activity a, String mobile, String acc, String ifsc, String holder) {
		AppDriver.type(a, R.id.etMobile, mobile);
		AppDriver.type(a, R.id.etAccNo, acc);
		AppDriver.type(a, R.id.etIfscCode, ifsc);
		AppDriver.type(a, R.id.etAccHolderName, holder);
	}

	@Test
	public void scanDetailsListsTheTotalFiltersByDateAndPagesOnScroll() {
		HomeActivity home = vijay();
		AppDriver.drawerItem(home, 1);
		// The header total of 545 is followed by the newest coupon. The first page holds 20 rows.
		assertTrue(AppDriver.screen(home).startsWith("Menu\nScan Details\nSearch\n545 PTS\nOBXC3023\n2025-03-23\n25 Pts\nOBXC3022"));
		assertEquals(20, list(home).getCount());
		assertEquals(23, scrollToEnd(home));
		// A second scroll past the end keeps 23, so a request past the last row adds nothing.
		assertEquals(23, scrollToEnd(home));
		search(home, 2025, 3, 1, 2025, 3, 10);
		assertEquals(10, list(home).getCount());
		// The chosen dates appear as formatted labels, and the header total changes to the
		// filtered sum of 240.
		assertTrue(AppDriver.screen(home).startsWith("Menu\nScan Details\n1st Mar 2025\n10th Mar 2025\nSearch\n240 PTS\n"));
		assertEquals(10, scrollToEnd(home));
		assertTrue(AppDriver.screen(home).endsWith("OBXC3001\n2025-03-01\n25 Pts"));
		// a search that ends on the row the last one ended on still pages on
		search(home, 2025, 3, 1, 2025, 3, 20);
		assertEquals(20, scrollToEnd(home));
		// A range covering the whole month gives 23 rows, the same as the unfiltered list.
		search(home, 2025, 3, 1, 2025, 3, 31);
		assertEquals(23, scrollToEnd(home));
	}

	@Test
	public void dateFiltersRefuseMissingOrReversedDates() {
		HomeActivity home = AppDriver.signIn();
		// Drawer items 1, 2 and 4 are the screens with date filters: scan details, product scheme
		// and redemption history. Each check adds one field, so exactly one rule fails each time.
		// The to date chosen is one day before the from date.
		for (int item : new int[] {1, 2, 4}) {
			AppDriver.drawerItem(home, item);
			AppDriver.tap(home, R.id.btnSearch);
			assertEquals("Please select from date", AppDriver.toast());
			date(home, R.id.tvFromDate, 2025, 2, 1);
			AppDriver.tap(home, R.id.btnSearch);
			assertEquals("Please select to date", AppDriver.toast());
			date(home, R.id.tvToDate, 2025, 1, 31);
			AppDriver.tap(home, R.id.btnSearch);
			assertEquals("To date must not be before from date", AppDriver.toast());
		}
	}

	@Test
	public void pointsTabsShowTheirOwnListsAndLoadMoreWhileMoreRemain() throws Exception {
		HomeActivity home = vijay();
		AppDriver.show(home, new PointsFragment(), "fragmentPoints");
		View more = home.findViewById(R.id.btnLoadMore);
		// The header shows all, pending and credited totals: 545 = 45 + 500. Three pending rows of
		// 15 make 45, and twenty credited rows of 25 make 500.
		assertTrue(AppDriver.screen(home).startsWith("Menu\nPoints Details\nAll\nPending\nCredited\n545\n45\n500\nOBXC3023"));
		// The points tabs load 10 rows at a time, unlike the 20 on scan details.
		assertEquals(10, list(home).getCount());
		assertTrue(more.isShown());
		AppDriver.tap(home, R.id.tvPending);
		assertEquals("OBXC3019\n2025-03-19\n15 Pts\nOBXC3012\n2025-03-12\n15 Pts\nOBXC3005\n2025-03-05\n15 Pts",
				AppDriver.texts(list(home)));
		// Filtering is case-insensitive: "c3012" matches OBXC3012. The empty query brings back all
		// three pending rows.
		assertEquals("1: OBXC3012", AppDriver.filter(list(home), "c3012", R.id.tvCouponCode));
		assertEquals("3: OBXC3019 OBXC3012 OBXC3005", AppDriver.filter(list(home), "", R.id.tvCouponCode));
		// Pending has only 3 rows, so no load-more button is shown.
		assertFalse(more.isShown());
		AppDriver.tap(home, R.id.tvAll);
		assertTrue(more.isShown());
		AppDriver.tap(home, R.id.btnLoadMore);
		assertEquals(20, list(home).getCount());
		AppDriver.tap(home, R.id.btnLoadMore);
		// 10, then 20, then the remaining 3 make 23. After that the button hides.
		assertEquals(23, list(home).getCount());
		assertFalse(more.isShown());
		AppDriver.tap(home, R.id.tvCredited);
		assertEquals(10, list(home).getCount());
		AppDriver.tap(home, R.id.btnLoadMore);
		assertEquals(20, list(home).getCount());
		// Credited has exactly 20 rows. The button hides after a full second page, once the count
		// reaches the credited total.
		assertFalse(more.isShown());
	}

	@Test
	public void productSchemesListPageFilterAndShowTheirBoosterSlabs() {
		HomeActivity home = AppDriver.signIn();
		AppDriver.drawerItem(home, 2);
		assertTrue(AppDriver.screen(home).startsWith("Menu\nProduct Scheme\nSearch\n5 PTS\n5 PTS\nWinter Booster\n01 Jan 2025 TO 30 Jun 2025\n5 PTS\n"));
		assertEquals(20, list(home).getCount());
		assertEquals(21, scrollToEnd(home));
		// Scrolls back to the top first, because tapRow reaches rows through getChildAt, which
		// sees only visible rows.
		list(home).setSelection(0);
		AppDriver.reply();
		tapRow(list(home), 0);
		Activity details = AppDriver.next();
		ExpandableListView slabs = (ExpandableListView) details.findViewById(R.id.listViewExpandable);
		tapRow(slabs, 0);
		assertEquals("Back\nProduct Scheme\nWinter Booster\n01 Jan 2025 TO 30 Jun 2025\n5 PTS\nOBX-BP-101\n5 PTS\nSlab\nType\nValue\n1 To 4\nFlat Points\n5 PTS\n"
				+ "5 To 9999\nMRP Percentage\n2%\nOBX-OF-201\n0 PTS", AppDriver.screen(details));
		search(home, 2024, 1, 1, 2024, 3, 31);
		// A three-month search lists one monthly booster per month, each with 0 PTS.
		assertEquals("Monthly Booster Jan 2024\n01 Jan 2024 TO 31 Jan 2024\n0 PTS\nMonthly Booster Feb 2024\n01 Feb 2024 TO 29 Feb 2024\n0 PTS\n"
				+ "Monthly Booster Mar 2024\n01 Mar 2024 TO 31 Mar 2024\n0 PTS", AppDriver.texts(list(home)));
	}

	@Test
	public void bonusSchemesAndPointsSummary() {
		HomeActivity home = AppDriver.signIn();
		AppDriver.show(home, new BonusListFragment(), "fragmentBonus");
		// ExpandableListView extends ListView, so the cast holds. Tapping row 0 expands the scheme
		// into its three bonus slabs.
		tapRow((ListView) home.findViewById(R.id.listViewExpandable), 0);
		assertEquals("Menu\nBonus Scheme\nTotal: \n3 PTS\nUsable: \n0 PTS\nLoyalty Bonus\n01 Jan 2025 TO 31 Dec 2030\n3 PTS\nSlab\nBonus\n1 To 25\n5%\n26 To 100\n10%\n"
				+ "101 To 100000\n15%", AppDriver.screen(home));
		AppDriver.show(home, new PointSummaryFragment(), "fragmentPointSummary");
		assertEquals("Menu\nPoints Summary\n15 PTS\n38 PTS\n30 PTS\n3 PTS\n5 PTS\n20 PTS\n18 PTS\nRedeem", AppDriver.screen(home));
	}

	/** From the Redemption screen: 12 points to a new bank account, saved too; returns the form with its confirm dialog up. */
	static Activity redeemToBank(HomeActivity home) {
		// choose(1) picks the bank transfer entry, as the confirm dialog's "Transfer type: Bank
		// Transfer" shows. Mobile is left empty because a bank transfer does not use it. Ticking
		// the save box is what makes the account appear later on Bank Details.
		AppDriver.tap(home, R.id.btnRedeem);
		Activity redeem = AppDriver.next();
		AppDriver.tap(redeem, R.id.tvTransferType);
		choose(1);
		AppDriver.type(redeem, R.id.etAmount, "12");
		form(redeem, "", "99887766", "HDFC0000123", "Ramesh Patil");
		AppDriver.tap(redeem, R.id.chkSaveToBank);
		AppDriver.tap(redeem, R.id.btnSubmit);
		return redeem;
	}

	@Test
	public void redeemToANewBankAccountSavesItAndBlocksTheNextRequest() {
		HomeActivity home = AppDriver.signIn();
		AppDriver.drawerItem(home, 3);
		// Before redeeming, the values are 15, 38, 20 and 18.
		assertEquals("Menu\nRedemption\n15 PTS\n38 PTS\n20 PTS\n18 PTS\nRedeem", AppDriver.screen(home));
		Activity redeem = redeemToBank(home);
		assertEquals("Confirmation\nTransfer type: Bank Transfer\nAmount: 12\nAccount no.: 99887766\nIFSC code: HDFC0000123\n"
				+ "Account holder name: Ramesh Patil\nCancel\nConfirm", AppDriver.dialog());
		dialogButton(R.id.btnDialogOk);
		assertEquals("Your redemption request has been submitted. Request ID: 23\nGot it", AppDriver.dialog());
		gotIt();
		// Tapping "Got it" finishes the form, but home does not resume by itself here, so backTo
		// does it.
		assertTrue(redeem.isFinishing());
		backTo(home);
		// After redeeming 12 points: 15 - 12 = 3, 20 + 12 = 32 and 18 - 12 = 6.
		assertEquals("Menu\nRedemption\n3 PTS\n38 PTS\n32 PTS\n6 PTS\nRedeem", AppDriver.screen(home));
		AppDriver.tap(home, R.id.btnRedeem);
		// While a request is still pending, Redeem shows a refusal instead of opening the form.
		assertEquals("You can't redeem until last redemption request pending\nGot it", AppDriver.dialog());
		AppDriver.drawerItem(home, 5);
		assertEquals("Menu\nBank Details\nBank Transfer\nState Bank of India\n99887766\nHDFC0000123\nRamesh Patil\nChange", AppDriver.screen(home));
	}

	@Test
	public void redemptionAndBankFormsRefuseEachWrongField() {
		HomeActivity home = AppDriver.signIn();
		AppDriver.drawerItem(home, 3);
		AppDriver.tap(home, R.id.btnRedeem);
		Activity redeem = AppDriver.next();
		AppDriver.tap(redeem, R.id.btnSubmit);
		assertEquals("Please select transfer type.", AppDriver.toast());
		AppDriver.tap(redeem, R.id.tvTransferType);
		// choose(0) picks the type that asks for a mobile number. The rows below fix one more
		// field each time, so exactly one error shows. The columns are mobile, amount, the id name
		// of the failing field, and the message.
		choose(0);
		String[][] paytm = {{"", "10", "etMobile", "Enter mobile number."}, {"98765", "10", "etMobile", "Enter valid mobile no"},
				{"9876543210", "", "etAmount", "Enter amount"}, {"9876543210", "16", "etAmount", "Enter less than or equal to redeemable points."},
				{"9876543210", "0", "etAmount", "Enter valid amount"}, {"9876543210", ".", "etAmount", "Enter valid amount"}};
		for (String[] c : paytm) {
			AppDriver.type(redeem, R.id.etMobile, c[0]);
			AppDriver.type(redeem, R.id.etAmount, c[1]);
			AppDriver.tap(redeem, R.id.btnSubmit);
			// getIdentifier turns the id name in the table into its R.id value, so the table can
			// hold plain strings.
			assertEquals(c[3], error(redeem, redeem.getResources().getIdentifier(c[2], "id", redeem.getPackageName())));
		}
		AppDriver.tap(redeem, R.id.tvTransferType);
		choose(1);
		AppDriver.type(redeem, R.id.etAmount, "10");
		AppDriver.drawerItem(home, 5);
		AppDriver.tap(home, R.id.btnChange);
		// The columns are account number, IFSC, holder, failing field and message. An 8-character
		// IFSC is refused where the 11-character one passes.
		String[][] bank = {{"", "SBIN0001234", "Ramesh", "etAccNo", "Enter account number."}, {"123", "", "Ramesh", "etIfscCode", "Enter ifsc code."},
				{"123", "SBIN1234", "Ramesh", "etIfscCode", "Enter valid ifsc code."}, {"123", "SBIN0001234", "", "etAccHolderName", "Enter account holder name."}};
		// The same rows run on the redemption form with bank transfer picked and on the Bank
		// Details change form on home, since both use the same field ids and messages.
		for (Activity a : new Activity[] {redeem, home}) {
			for (String[] c : bank) {
				form(a, "", c[0], c[1], c[2]);
				AppDriver.tap(a, R.id.btnSubmit);
				assertEquals(c[4], error(a, a.getResources().getIdentifier(c[3], "id", a.getPackageName())));
			}
		}
		// No dialog is up, so no submit in this test got past validation.
		assertEquals("", AppDriver.dialog());
	}

	@Test
	public void redemptionHistoryPagesRefreshesFiltersAndOpensDetails() throws Exception {
		HomeActivity home = vijay();
		AppDriver.drawerItem(home, 4);
		assertTrue(AppDriver.screen(home).startsWith("Menu\nRedemption History\nSearch\nPaytm Wallet Transfer\n21st Apr 2025 11:00 AM\n10 PTS\nBank Transfer"));
		assertEquals(20, list(home).getCount());
		// Redemption history pages by 20 as well: 20 rows, then 21 after scrolling.
		assertEquals(21, scrollToEnd(home));
		list(home).setSelection(0);
		AppDriver.reply();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipeToRefresh);
		// Builds a pull-down gesture: down at y 10, moves in 20-pixel steps to 600, then up at
		// 600, with event times rising so the layout treats it as a drag.
		long t = SystemClock.uptimeMillis();
		float x = swipe.getWidth() / 2f;
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 20; y <= 600; y += 20) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
		assertTrue(swipe.isRefreshing());
		// Robolectric draws no frames: end the spinner's move the way the view system would, which starts the refresh
		java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		// onAnimationEnd is protected, hence the reflection. The layout holds the list and the
		// refresh circle, and the call goes to whichever child is not the ListView.
		end.invoke(swipe.getChildAt(swipe.getChildAt(0) instanceof ListView ? 1 : 0));
		AppDriver.reply();
		// The refresh reloads only the first page, so 20 rows again and the spinner stops.
		assertEquals(20, list(home).getCount());
		assertFalse(swipe.isRefreshing());
		search(home, 2025, 4, 1, 2025, 4, 20);
		assertEquals(20, scrollToEnd(home));
		search(home, 2025, 4, 1, 2025, 4, 30);
		assertEquals(21, scrollToEnd(home));
		AppDriver.online(false);
		search(home, 2025, 4, 6, 2025, 4, 7);
		// Offline, the search shows the no_internet toast and leaves the list empty instead of
		// keeping the old rows.
		assertEquals(home.getString(R.string.no_internet), AppDriver.toast());
		assertEquals(0, list(home).getCount());
		AppDriver.online(true);
		search(home, 2025, 4, 6, 2025, 4, 7);
		assertEquals("Paytm Wallet Transfer\n7th Apr 2025 11:00 AM\n10 PTS\nBank Transfer\n6th Apr 2025 11:00 AM\n10 PTS", AppDriver.texts(list(home)));
		tapRow(list(home), 0);
		Activity failed = AppDriver.next();
		assertEquals("Back\nRedemption Details\n8\n10\nPaytm Wallet\nFailed\n7th Apr 2025 11:00 AM\n9822334455", AppDriver.screen(failed));
		// A failed request shows its status in red and a successful one in green_dark. Wallet
		// details show the mobile number, and bank details show the account, holder and IFSC.
		assertEquals(failed.getResources().getColor(R.color.red), ((TextView) failed.findViewById(R.id.tvRedemptionStatus)).getCurrentTextColor());
		tapRow(list(home), 1);
		Activity done = AppDriver.next();
		assertEquals("Back\nRedemption Details\n7\n10\nBank Transfer\nSuccess\n6th Apr 2025 11:00 AM\n50100123456789\nVijay Deshmukh\nHDFC0000123", AppDriver.screen(done));
		assertEquals(done.getResources().getColor(R.color.green_dark), ((TextView) done.findViewById(R.id.tvRedemptionStatus)).getCurrentTextColor());
	}

	@Test
	public void bankDetailsChangeWithTheBankPickerAndComeBackNextVisit() {
		HomeActivity home = AppDriver.signIn();
		AppDriver.drawerItem(home, 5);
		assertEquals("Menu\nBank Details\nBank Transfer\nState Bank of India\n12345678901\nSBIN0001234\nRamesh Patil\nChange", AppDriver.screen(home));
		AppDriver.tap(home, R.id.btnChange);
		AppDriver.tap(home, R.id.tvBankName);
		// The bank picker lists three banks, and choose(2) takes the third.
		assertEquals("Select Bank\nState Bank of India\nHDFC Bank\nICICI Bank", AppDriver.dialog());
		choose(2);
		form(home, "", "55554444", "ICIC0004321", "R Patil");
		AppDriver.tap(home, R.id.btnSubmit);
		assertEquals("Bank details updated successfully", AppDriver.toast());
		AppDriver.tap(home, R.id.tvTransferType);
		// Once the update succeeds, tapping the transfer type opens no dialog.
		assertEquals("", AppDriver.dialog());
		AppDriver.drawerItem(home, 1);
		// Leaving for another drawer item and coming back rebuilds the screen from the saved
		// details.
		AppDriver.drawerItem(home, 5);
		assertEquals("Menu\nBank Details\nBank Transfer\nICICI Bank\n55554444\nICIC0004321\nR Patil\nChange", AppDriver.screen(home));
		AppDriver.tap(home, R.id.btnChange);
		AppDriver.tap(home, R.id.tvTransferType);
		// choose(0) switches to the wallet type. Submitting with no new field typed saves it, and
		// the screen then shows only the wallet and a mobile number.
		choose(0);
		AppDriver.tap(home, R.id.btnSubmit);
		AppDriver.drawerItem(home, 1);
		AppDriver.drawerItem(home, 5);
		assertEquals("Menu\nBank Details\nPaytm Wallet\n9876543210\nChange", AppDriver.screen(home));
	}

	@Test
	public void aWithdrawalIsShownDoneEvenWhenSavingTheBankDetailsFails() throws Exception {
		HomeActivity home = AppDriver.signIn();
		AppDriver.drawerItem(home, 3);
		redeemToBank(home);
		// Clicks the confirm button directly instead of using dialogButton, so no reply runs
		// before the server is stopped.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
		// the withdrawal reaches the server, then the network drops before the bank details are saved
		CustomExecutor.getInstance().submit(new Runnable() {
			public void run() {
			}
		}).get();
		// With the server stopped, the save of the bank details that follows the withdrawal cannot
		// reach it.
		AppDriver.server.stop();
		AppDriver.reply();
		// The success dialog still shows request 23, so a failed save does not hide a withdrawal
		// that went through.
		assertEquals("Your redemption request has been submitted. Request ID: 23\nGot it", AppDriver.dialog());
	}
}
