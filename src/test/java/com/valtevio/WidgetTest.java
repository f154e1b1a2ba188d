/*
 * Drives the small clock widget under Robolectric: a widget is created for TimeWidgetSmall, the
 * UpdateService it starts is run, and the pushed views are checked image by image. Digits, the
 * AM/PM image, date images and the tools bar follow from LEDPattern, AMPM, premiumLEDPattern,
 * SmartToolsShowed and the tool slot keys. A true WidgetRefresh asks for a full redraw, and the
 * run sets it back to false. The test therefore sets it again before each later redraw it expects.
 * The last test shows that the app on top also decides whether the redraw is full.
 */
package com.valtevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/**
 * The Config line puts WidgetHost in place of Robolectric's AppWidgetManager shadow for every test
 * here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest {

	/**
	 * The home screen's part that Robolectric leaves out: an update for a provider goes to each
	 * of its widgets, as Android's widget service does.
	 */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Sends the views to every widget id of the provider, so a provider-level update
			// reaches the widgets the test created.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private Application app;
	private SharedPreferences prefs;
	private AppWidgetManager widgets;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		widgets = AppWidgetManager.getInstance(app);
		// a host that draws each update anew, so that a part not redrawn shows empty
		shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
		// Fixes the clock at 14:05:07 on a set day; every expected digit and date image follows
		// from it.
		Host.setClock(2026, Calendar.DECEMBER, 18, 14, 5, 7);
	}

	/** Adds a widget and runs the service that the provider started; returns the widget's view. */
	private View addWidget() {
		// Creating the widget makes the provider start UpdateService, so the view is read only
		// after that service has run.
		int id = shadowOf(widgets).createWidget(TimeWidgetSmall.class, R.layout.widget_layout_0);
		runStartedService();
		return shadowOf(widgets).getViewFor(id);
	}

	private void runStartedService() {
		Intent started = shadowOf(app).getNextStartedService();
		// The next started service must be UpdateService.
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
	}

	/**
	 * Makes the activity manager report a single running task whose top activity is in the given
	 * package.
	 */
	private void setTopTask(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	@Test
	public void widgetShowsTheClockKeepsTickingAndLaunchesTools() {
		// Fills slot index 1 with a mail app and icon index 1, which the widget must draw as
		// tool_gmail and launch on click.
		prefs.edit().putString(Utility.Tools_PackageNames[1], "com.mail")
				.putString(Utility.Tools_ClassNames[1], "com.mail.Main")
				.putInt(Utility.Tools_IconIDs[1], 1).commit();
		View widget = addWidget();

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The update schedules a repeating alarm every 1000 ms that starts a service.
		assertEquals(1000, alarm.getIntervalMs());
		assertTrue(shadowOf(alarm.operation).isServiceIntent());

		// No LEDPattern is stored, so the led1 set is used. At 14:05:07 the eight images read 1,
		// 4, dot, 0, 5, dot, 0, 7.
		String[] time = new String[8];
		for (int i = 0; i < 8; i++)
			time[i] = Host.image(widget, Utility.time_images[i]);
		assertEquals("[led1_number_1, led1_number_4, led1_number_dot, led1_number_0, led1_number_5, "
				+ "led1_number_dot, led1_number_0, led1_number_7]", Arrays.toString(time));
		// In 24-hour mode the AM/PM image, timeImage9, is gone.
		assertEquals(View.GONE, widget.findViewById(R.id.timeImage9).getVisibility());
		assertEquals("led1_week6", Host.image(widget, R.id.dateImage1));
		assertEquals("led1_date_1", Host.image(widget, R.id.dateImage2));
		assertEquals("led1_date_2", Host.image(widget, R.id.dateImage3));
		assertEquals("led1_date_8", Host.image(widget, R.id.dateImage6));
		assertEquals("led1_date_6", Host.image(widget, R.id.dateImage11));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.smarttoolLayout).getVisibility());
		assertEquals("tool_gmail", Host.icon(widget, R.id.toolsbtn2));
		// The full redraw has cleared WidgetRefresh.
		assertFalse(prefs.getBoolean("WidgetRefresh", true));

		widget.findViewById(R.id.toolsbtn2).performClick();
		assertEquals(new ComponentName("com.mail", "com.mail.Main"),
				shadowOf(app).getNextStartedActivity().getComponent());
		// A click on a time digit opens MainActivity.
		widget.findViewById(R.id.timeImage3).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Disabling the provider cancels the alarm, so none stays scheduled.
		new TimeWidgetSmall().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void twelveHourWidgetShowsPmAndPatternThreeStaysTwentyFourHour() {
		// With AMPM on, hour 14 shows as 0 and 2, and timeImage9 shows pm.
		prefs.edit().putBoolean("AMPM", true).commit();
		View widget = addWidget();
		assertEquals("led1_number_0", Host.image(widget, R.id.timeImage1));
		assertEquals("led1_number_2", Host.image(widget, R.id.timeImage2));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.timeImage9).getVisibility());
		assertEquals("led1_number_pm", Host.image(widget, R.id.timeImage9));

		// Pattern 2 draws led3 images yet keeps hour 14 and hides the pm image, so it stays
		// 24-hour. WidgetRefresh is set again because the first run cleared it.
		prefs.edit().putInt("LEDPattern", 2).putBoolean("WidgetRefresh", true).commit();
		widget = addWidget();
		assertEquals("led3_number_1", Host.image(widget, R.id.timeImage1));
		assertEquals(View.GONE, widget.findViewById(R.id.timeImage9).getVisibility());
		// This pattern's tool icons carry the 53 suffix.
		assertEquals("tool_camera53", Host.icon(widget, R.id.toolsbtn1));

		// the hour after midnight is 12 AM
		Host.setClock(2026, Calendar.DECEMBER, 19, 0, 30, 0);
		// At 00:30 with AMPM still on, the hour reads 1 and 2 with the am image.
		prefs.edit().putInt("LEDPattern", 0).putBoolean("WidgetRefresh", true).commit();
		widget = addWidget();
		assertEquals("led1_number_1", Host.image(widget, R.id.timeImage1));
		assertEquals("led1_number_2", Host.image(widget, R.id.timeImage2));
		assertEquals("led1_number_am", Host.image(widget, R.id.timeImage9));
	}

	@Test
	public void premiumPatternShowsItsMonthImageAndHidesTheTools() {
		// Index 14 is listed as unlocked and draws led15 images; SmartToolsShowed false hides the
		// tools layout.
		prefs.edit().putString("premiumLEDPattern", "13;14;").putInt("LEDPattern", 14)
				.putBoolean("SmartToolsShowed", false).commit();
		View widget = addWidget();
		assertEquals("led15_number_1", Host.image(widget, R.id.timeImage1));
		// This pattern shows the month as one image in dateImage2, so dateImage3 is gone, and its
		// date names have no underscore before the digit.
		assertEquals("led15_month12", Host.image(widget, R.id.dateImage2));
		assertEquals(View.GONE, widget.findViewById(R.id.dateImage3).getVisibility());
		assertEquals("led15_date8", Host.image(widget, R.id.dateImage6));
		assertEquals(View.GONE, widget.findViewById(R.id.smarttoolLayout).getVisibility());

		prefs.edit().putInt("LEDPattern", 11).putBoolean("WidgetRefresh", true).commit();
		// Pattern 11 gives tool icons the 80 suffix.
		assertEquals("tool_camera80", Host.icon(addWidget(), R.id.toolsbtn1));
	}

	@Test
	public void aLauncherOnTopTurnsTheFullRefreshBackOn() {
		// The first run of the service is a full redraw, and afterwards WidgetRefresh is false.
		int id = shadowOf(widgets).createWidget(TimeWidgetSmall.class, R.layout.widget_layout_0);
		runStartedService();
		assertFalse(prefs.getBoolean("WidgetRefresh", true));

		// second 7: no full refresh while an app is on top
		setTopTask("com.some.app");
		// A further start runs one more update. With an app on top it draws no date image, so the
		// recreated view reads null, and the package is stored as lastTopPackage.
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 2);
		assertNull(Host.image(shadowOf(widgets).getViewFor(id), R.id.dateImage1));
		assertEquals("com.some.app", prefs.getString("lastTopPackage", ""));

		setTopTask("com.android.launcher3");
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 3);
		// A launcher package on top brings back a full redraw, and the week image is drawn again.
		assertEquals("led1_week6", Host.image(shadowOf(widgets).getViewFor(id), R.id.dateImage1));

		// the same launcher still on top: no further full refresh
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 4);
		// The same launcher still on top draws no date image.
		assertNull(Host.image(shadowOf(widgets).getViewFor(id), R.id.dateImage1));
	}
}
