/*
 * Robolectric tests of AppUninstallerActivity and AppDB against a shadowed package manager holding
 * this app and four fake packages, one flagged as a system app. Most tests begin with
 * startFirstTime, which waits, through waitFor, for the Initialized preference set once the first
 * scan is done. The helpers read the list through its adapter as "name date size" rows and drive
 * its buttons, checkboxes and per-row dialog. The asserted lists show four apps, without the
 * system package, in name order at first.
 */
package com.valtevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppUninstallerTest {

	private Application app;
	private PackageManager pm;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		pm = app.getPackageManager();
		// This app's own package info comes from its manifest with its components, and is re-added
		// with stats so it lists with a size of 300, shown as "300 B". Its unset update time shows
		// as the epoch day.
		PackageInfo own = pm.getPackageInfo("com.valtevio", PackageManager.GET_ACTIVITIES
				| PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
		PackageStats ownStats = new PackageStats("com.valtevio");
		ownStats.codeSize = 300;
		shadowOf(pm).addPackage(own, ownStats);
		// The sizes hit each unit of Utility.convertAppSize: 2.86 MB, 1.50 KB and 5.00 GB. The
		// order by update time also differs from the order by name and by size, so each sort
		// asserted below gives a different sequence.
		install("com.alpha", "Alpha", 3000000, "2026-03-01", false);
		install("com.beta", "Beta", 1536, "2026-05-01", false);
		install("com.gamma", "Gamma", 5L * 1024 * 1024 * 1024, "2025-01-01", false);
		install("com.sys", "System", 10, "2024-01-01", true);
	}

	private void install(String packageName, String label, long size, String date, boolean system)
			throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		// The date is parsed as noon local time, so formatting it back in the same default time
		// zone keeps the same day.
		info.lastUpdateTime = new SimpleDateFormat("yyyy-MM-dd HH").parse(date + " 12").getTime();
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		// Only com.sys gets FLAG_SYSTEM, and it is the one fake package missing from every
		// asserted list.
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
		PackageStats stats = new PackageStats(packageName);
		stats.codeSize = size;
		shadowOf(pm).addPackage(info, stats);
	}

	/** Lets the app's threads and the main looper run until done. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds of 100 ms, about ten seconds. Sleeping gives background threads time to
		// work, and idling runs whatever they posted to the main looper.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop, so a condition still false after the last round fails
		// the test here.
		assertTrue(done.getAsBoolean());
	}

	private ActivityController<AppUninstallerActivity> startFirstTime() throws InterruptedException {
		ActivityController<AppUninstallerActivity> controller = Robolectric
				.buildActivity(AppUninstallerActivity.class).setup();
		// The latest dialog right after setup is the first scan's progress dialog; it must be open
		// at once and closed once Initialized is set.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app)
				.getBoolean("Initialized", false));
		assertFalse(progress.isShowing());
		return controller;
	}

	private static int storedApps(AppDB db) {
		// Only the row count is used, and the cursor is closed here, so repeated polling in
		// waitFor leaves no cursor open.
		Cursor cursor = db.queryApplication(1);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** Each shown row as "name date size". */
	private static List<String> rows(AppUninstallerActivity activity) {
		ListView list = activity.findViewById(R.id.appListView);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a new row each time, so the text read
			// does not depend on which rows the ListView has laid out.
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.app_name_text)).getText() + " "
					+ ((TextView) row.findViewById(R.id.app_date_text)).getText() + " "
					+ ((TextView) row.findViewById(R.id.app_size_text)).getText());
		}
		return rows;
	}

	private static void click(AppUninstallerActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static String uninstallText(AppUninstallerActivity activity) {
		return ((Button) activity.findViewById(R.id.uninstallBtn)).getText().toString();
	}

	private static void check(AppUninstallerActivity activity, int position) {
		ListView list = activity.findViewById(R.id.appListView);
		// The clicked checkbox belongs to a freshly built row that is never shown, so the
		// assertions after a check see only what its listener changes outside that view.
		list.getAdapter().getView(position, null, list).findViewById(R.id.app_checkbox).performClick();
	}

	/** Taps a row and then an entry of the dialog that it opens. */
	private static Intent choose(AppUninstallerActivity activity, int position, int item) {
		ListView list = activity.findViewById(R.id.appListView);
		list.performItemClick(null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		// Robolectric returns the most recently started intent and removes it, so each call here
		// returns what this dialog entry started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstStartReadsTheAppsAndEachButtonOrdersThem() throws Exception {
		AppUninstallerActivity activity = startFirstTime().get();
		assertEquals("App Uninstaller", activity.getTitle());
		assertEquals("(APP 4)", ((TextView) activity.findViewById(R.id.appNumberText)).getText());
		assertEquals("[Alpha 2026-03-01 2.86 MB, Beta 2026-05-01 1.50 KB, Gamma 2025-01-01 5.00 GB, "
				+ "LED Digital Clock Widget 1970-01-01 300 B]", rows(activity).toString());

		// The default order is by name, A to Z; sortBtn reverses the current order.
		click(activity, R.id.sortBtn);
		assertEquals("[LED, Gamma, Beta, Alpha]", names(activity));
		click(activity, R.id.orderbyBtn2);
		// orderbyBtn2 orders by size: 5.00 GB, 2.86 MB, 1.50 KB, then 300 B.
		assertEquals("[Gamma, Alpha, Beta, LED]", names(activity));
		click(activity, R.id.sortBtn);
		assertEquals("[LED, Beta, Alpha, Gamma]", names(activity));
		click(activity, R.id.orderbyBtn3);
		// orderbyBtn3 orders by last update, newest first here, leaving this app's epoch date at
		// the end.
		assertEquals("[Beta, Alpha, Gamma, LED]", names(activity));
		click(activity, R.id.sortBtn);
		assertEquals("[LED, Gamma, Alpha, Beta]", names(activity));
		click(activity, R.id.orderbyBtn1);
		assertEquals("[Alpha, Beta, Gamma, LED]", names(activity));
	}

	private static String names(AppUninstallerActivity activity) {
		List<String> names = new ArrayList<>();
		for (String row : rows(activity))
			names.add(row.substring(0, row.indexOf(' ')));
		return names.toString();
	}

	@Test
	public void searchNarrowsTheListByName() throws Exception {
		AppUninstallerActivity activity = startFirstTime().get();
		click(activity, R.id.searchBtn);
		EditText key = activity.findViewById(R.id.searchKeyText);
		assertEquals(View.VISIBLE, key.getVisibility());
		// Of the four names, only "Gamma" contains "mm", so the match ignores case. The test waits
		// for the list instead of reading it at once.
		key.setText("MM");
		waitFor(() -> names(activity).equals("[Gamma]"));
		key.setText("zz");
		waitFor(() -> rows(activity).isEmpty());

		click(activity, R.id.searchBtn);
		assertEquals(View.GONE, key.getVisibility());
		// Hiding the search field brings back all four rows.
		waitFor(() -> rows(activity).size() == 4);
	}

	@Test
	public void checkedAppsShowOnTheUninstallButtonAndAreUninstalled() throws Exception {
		AppUninstallerActivity activity = startFirstTime().get();
		check(activity, 0);
		assertEquals("Uninstall(1) 2.86 MB", uninstallText(activity));
		check(activity, 1);
		// Beta's 1536 bytes added to Alpha's 3000000 make 3001536, still "2.86 MB".
		assertEquals("Uninstall(2) 2.86 MB", uninstallText(activity));

		// a partial selection is cleared, then all are checked
		CheckBox all = activity.findViewById(R.id.checkallBtn);
		all.performClick();
		assertEquals("Uninstall", uninstallText(activity));
		all.performClick();
		// All four together are 5368709120 + 3000000 + 1536 + 300 bytes, 5.003 GB, shown as "5.00
		// GB".
		assertEquals("Uninstall(4) 5.00 GB", uninstallText(activity));
		all.performClick();
		assertEquals("Uninstall", uninstallText(activity));

		check(activity, 0);
		check(activity, 2);
		// Rows 0 and 2 are Alpha and Gamma in the default name order.
		click(activity, R.id.uninstallBtn);
		// started from the tail of the list: Gamma, then Alpha, which is the latest
		Intent latest = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, latest.getAction());
		assertEquals("package:com.alpha", latest.getDataString());
		assertEquals("package:com.gamma", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void anAppsDialogUninstallsOpensRatesSharesAndSearchesTheStore() throws Exception {
		ActivityController<AppUninstallerActivity> controller = startFirstTime();
		AppUninstallerActivity activity = controller.get();
		// Row 3 is this app itself; entry 1 of its dialog opens the app, here its MainActivity.
		Intent open = choose(activity, 3, 1);
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("market://details?id=com.alpha", choose(activity, 0, 2).getDataString());
		// Entry 2 opens the store page, 3 a share chooser with the app name as subject, 4 a store
		// search by name, and 0 the uninstall.
		Intent share = choose(activity, 0, 3);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("Alpha", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("market://search?q=Alpha", choose(activity, 0, 4).getDataString());

		Intent uninstall = choose(activity, 1, 0);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.beta", uninstall.getDataString());
		// Android removes the package and tells the app; back from the uninstall reloads the list
		Host.broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.beta")));
		controller.pause().resume();
		assertEquals("[Alpha, Gamma, LED]", names(activity));
		assertEquals("(APP 3)", ((TextView) activity.findViewById(R.id.appNumberText)).getText());
	}

	@Test
	public void anAddedPackageIsStoredInAppDb() throws Exception {
		startFirstTime();
		install("com.delta", "Delta", 2048, "2026-07-01", false);
		Host.broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.delta")));
		AppDB db = new AppDB(app);
		// The stored count goes from the four of the first scan to five once the added package is
		// handled.
		waitFor(() -> storedApps(db) == 5);
		db.close();
		AppUninstallerActivity again = Robolectric.buildActivity(AppUninstallerActivity.class).setup().get();
		// A new activity reads Delta back with its 2048 bytes shown as "2.00 KB".
		assertTrue(rows(again).contains("Delta 2026-07-01 2.00 KB"));
	}

	@Test
	public void closingTheScreenDuringTheFirstScanStillStoresTheApps() throws Exception {
		ActivityController<AppUninstallerActivity> controller = Robolectric
				.buildActivity(AppUninstallerActivity.class).setup();
		// The activity is destroyed before the first scan ends; the scan must still fill AppDB
		// with four apps.
		controller.pause().stop().destroy();
		// as Android does, the windows that the destroyed activity left open are closed
		WindowManagerGlobal.getInstance().closeAll(controller.get().getActivityToken(), null, null);
		AppDB db = new AppDB(app);
		waitFor(() -> storedApps(db) == 4);
		db.close();
		// the scan's message to the closed screen
		Thread.sleep(300);
		// Idling runs that message now, inside the test, so anything it throws fails this test.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
