/*
 * Shows a dialog holding a date picker whose start date and bounds travel as epoch milliseconds:
 * newInstance packs them into the arguments and onCreateDialog reads them back. Each change of day
 * goes at once to the listener as a full Date that keeps the given time of day. The OK and Cancel
 * buttons report only the fragment itself, with no date. setOnFragmentInteractionListener must be
 * called before the dialog is used, since every callback goes straight to the listener.
 */
package de.garvato.tvinfo_mobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a date picker set to the given date and bounded by the given minimum and maximum.
 * The dates travel in the arguments as milliseconds.
 */
public class DatePickerFragment extends DialogFragment {
	/**
	 * newInstance writes these keys and onCreateDialog reads them, so both must use the same
	 * three.
	 */
	private static final String ARG_DATE = "date";
	private static final String ARG_MIN_DATE = "minDate";
	private static final String ARG_MAX_DATE = "maxDate";
	
	/**
	 * onDateChange fires on every change of the picker, before any button is pressed; the button
	 * callbacks carry no date, so the last onDateChange value is the only picked date.
	 */
	public interface OnFragmentInteractionListener {
		void onDateChange(Date date);
		void onDialogPositiveClick(DatePickerFragment dialog);
		void onDialogNegativeClick(DatePickerFragment dialog);
	}
	
	private OnFragmentInteractionListener listener;
	
	/**
	 * All three dates must be non-null, since getTime is called on each.
	 */
	public static DatePickerFragment newInstance(Date date, Date minDate, Date maxDate) {
		Bundle args = new Bundle();
		args.putLong(ARG_DATE, date.getTime());
		args.putLong(ARG_MIN_DATE, minDate.getTime());
		args.putLong(ARG_MAX_DATE, maxDate.getTime());
		
		DatePickerFragment fragment = new DatePickerFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	public void setOnFragmentInteractionListener(OnFragmentInteractionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A picked day keeps the time of day of the given date.
		final Calendar cal = Calendar.getInstance();
		// Example: a date of 24 Dec 20:15:30 starts the picker on 24 Dec, and picking 26 Dec gives
		// 26 Dec 20:15:30.
		cal.setTimeInMillis(getArguments().getLong(ARG_DATE));
		
		android.widget.DatePicker datePicker = new android.widget.DatePicker(getActivity());
		datePicker.setMinDate(getArguments().getLong(ARG_MIN_DATE));
		datePicker.setMaxDate(getArguments().getLong(ARG_MAX_DATE));
		// Calendar.MONTH is zero-based like the picker's month, so December passes through as 11
		// both ways.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
				new android.widget.DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
				// set(year, month, day) leaves hour, minute, second and millisecond untouched,
				// which is how the time of day survives; the same cal is reused, so each change
				// builds on the last.
				cal.set(year, month, dayOfMonth);
				listener.onDateChange(cal.getTime());
			}
		});
		
		// AlertDialog dismisses itself after either button, so the listener only has to react to
		// the choice.
		return new AlertDialog.Builder(getActivity())
				.setView(datePicker)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onDialogPositiveClick(DatePickerFragment.this);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onDialogNegativeClick(DatePickerFragment.this);
					}
				})
				.create();
	}
}
