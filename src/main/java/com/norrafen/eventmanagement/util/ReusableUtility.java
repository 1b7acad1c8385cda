package com.norrafen.eventmanagement.util;

import android.content.Context;
import android.content.Intent;

public class ReusableUtility {

	/**
	 * Starts the activity packageName + "." + className. Callers pass the application context,
	 * so the intent needs a new task.
	 */
	public static void callIntentFunction(Context context, String className, String packageName) {
		Intent intent = new Intent();
		intent.setClassName(context, packageName + "." + className);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
