/*
 * Stand-in for the bank's billing service (not rebuilt here), which retries
 * unfinished transactions: it has none, and stops.
 */
package com.ralnevan.global.android.bank;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RetryTransactionService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}
}
