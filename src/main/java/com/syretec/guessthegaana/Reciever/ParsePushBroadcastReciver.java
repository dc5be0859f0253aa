/*
 * Handles Parse push notifications. When a push arrives, the receiver reads its JSON payload, adds
 * any positive coin, fifty-fifty, freeze or skip bonus to the saved user preferences, and lets the
 * default notification show unless the payload turns it off. When a notification is opened, the
 * push extras are passed on to MainActivity, and the open is recorded with ParseAnalytics. Both
 * paths hand the intent to AppUtils.processIntent first.
 */
package com.syretec.guessthegaana.Reciever;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syretec.guessthegaana.Activity.MainActivity;
import com.syretec.guessthegaana.AppUtils;
import com.syretec.guessthegaana.userdata.UserPreferences;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushBroadcastReciver extends ParsePushBroadcastReceiver {

	@Override
	public void onPushOpen(Context context, Intent intent) {

		Log.d("Push", "Clicked");
		AppUtils.processIntent(intent);
		
		Intent mainIntent = new Intent(context, MainActivity.class);
		// The push extras are copied across so MainActivity receives the same payload that arrived
		// with the push.
		mainIntent.putExtras(intent.getExtras());
		// A new task is required to start an activity from a receiver context.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mainIntent);

		// The open is recorded only after the main activity has been started.
		ParseAnalytics.trackAppOpened(intent);
	}

	@Override
	protected void onPushReceive(Context context, Intent intent) {

		try {
			AppUtils.processIntent(intent);

			Bundle extras = intent.getExtras();
			String data = extras.getString("com.parse.Data");

			JSONObject json = new JSONObject(data);

			boolean display;
			// A missing "display" key defaults to true, so a notification shows unless the payload
			// explicitly sets it to false.
			display = json.optBoolean("display", true);

			json.optString("alert", "testing");
			
			// Missing keys give 0, and a zero or negative value skips its update below; for
			// example {"increasecoinsby":50} adds 50 coins and leaves the other counts unchanged.
			int increaseCoinsBy = json.optInt("increasecoinsby", 0);
			int increaseFiftyFiftyBy = json.optInt("increasefiftyfiftyby", 0);
			int increaseFreezeBy = json.optInt("increasefreezeby", 0);
			int increaseSkipBy = json.optInt("increaseskipby", 0);

			// Key-to-field mapping: increasecoinsby → coins, increasefiftyfiftyby → fiftyFiftyCount,
			// increasefreezeby → freezeCount, increaseskipby → skipCount. Each block loads and
			// saves its own preferences object.
			if (increaseCoinsBy > 0) {
				UserPreferences userPreferences = new UserPreferences(context);
				userPreferences.coins += increaseCoinsBy;
				userPreferences.save(true);
			}
			
			if (increaseFiftyFiftyBy > 0) {
				UserPreferences userPreferences = new UserPreferences(context);
				userPreferences.fiftyFiftyCount += increaseFiftyFiftyBy;
				userPreferences.save(true);
			}
			
			if (increaseFreezeBy > 0) {
				UserPreferences userPreferences = new UserPreferences(context);
				userPreferences.freezeCount += increaseFreezeBy;
				userPreferences.save(true);
			}
			
			if (increaseSkipBy > 0) {
				UserPreferences userPreferences = new UserPreferences(context);
				userPreferences.skipCount += increaseSkipBy;
				userPreferences.save(true);
			}
			
			// only show the notification when the push asks for it
			if (display) {
				super.onPushReceive(context, intent);
			}

		} catch (JSONException e) {
			// When the payload is not valid JSON, the exception is caught before any preferences
			// are changed or the notification is shown, so the push has no visible effect.
			e.printStackTrace();
		}

	}

}
