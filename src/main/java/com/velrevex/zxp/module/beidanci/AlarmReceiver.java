/*
 * Forwards every broadcast it receives to AlarmAlert, copying the action string unchanged.
 */
package com.velrevex.zxp.module.beidanci;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the word-reminder alarms set by HelpForm and AlarmAlert and opens AlarmAlert; the
 * intent's action is the reminder flag, handed on as the "Action" extra.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alert = new Intent(context, AlarmAlert.class);
		// Required because a receiver's context is not an Activity, and starting an activity from
		// it without NEW_TASK throws.
		alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alert.putExtra("Action", intent.getAction());
		context.startActivity(alert);
	}
}
