package com.valtevio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen widget. UpdateService draws the clock into it; this provider starts that
 * service and keeps it started once a second until the last widget is removed.
 */
public class TimeWidgetSmall extends AppWidgetProvider {

	@Override
	public void onEnabled(Context context) {
		startUpdates(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		startUpdates(context);
	}

	@Override
	public void onDisabled(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(updatePendingIntent(context));
	}

	private void startUpdates(Context context) {
		context.startService(new Intent(context, UpdateService.class));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 1000, 1000,
				updatePendingIntent(context));
	}

	private PendingIntent updatePendingIntent(Context context) {
		return PendingIntent.getService(context, 0, new Intent(context, UpdateService.class), 0);
	}
}
