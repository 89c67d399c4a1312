/*
 * Starts a service when an alarm broadcast arrives and picks the service class by name from the
 * intent's action. A null action falls back to a fixed retry-transaction service class. An action
 * that names no loadable class is logged, and the broadcast is otherwise ignored.
 */
package com.ralnevan.global.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevan.annotations.proguard.PublicAPI;
import com.ralnevan.global.android.log.MLog;

@PublicAPI
public class RalnevanAlarmReceiver extends BroadcastReceiver

{

	private static final String TAG = RalnevanAlarmReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		try
		{
			MLog.debug(TAG, "Ralnevan Alarm Received starting service: " + action);
			// The action names the service class to start
			String classname = (action != null) ? action : "com.ralnevan.global.android.bank.RetryTransactionService";

			// Class.forName resolves the name, so the action must be a fully qualified class name;
			// startService receives an explicit intent for that class.
			context.startService(new Intent(context, Class.forName(classname)));
		}
		catch (ClassNotFoundException ex)
		{
			MLog.warn(TAG, "RalnevanAlarmReceiver exception: ", ex);
		}
	}

}
