package com.norrafen.eventmanagement;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Handler for exceptions no thread caught: it logs the stack trace and finishes the activity it
 * was made with.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	Context context;

	public UnCaughtException(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		Log.e("UnCaughtException", Log.getStackTraceString(exception));
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
