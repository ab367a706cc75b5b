/*
 * A text view that opens a date picker dialog when tapped, starting on the current date, and then
 * shows the chosen date as text. Once a date is set, a hosting FilterActivity is told to refresh
 * its delete buttons.
 */
package com.zenvedex.mobileapp.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zenvedex.mobileapp.FilterActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.utils.FontUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RobotoDatePicker extends TextView implements DatePickerDialog.OnDateSetListener {

	private Context mContext;

	public RobotoDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		setTypeface(FontUtil.getCachedTypeface(getContext(), "Roboto-Regular"));
		// Starts empty, so nothing is shown until a date has been picked.
		setText("");
	}

	private void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.DatePickerTheme, this,
		                                               calendar.get(Calendar.YEAR),
		                                               calendar.get(Calendar.MONTH),
		                                               calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * Calendar months are zero-based, as monthOfYear is, so month 0 with day 5 is written as
	 * January 5 followed by the year, with month names from the default locale.
	 */
	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		setText(new SimpleDateFormat("MMMM d, yyyy").format(calendar.getTime()));

		// Fires only when the context is itself a FilterActivity. Any other host gets just the
		// text update.
		if (mContext instanceof FilterActivity) {
			((FilterActivity) mContext).updateDeleteButtons();
		}
	}
}
