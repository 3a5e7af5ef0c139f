/*
 * Cordova plugin action handler that turns a JavaScript call into an Android activity launch.
 * "social" sends plain text with a subject, and "calendar" opens an event editor prefilled from
 * the first argument object. Both launch through cordova.startActivityForResult with request code
 * 0. execute reports its outcome through its return value and calls the callback's error only when
 * a date fails to parse.
 */
package de.garvato.tvinfo_mobile;

import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Share extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = false;

        try {
            // Each action reads its fields from this first object. A missing object or key throws
            // JSONException, which is caught below, so execute then returns false.
            JSONObject params = args.getJSONObject(0);
            if (action.equals("social")) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, params.getString("subject"));
                sendIntent.putExtra(Intent.EXTRA_TEXT, params.getString("text"));

                cordova.startActivityForResult(this, sendIntent, 0);

            } else if (action.equals("calendar")) {
                // Times must match "yyyy-MM-dd HH:mm:ss" and are read in the device's default time
                // zone. getTime then yields the epoch milliseconds put into beginTime and endTime.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    Date dateFrom = sdf.parse(params.getString("start_at"));
                    Date dateTo = sdf.parse(params.getString("end_at"));

                    Intent calendar = new Intent(Intent.ACTION_EDIT);
                    calendar.setType("vnd.android.cursor.item/event");
                    calendar.putExtra("title", params.getString("title"));
                    calendar.putExtra("eventLocation", params.getString("location"));
                    calendar.putExtra("description", params.getString("description"));
                    calendar.putExtra("allDay", false);
                    calendar.putExtra("beginTime", dateFrom.getTime());
                    calendar.putExtra("endTime", dateTo.getTime());

                    cordova.startActivityForResult(this, calendar, 0);

                } catch (ParseException e) {
                    callbackContext.error(e.getMessage());
                    return result;
                }
            }

            // This is reached after either launch, and also for an action that matches neither
            // branch.
            result = true;

        } catch (JSONException e) {
        }

        return result;
    }

}
