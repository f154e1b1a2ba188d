/*
 * Redraws the clock widget each time the service is started: it loads the display settings, builds
 * the list of selectable LED pattern IDs and renders the current time, date, year and tool
 * shortcut buttons as images into one RemoteViews for every TimeWidgetSmall instance.
 * onStartCommand fills the fields and then calls UpdateWidget, which depends on them. The stored
 * WidgetRefresh flag forces a full redraw. Otherwise the date and tool sections are redrawn only
 * on seconds divisible by six. A launcher newly coming to the foreground sets the flag again.
 */
package com.valtevio;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

public class UpdateService extends Service {

	/**
	 * Holds built-in IDs 0 to 12 followed by the premium IDs; every image table lookup goes
	 * through this array.
	 */
	private int[] allLEDPatternIDs;
	/**
	 * An index into allLEDPatternIDs, not a layout ID itself, so it must be below 13 plus the
	 * number of premium patterns.
	 */
	private int LEDPatternID = 0;
	private SharedPreferences sharedPrefs;
	private boolean smartToolsEnable = true;
	private boolean isAmPm = false;
	/**
	 * When true, the date and tool sections are redrawn regardless of the current second.
	 */
	private boolean enableWidgetRefresh = true;	
	private ActivityManager mActivityManager;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// All settings are reread on every start, so a changed preference shows up on the next
		// redraw.
		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		LEDPatternID = sharedPrefs.getInt("LEDPattern", 0);
		smartToolsEnable = sharedPrefs.getBoolean("SmartToolsShowed", true);
		isAmPm = sharedPrefs.getBoolean("AMPM", false);
		enableWidgetRefresh = sharedPrefs.getBoolean("WidgetRefresh", true);
		mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

		// With an empty preference the count stays 0, so the placeholder array is never indexed.
		String[] premiumLEDPatterns = {""};
		int premiumLEDPatternNumber = 0;
		if (!sharedPrefs.getString("premiumLEDPattern", "").equals("")) {
			premiumLEDPatterns = sharedPrefs.getString("premiumLEDPattern", "")
					.split(";");
			premiumLEDPatternNumber = premiumLEDPatterns.length;
		}

		// the 13 built-in patterns come first, followed by the premium ones
		allLEDPatternIDs = new int[premiumLEDPatternNumber + 13];
		// For example, a premium value of "20;21" gives a length of 15 and the contents 0 to 12,
		// then 20 and 21.
		for (int i = 0; i < allLEDPatternIDs.length; i++) {
			if (i < 13) {
				allLEDPatternIDs[i] = i;
			} else {
				// Each premium entry must parse as an integer, or Integer.valueOf throws
				// NumberFormatException.
				allLEDPatternIDs[i] = Integer.valueOf(premiumLEDPatterns[i
						- 13]);
			}
		}

