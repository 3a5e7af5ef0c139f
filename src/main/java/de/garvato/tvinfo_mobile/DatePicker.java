/*
 * Shows a native date-picker dialog for the web layer and returns the chosen time. execute reads
 * date, minDate and maxDate in Unix seconds from the first argument and converts them on a worker
 * thread. showDialog then builds the fragment on the UI thread. mDate holds the current selection
 * between listener callbacks: a positive click returns it in seconds, and a cancel reports error
 * 0.
 */
package de.garvato.tvinfo_mobile;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatePicker extends CordovaPlugin {
	private static final String LOG_TAG = "TVi:DatePicker";
	
    private Date mDate;
    
    public DatePicker() {

    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		// This is read synchronously, so a missing or non-object first argument throws from
		// execute itself; every action name is handled the same way.
		final JSONObject options = args.getJSONObject(0);

		this.cordova.getThreadPool().execute(new Runnable() { 
			public void run() {
				try {
					// Converts seconds to milliseconds, so 90 becomes 90000.
					Date maxDate = new Date(options.getLong("maxDate") * 1000);
					
					Date minDate = new Date(options.getLong("minDate") * 1000);
					
					Date date = new Date(options.getLong("date") * 1000);
					
					// This is the starting selection, returned unchanged with its minutes intact
					// if the user confirms without changing the date.
					mDate = date;
					
					showDialog(date, minDate, maxDate, callbackContext);
				}
				catch (JSONException e) {
					Log.e(LOG_TAG, "", e);
				}
			}
		});
        
        return true;
    }

    private void showDialog(final Date date, final Date minDate, final Date maxDate, final CallbackContext callbackContext) {
    	this.cordova.getActivity().runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(date, minDate, maxDate);
    			datePickerFragment.setOnFragmentInteractionListener(new DatePickerFragment.OnFragmentInteractionListener() {
					@Override
					public void onDateChange(Date newDate) {
						Calendar cal = Calendar.getInstance();
						cal.setTime(newDate);
						
						// Keeps the hour but clears minutes, seconds and milliseconds, so
						// 14:37:12.500 becomes 14:00:00.000.
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						
						mDate = cal.getTime();
					}
					
					@Override
					public void onDialogPositiveClick(DatePickerFragment dialog) {
						// Converts back to whole seconds and sends the value as a one-element
						// array.
						long timestamp = mDate.getTime() / 1000;
							
						JSONArray result = new JSONArray();
						result.put(timestamp);
							
						callbackContext.success(result);
					}
					
					@Override
					public void onDialogNegativeClick(DatePickerFragment dialog) {
						callbackContext.error(0);
					}
				});
				
    			datePickerFragment.show(cordova.getActivity().getFragmentManager(), "dialog");
    		}
        });
    }
}
