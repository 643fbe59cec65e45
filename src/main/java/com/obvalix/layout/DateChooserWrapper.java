/*
 * Binds a from-date field, a to-date field and a search button inside a given view. Tapping a date
 * opens a DatePickerDialog and stores the choice as a midnight Calendar. Search runs the
 * subclass's isValidate and, only if it passes, onSearchClicked. Either date can be preset to
 * today; unset dates stay null and read back as empty request strings.
 */
package com.obvalix.layout;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.utils.Utils;

import java.util.Calendar;

public abstract class DateChooserWrapper implements View.OnClickListener {

	private Context context;
	private TextView tvFromDate, tvToDate;
	private View btnSearch;
	private Calendar fromCalender, toCalender;

	/**
	 * The view must contain tvFromDate, tvToDate and btnSearch, because listeners are attached to
	 * all three.
	 */
	public DateChooserWrapper(Context context, View view, boolean presetFromDate, boolean presetToDate) {
		this.context = context;
		tvFromDate = (TextView) view.findViewById(R.id.tvFromDate);
		tvToDate = (TextView) view.findViewById(R.id.tvToDate);
		btnSearch = view.findViewById(R.id.btnSearch);
		tvFromDate.setOnClickListener(this);
		tvToDate.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		if (presetFromDate) {
			fromCalender = today();
			tvFromDate.setText(getDisplayDate(fromCalender));
		}
		if (presetToDate) {
			toCalender = today();
			tvToDate.setText(getDisplayDate(toCalender));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tvFromDate) {
			showDatePicker(true);
		} else if (v == tvToDate) {
			showDatePicker(false);
		} else if (v == btnSearch) {
			if (isValidate()) {
				onSearchClicked();
			}
		}
	}

	private void showDatePicker(final boolean isFrom) {
		// The picker opens on the stored date, or on today when no date has been chosen yet.
		Calendar cal = isFrom ? fromCalender : toCalender;
		if (cal == null) {
			cal = today();
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// Starting from today() keeps the time at midnight; only the year, month and day
				// change.
				Calendar selected = today();
				selected.set(year, month, dayOfMonth);
				if (isFrom) {
					fromCalender = selected;
					tvFromDate.setText(getDisplayDate(selected));
				} else {
					toCalender = selected;
					tvToDate.setText(getDisplayDate(selected));
				}
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Clears the time fields so that two picks of the same day compare equal.
	 */
	private Calendar today() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	private String getDisplayDate(Calendar cal) {
		String date = Utils.getDisplayDateFormat().format(cal.getTime());
		// The display format's output is itself used as a format string, and its placeholder
		// receives the suffix for cal's day of month.
		return String.format(date, Utils.getDayOfMonthSuffix(cal.get(Calendar.DAY_OF_MONTH)));
	}

	public String getSelectedFromDate() {
		if (fromCalender == null) {
			return "";
		}
		return Utils.getRequestDateFormatForParsing().format(fromCalender.getTime());
	}

	public String getSelectedToDate() {
		if (toCalender == null) {
			return "";
		}
		return Utils.getRequestDateFormatForParsing().format(toCalender.getTime());
	}

	public Calendar getFromCalender() {
		return fromCalender;
	}

	public Calendar getToCalender() {
		return toCalender;
	}

	public abstract boolean isValidate();

	public abstract void onSearchClicked();
}