		// Must run after the fields above are set, since UpdateWidget reads all of them.
		UpdateWidget(this);
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void UpdateWidget(Context context) {
		//-----if the widget refresh flag is not true then check the top activity, if it is a launcher then set enableWidgetRefresh true
    	if ( !enableWidgetRefresh ) {
			// Takes the package of the single most recent task, which is the one currently in
			// front.
			ComponentName topActivity = mActivityManager.getRunningTasks(1).get(0).topActivity;
			String toppackageName = topActivity.getPackageName();
			String lastTopPackage = sharedPrefs.getString("lastTopPackage", "");

			// Refresh is forced only when switching into a launcher package, not on every tick
			// while it stays on top.
			if (toppackageName.contains("launcher") && !toppackageName.equals(lastTopPackage)) {
				enableWidgetRefresh = true;
    		}
    		if (!toppackageName.equals(lastTopPackage)) {
    			lastTopPackage = toppackageName;
    			sharedPrefs.edit().putString("lastTopPackage", lastTopPackage).commit();
    		}
    	}
		
		// ------ create view for main widget
		RemoteViews updateView = new RemoteViews(getApplicationContext().getPackageName(),
				Utility.led_layouts[allLEDPatternIDs[LEDPatternID]]);
		
		// ------ create a "time" object and get the current time
		Time current_time = new Time(); // get the current time
		current_time.setToNow();
		int hour = current_time.hour;
		int min = current_time.minute;
		int second = current_time.second;

		if (allLEDPatternIDs[LEDPatternID] == 2) {		// layout 2 always uses the 24 hour clock
			isAmPm = false;
		}
			
		// ------ show AM PM image
		if (isAmPm) {
			updateView.setViewVisibility(R.id.timeImage9, View.VISIBLE);
			// Hour 13 shows image 12 and becomes 1. Hour 12 shows image 12 and stays 12. Hour 0
			// shows image 11 and becomes 12.
			if (hour > 11) {
				updateView.setImageViewResource(
						R.id.timeImage9,
						Utility.time_numbers[allLEDPatternIDs[LEDPatternID]][12]);
				if (hour > 12) {
					hour -= 12;
				}
			} else {
				updateView.setImageViewResource(
						R.id.timeImage9,
						Utility.time_numbers[allLEDPatternIDs[LEDPatternID]][11]);
				if (hour == 0) {
					hour = 12;
				}
			}
		} else {
			updateView.setViewVisibility(R.id.timeImage9, View.GONE);
		}

		// ------ show digits for time (format it as 'hh:mm:ss')
		String timeStr = String.format("%02d:%02d:%02d", hour, min, second);
		// "hh:mm:ss" always has eight characters, one per time image slot.
		int[] timesPosition = new int[8];
		for (int i = 0; i < timeStr.length(); i++) {
			if (timeStr.substring(i, i + 1).equals(":")) {
				// Index 10 of a time_numbers row is the colon image, after the digits 0 to 9.
				timesPosition[i] = 10;
			} else {
				timesPosition[i] = Integer.valueOf(timeStr
						.substring(i, i + 1));
			}
		}

		for (int i = 0; i < timesPosition.length; i++) {
			updateView
					.setImageViewResource(
							Utility.time_images[i],
							Utility.time_numbers[allLEDPatternIDs[LEDPatternID]][timesPosition[i]]);
		}

		// ------ make time widget clickable
		for (int i = 0; i < Utility.time_images.length; i++) {
			// Every time digit opens MainActivity through the same PendingIntent.
			Intent mainintent = new Intent(context, MainActivity.class);
			PendingIntent mainpendingIntent = PendingIntent.getActivity(
					context, 0, mainintent, 0);
			updateView.setOnClickPendingIntent(Utility.time_images[i],
					mainpendingIntent);
		}

		// ------update date and year every 6 seconds
		if (second % 6 == 0 || enableWidgetRefresh) {
			// ------ for date related text views
			// -- Weekday
			updateView
					.setImageViewResource(
							R.id.dateImage1,
							Utility.weekday_images[allLEDPatternIDs[LEDPatternID]][current_time.weekDay]);
			// -- Month
			if (Utility.month_images[allLEDPatternIDs[LEDPatternID]].length == 12) {
				updateView
						.setImageViewResource(
								R.id.dateImage2,
								Utility.month_images[allLEDPatternIDs[LEDPatternID]][current_time.month]);
				updateView.setViewVisibility(R.id.dateImage3, View.GONE);
			} else {
				// Time.month is zero based, so month 10 becomes 11 and gives the digits 1 and 1.
				int month1 = (current_time.month + 1) / 10;
				int month2 = (current_time.month + 1) % 10;
				updateView.setImageViewResource(R.id.dateImage2,
						Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][month1]);
				updateView.setImageViewResource(R.id.dateImage3,
						Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][month2]);
			}
			// -- Date
			updateView
					.setImageViewResource(
							R.id.dateImage5,
							Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][current_time.monthDay / 10]);
			updateView
					.setImageViewResource(
							R.id.dateImage6,
							Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][current_time.monthDay % 10]);
			// Hides the leading zero, so day 7 shows as a single digit.
			if (current_time.monthDay / 10 == 0) {
				updateView.setViewVisibility(R.id.dateImage5, View.GONE);
			} else {
				updateView.setViewVisibility(R.id.dateImage5, View.VISIBLE);
			}
			// -- Year
			int year_n1 = current_time.year / 1000;
			// Each step strips the higher digits before dividing; 1234 gives 1, 2, 3 and 4.
			int year_n2 = (current_time.year - 1000 * year_n1) / 100;
			int year_n3 = (current_time.year - 1000 * year_n1 - 100 * year_n2) / 10;
			int year_n4 = current_time.year % 10;

			updateView.setImageViewResource(R.id.dateImage4,
					Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][10]); // separator
			updateView.setImageViewResource(R.id.dateImage7,
					Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][10]); // second separator
			updateView.setImageViewResource(R.id.dateImage8,
					Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][year_n1]); // year1000
			updateView.setImageViewResource(R.id.dateImage9,
					Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][year_n2]); // year100
			updateView.setImageViewResource(R.id.dateImage10,
					Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][year_n3]); // year10
			updateView.setImageViewResource(R.id.dateImage11,
					Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][year_n4]); // year1
		}

		// ---- update images for smart tools every 6 seconds
		if (second % 6 == 0 || enableWidgetRefresh) {
			if (smartToolsEnable) {
				updateView.setViewVisibility(R.id.smarttoolLayout, View.VISIBLE);
			} else {
				updateView.setViewVisibility(R.id.smarttoolLayout, View.GONE);
			}

			for (int i = 0; i < Utility.tool_buttons.length; i++) {
				Intent launchIntent = new Intent();
				String packagename = sharedPrefs.getString(
						Utility.Tools_PackageNames[i], "");
				String classname = sharedPrefs.getString(
						Utility.Tools_ClassNames[i], "");
				// Without a stored icon, index 0 of the chosen icon table is used.
				int icon_id = sharedPrefs.getInt(Utility.Tools_IconIDs[i], 0);
				
				// layouts 2, 5, 8, 12 and 14 use the small tool icons, layout 11 the 80 size icons, all others the default ones
				if (allLEDPatternIDs[LEDPatternID] == 2 ||
					allLEDPatternIDs[LEDPatternID] == 5 ||
					allLEDPatternIDs[LEDPatternID] == 8 ||
					allLEDPatternIDs[LEDPatternID] == 12 ||
					allLEDPatternIDs[LEDPatternID] == 14) {
					updateView
						.setImageViewBitmap(Utility.tool_buttons[i],
								BitmapFactory.decodeResource(getResources(), Utility.Tools_Icons53[icon_id]));
				}	else if (allLEDPatternIDs[LEDPatternID] == 11) {
					updateView
						.setImageViewBitmap(Utility.tool_buttons[i],
								BitmapFactory.decodeResource(getResources(), Utility.Tools_Icons80[icon_id]));				
				} else {		
					updateView
							.setImageViewBitmap(Utility.tool_buttons[i],
									BitmapFactory.decodeResource(getResources(), Utility.Tools_Icons[icon_id]));
				}
				// An unconfigured button gets an empty package and class name.
				launchIntent.setComponent(new ComponentName(packagename,
						classname));
				// The intents differ by component, which Intent.filterEquals compares, so request
				// code 0 still yields a separate PendingIntent per button.
				PendingIntent intentAction = PendingIntent.getActivity(context,
						0, launchIntent, 0);
				updateView.setOnClickPendingIntent(Utility.tool_buttons[i],
						intentAction);
			}
			
			// Clearing the stored flag makes later starts redraw these sections only every sixth
			// second, until the launcher check or another writer sets it again.
			sharedPrefs.edit().putBoolean("WidgetRefresh", false).commit();
		}

		// ------push widget update to surface with new RemoteViews
		AppWidgetManager awg = AppWidgetManager.getInstance(getApplicationContext());
		// Pushes the view to every instance of the TimeWidgetSmall provider at once.
		awg.updateAppWidget(
				new ComponentName(getApplicationContext(), TimeWidgetSmall.class),
				updateView);
	}
}
