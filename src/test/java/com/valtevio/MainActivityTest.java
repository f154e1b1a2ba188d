/*
 * Drives MainActivity under Robolectric and checks what the user sees and what it stores: the LED
 * clock digits, the pattern choice, the 12-hour mode, the tools bar, the notification, the menus,
 * the rating prompts and the first-run setup. Tests seed the default shared preferences or the
 * package manager, start the activity through Host (which idles the main looper for 300 ms), act
 * through clicks, key events, touch events or menu items, and then read back preference values,
 * the resource entry names of shown images, visibility and started intents. Time moves only
 * through Host.setClock and Host.tick, so each clock assertion follows from a fixed wall time.
 */
package com.valtevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The application's default preferences, which MainActivity also reads and writes, so tests
	 * use them both to seed state before a start and to observe its effects. Robolectric builds a
	 * fresh application for each test, so each test starts with them empty.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** A start after the first run, so that no guide dialog is in the way. */
	private MainActivity startAgain() {
		// Setting UpdatedToolsBar makes the start skip the first-run path, which seeds the tools
		// bar and shows the guide dialog (see firstRunSeedsTheToolsBarAndWalksThroughTheGuide).
		// commit() writes synchronously, so the value is there before onCreate reads it.
		prefs.edit().putBoolean("UpdatedToolsBar", true).commit();
		return Host.startMain();
	}

	/**
	 * Reads the shown drawable names in id order; an entry is null where that image view holds no
	 * drawable, as the AM/PM slot does on the 24-hour clock.
	 */
	private static String[] images(View root, int[] ids) {
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			names[i] = Host.image(root, ids[i]);
		return names;
	}

	/**
	 * Works only for drawables that Robolectric created from a resource id, such as backgrounds
	 * and compound drawables set from resources.
	 */
	private static String drawableName(Drawable drawable) {
		return RuntimeEnvironment.getApplication().getResources()
				.getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
	}

	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Sends a complete down, move and up gesture along the row y = 300 to the decor view, so the
	 * activity sees it as a real touch. All three events share one timestamp, so the gesture has
	 * no duration. A smaller toX than fromX is a swipe to the left.
	 */
	private static void swipe(MainActivity activity, float fromX, float toX) {
		View window = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 300, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	/**
	 * Returns whether the activity consumed the key: true means it handled back itself, for
	 * example by closing a menu, rather than leaving it to the default handling.
	 */
	private static boolean back(MainActivity activity) {
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void previewShowsTimeAndDateAndTicksEverySecond() {
		// 14:05:09 on Friday 18 December 2026. Calendar months are zero-based, and Host.setClock
		// passes the month constant straight to Calendar.set.
		Host.setClock(2026, Calendar.DECEMBER, 18, 14, 5, 9);
		View window = startAgain().getWindow().getDecorView();
		// Digits 1,4 and 0,5 and 0,9 with two separators fill the first eight images. The ninth
		// image, the AM/PM slot, holds nothing on the 24-hour clock.
		assertEquals("[led1_number_1, led1_number_4, led1_number_dot, led1_number_0, led1_number_5, "
				+ "led1_number_dot, led1_number_0, led1_number_9, null]",
				Arrays.toString(images(window, Utility.time_images)));
		assertEquals(View.GONE, window.findViewById(R.id.timeImage9).getVisibility());
		// Friday, then month 12 as two digits, day 18 and year 2026
		assertEquals("[led1_week6, led1_date_1, led1_date_2, led1_date_dot, led1_date_1, led1_date_8, "
				+ "led1_date_dot, led1_date_2, led1_date_0, led1_date_2, led1_date_6]",
				Arrays.toString(images(window, Utility.dateImages)));

		// One second later the clock reads 14:05:10, so the two seconds digits (images 7 and 8)
		// turn into 1 and 0. This shows that the preview redraws itself on a one-second timer.
		Host.tick(1000);
		assertEquals("led1_number_1", Host.image(window, R.id.timeImage7));
		assertEquals("led1_number_0", Host.image(window, R.id.timeImage8));
	}

	@Test
	public void nextAndPrevChooseThePattern() {
		MainActivity activity = startAgain();
		click(activity, R.id.prevBtn);
		// Prev at the first pattern, index 0, does nothing: nothing is stored, so the default -1
		// comes back, and the label still reads 1.
		assertEquals(-1, prefs.getInt("LEDPattern", -1));
		assertEquals("1", ((TextView) activity.findViewById(R.id.patternIDText)).getText());

		click(activity, R.id.nextBtn);
		Host.tick(300);
		// LEDPattern holds a zero-based index, while the label shows index + 1. Changing the
		// pattern also sets WidgetRefresh, and the preview switches to that pattern's images (the
		// led2_ prefix).
		assertEquals(1, prefs.getInt("LEDPattern", -1));
		assertTrue(prefs.getBoolean("WidgetRefresh", false));
		assertEquals("2", ((TextView) activity.findViewById(R.id.patternIDText)).getText());
		assertTrue(Host.image(activity.getWindow().getDecorView(), R.id.timeImage1)
				.startsWith("led2_number_"));

		click(activity, R.id.prevBtn);
		assertEquals(0, prefs.getInt("LEDPattern", -1));
	}

	@Test
	public void nextAtTheLastPatternAsksForARatingThenOpensTheLeftMenu() {
		// Index 12 is the last built-in pattern, so next cannot advance from it.
		prefs.edit().putInt("LEDPattern", 12).commit();
		MainActivity activity = startAgain();
		click(activity, R.id.nextBtn);
		assertEquals(12, prefs.getInt("LEDPattern", -1));
		// The first press at the end shows the rating dialog. Once rateAPP is set, the same press
		// opens the left menu instead. Once Facebook_Post is also set, it does neither.
		assertEquals("Please support",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(activity.findViewById(R.id.facebookBtn).isShown());

		prefs.edit().putBoolean("rateAPP", true).commit();
		click(activity, R.id.nextBtn);
		assertTrue(activity.findViewById(R.id.facebookBtn).isShown());
		back(activity);

		prefs.edit().putBoolean("Facebook_Post", true).commit();
		click(activity, R.id.nextBtn);
		assertFalse(activity.findViewById(R.id.facebookBtn).isShown());
	}

	@Test
	public void storedPremiumPatternsExtendTheList() {
		// A start with premium pattern 13 already stored grants one more: the list becomes
		// "13;14;", a toast announces it, and the stored index 13 shows as pattern 14.
		prefs.edit().putString("premiumLEDPattern", "13;").putInt("LEDPattern", 13).commit();
		MainActivity activity = startAgain();
		assertEquals("13;14;", prefs.getString("premiumLEDPattern", ""));
		assertEquals("You have one more digital clock design.", ShadowToast.getTextOfLatestToast());
		assertEquals("14", ((TextView) activity.findViewById(R.id.patternIDText)).getText());
		assertTrue(Host.image(activity.getWindow().getDecorView(), R.id.timeImage1)
				.startsWith("led14_number_"));

		click(activity, R.id.nextBtn);
		Host.tick(300);
		assertEquals("15", ((TextView) activity.findViewById(R.id.patternIDText)).getText());
		assertTrue(Host.image(activity.getWindow().getDecorView(), R.id.dateImage2)
				.startsWith("led15_month"));
		click(activity, R.id.nextBtn);
		// At index 14, now the last entry of the extended list, next stays put, just as at index
		// 12 without premium patterns.
		assertEquals(14, prefs.getInt("LEDPattern", -1));
	}

	@Test
	public void monthImagePatternShowsTheDaysTensDigitAgainFromTheTenth() {
		// One second before midnight on the 9th. The tick rolls the date over to the 10th, so the
		// test sees the day's tens digit appear while the activity is running.
		Host.setClock(2026, Calendar.DECEMBER, 9, 23, 59, 59);
		prefs.edit().putString("premiumLEDPattern", "13;14;").putInt("LEDPattern", 14).commit();
		View window = startAgain().getWindow().getDecorView();
		// In pattern 15 (index 14) the fifth date image is hidden on days below ten and shows the
		// tens digit from the tenth on, here the 1 and 0 of day 10.
		assertEquals(View.GONE, window.findViewById(R.id.dateImage5).getVisibility());

		Host.tick(1000);
		assertEquals(View.VISIBLE, window.findViewById(R.id.dateImage5).getVisibility());
		assertEquals("led15_date1", Host.image(window, R.id.dateImage5));
		assertEquals("led15_date0", Host.image(window, R.id.dateImage6));
	}

	@Test
	public void twelveHourClockShowsAmOrPm() {
		Host.setClock(2026, Calendar.DECEMBER, 18, 14, 5, 9);
		MainActivity activity = startAgain();
		View window = activity.getWindow().getDecorView();
		click(activity, R.id.ttBtn);
		assertTrue(prefs.getBoolean("AMPM", false));
		// Compound drawable index 2 is the right-hand drawable. The test asserts the name that the
		// button shows once AMPM is on.
		assertEquals("unselected",
				drawableName(((Button) activity.findViewById(R.id.ttBtn)).getCompoundDrawables()[2]));
		Host.tick(300);
		// 14 o'clock shows as 02 with the PM image, so the hour is reduced by 12 and zero-padded.
		assertEquals("led1_number_0", Host.image(window, R.id.timeImage1));
		assertEquals("led1_number_2", Host.image(window, R.id.timeImage2));
		assertEquals(View.VISIBLE, window.findViewById(R.id.timeImage9).getVisibility());
		assertEquals("led1_number_pm", Host.image(window, R.id.timeImage9));

		// 09:00 keeps its hour and shows AM. Setting the clock and ticking one second lets the
		// running timer pick up the new time.
		Host.setClock(2026, Calendar.DECEMBER, 19, 9, 0, 0);
		Host.tick(1000);
		assertEquals("led1_number_9", Host.image(window, R.id.timeImage2));
		assertEquals("led1_number_am", Host.image(window, R.id.timeImage9));

		// the hour after midnight is 12 AM
		Host.setClock(2026, Calendar.DECEMBER, 20, 0, 30, 0);
		Host.tick(1000);
		assertEquals("led1_number_1", Host.image(window, R.id.timeImage1));
		assertEquals("led1_number_2", Host.image(window, R.id.timeImage2));
		assertEquals("led1_number_am", Host.image(window, R.id.timeImage9));

		click(activity, R.id.ttBtn);
		assertFalse(prefs.getBoolean("AMPM", true));
	}

	@Test
	public void listPositionTwoKeepsTheTwentyFourHourClock() {
		Host.setClock(2026, Calendar.DECEMBER, 18, 14, 5, 9);
		prefs.edit().putBoolean("AMPM", true).putInt("LEDPattern", 2).commit();
		View window = startAgain().getWindow().getDecorView();
		assertEquals("led3_number_1", Host.image(window, R.id.timeImage1));
		assertEquals(View.GONE, window.findViewById(R.id.timeImage9).getVisibility());
	}

	@Test
	public void toolsBarShowsTheSlotsHidesAndOpensToolsSettings() {
		// Slot 3 with icon id 3 shows the tool_appuninstaller53 icon on the fourth tools button, a
		// bitmap decoded from that resource.
		prefs.edit().putInt(Utility.Tools_IconIDs[3], 3).putInt("LEDPattern", 2).commit();
		MainActivity activity = startAgain();
		View window = activity.getWindow().getDecorView();
		assertEquals("tool_appuninstaller53", Host.icon(window, R.id.toolsbtn4));

		// The smart tools button toggles the bar, and it stores its state as SmartToolsShowed.
		click(activity, R.id.smartToolsBtn);
		Host.tick(300);
		assertFalse(prefs.getBoolean("SmartToolsShowed", true));
		assertEquals(View.GONE, window.findViewById(R.id.smarttoolLayout).getVisibility());
		click(activity, R.id.smartToolsBtn);
		Host.tick(300);
		assertEquals(View.VISIBLE, window.findViewById(R.id.smarttoolLayout).getVisibility());

		// The second tools button opens ToolsActivity, the tools settings screen, here with
		// nothing stored for that slot except by the first-run seeding.
		click(activity, R.id.toolsbtn2);
		assertEquals(ToolsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notificationIsOnFromTheStartAndTogglesOff() {
		// Slot 1 is filled with an app and icon id 1 before the start, so the notification built
		// at start shows it.
		prefs.edit().putString(Utility.Tools_PackageNames[1], "com.mail")
				.putString(Utility.Tools_ClassNames[1], "com.mail.Main")
				.putInt(Utility.Tools_IconIDs[1], 1).commit();
		MainActivity activity = startAgain();
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(Utility.NotificationID);
		// Both the ongoing and the no-clear flags must be set, which keeps the notification from
		// being swiped away.
		assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR,
				notification.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
		// Inflates the notification's RemoteViews into real views, so that their click intents can
		// be fired and the started activities read from the application.
		View content = notification.contentView.apply(activity, null);
		assertEquals("tool_gmail96", Host.icon(content, R.id.snBtn2));
		content.findViewById(R.id.snBtn2).performClick();
		assertEquals(new ComponentName("com.mail", "com.mail.Main"),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
		content.findViewById(R.id.widgetBtn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());

		// Turning the notification off cancels it by its id. Turning it on again posts it once
		// more, leaving exactly one notification.
		click(activity, R.id.smartNotificationBtn);
		assertFalse(prefs.getBoolean("NotificationShowed", true));
		assertNull(shadowOf(manager).getNotification(Utility.NotificationID));
		click(activity, R.id.smartNotificationBtn);
		assertTrue(prefs.getBoolean("NotificationShowed", false));
		assertEquals(1, shadowOf(manager).size());
	}

	@Test
	public void shareOpensAChooserForPlainText() {
		MainActivity activity = startAgain();
		click(activity, R.id.shareBtn);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		// The share text ends with the app's store id, the same id the love button opens in the
		// store.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.valtevio"));
	}

	@Test
	public void loveButtonOpensTheStorePage() {
		MainActivity activity = startAgain();
		click(activity, R.id.loveBtn);
		assertEquals("market://details?id=com.valtevio",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Opening the store page from the love button counts as rating, so later rating prompts
		// are skipped.
		assertTrue(prefs.getBoolean("rateAPP", false));
	}

	@Test
	public void backAsksForARatingFromTheThirdLaunchUntilRated() {
		// openTimes 1 makes the next start the second one. Back on that start closes without
		// asking.
		prefs.edit().putInt("openTimes", 1).commit();
		back(startAgain());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The third start asks on back. Its negative button rates the app: it stores rateAPP,
		// finishes the activity and opens the store page.
		MainActivity third = startAgain();
		back(third);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please rate...", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idles the main looper for no extra time, which runs the tasks that the dialog button
		// posted.
		Host.tick(0);
		assertTrue(prefs.getBoolean("rateAPP", false));
		assertTrue(third.isFinishing());
		assertEquals("market://details?id=com.valtevio",
				shadowOf(third).getNextStartedActivity().getDataString());

		// Clears the last dialog, so that the null below can only come from this fourth start,
		// where rateAPP suppresses the prompt.
		ShadowAlertDialog.reset();
		back(startAgain());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void optionsMenuChangesTheBackgroundAndTogglesTheRightMenu() {
		MainActivity activity = startAgain();
		View mainLayout = activity.findViewById(R.id.main_layout);
		shadowOf(activity).clickMenuItem(R.id.action_change);
		// Each change steps to another background resource, first bg11 and then bg9, so the order
		// of backgrounds is fixed.
		assertEquals("bg11", drawableName(mainLayout.getBackground()));
		shadowOf(activity).clickMenuItem(R.id.action_change);
		assertEquals("bg9", drawableName(mainLayout.getBackground()));

		// action_more toggles the right menu, whose first button is menuBtn1.
		shadowOf(activity).clickMenuItem(R.id.action_more);
		assertTrue(activity.findViewById(R.id.menuBtn1).isShown());
		shadowOf(activity).clickMenuItem(R.id.action_more);
		assertFalse(activity.findViewById(R.id.menuBtn1).isShown());
	}

	@Test
	public void openingTheRightMenuClosesTheLeftOneAndBackClosesMenusFirst() {
		prefs.edit().putInt("LEDPattern", 12).putBoolean("rateAPP", true).commit();
		MainActivity activity = startAgain();
		// Next at the last pattern, with rateAPP already stored, opens the left menu
		// (facebookBtn). Opening the right menu then closes the left one, so at most one menu
		// shows.
		click(activity, R.id.nextBtn);
		assertTrue(activity.findViewById(R.id.facebookBtn).isShown());
		shadowOf(activity).clickMenuItem(R.id.action_more);
		assertTrue(activity.findViewById(R.id.menuBtn1).isShown());
		assertFalse(activity.findViewById(R.id.facebookBtn).isShown());

		// Back while a menu is open only closes it and reports the key as handled, so the activity
		// keeps running.
		assertTrue(back(activity));
		assertFalse(activity.findViewById(R.id.menuBtn1).isShown());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void swipesOpenTheMenusOneAtATime() {
		MainActivity activity = startAgain();
		// A swipe to the left, from 250 to 50, opens the right menu.
		swipe(activity, 250, 50);
		assertTrue(activity.findViewById(R.id.menuBtn1).isShown());
		// while the right menu is open, a swipe to the right only closes it
		swipe(activity, 50, 250);
		assertFalse(activity.findViewById(R.id.menuBtn1).isShown());
		assertFalse(activity.findViewById(R.id.facebookBtn).isShown());
		// With no menu open, a swipe to the right opens the left menu.
		swipe(activity, 50, 250);
		assertTrue(activity.findViewById(R.id.facebookBtn).isShown());
	}

	@Test
	public void sideMenuOpensStorePagesAndTheInterstitialOnceItArrived() {
		MainActivity activity = startAgain();
		shadowOf(activity).clickMenuItem(R.id.action_more);
		Button first = activity.findViewById(R.id.menuBtn1);
		// The first side menu entry and the animated promo image lead to the same store page. The
		// promo image shows crazybird frames.
		assertEquals("Crazy Birds", first.getText());
		first.performClick();
		assertEquals("market://details?id=com.crazybirdssaga",
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.animationImage).performClick();
		assertEquals("market://details?id=com.crazybirdssaga",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(drawableName(((android.widget.ImageView) activity
				.findViewById(R.id.animationImage)).getDrawable()).startsWith("crazybird"));

		// The interstitial's button stays hidden until the ad is requested. Host.startMain has
		// already idled 300 ms, and this tick moves well past the delay. Clicking the button hides
		// it again.
		View adButton = activity.findViewById(R.id.menuBtn5);
		assertEquals(View.GONE, adButton.getVisibility());
		Host.tick(500); // the interstitial is requested 500 ms after the first resume
		assertEquals(View.VISIBLE, adButton.getVisibility());
		adButton.performClick();
		assertEquals(View.GONE, adButton.getVisibility());
	}

	@Test
	public void promoImageIsHiddenWhenItsAppIsInstalled() {
		// With the promoted package installed, the promo image is hidden, so it only advertises
		// apps that are missing.
		Host.installApp("com.crazybirdssaga", "com.crazybirdssaga.Main");
		MainActivity activity = startAgain();
		assertEquals(View.GONE, activity.findViewById(R.id.animationImage).getVisibility());
	}

	@Test
	public void firstRunSeedsTheToolsBarAndWalksThroughTheGuide() {
		// A camera resolver for the image capture intent fills slot 0 with its package, plus its
		// class under Tools_Names_Class.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.camera";
		camera.activityInfo.name = "com.camera.Capture";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		// Both mail candidates are installed, but slot 1 takes the first of Tools_Gmail,
		// mail.First, with icon id 1. Installing candidate [1] first shows that the order of
		// installation does not decide which one wins.
		Host.installApp(Utility.Tools_Gmail[1], "mail.Second");
		Host.installApp(Utility.Tools_Gmail[0], "mail.First");
		Host.installApp(Utility.Tools_PlayStore[0], "store.Main");
		Host.startMain();

		assertEquals("com.camera", prefs.getString(Utility.Tools_PackageNames[0], ""));
		assertEquals("com.camera.Capture", prefs.getString(Utility.Tools_Names_Class[0], ""));
		assertEquals(Utility.Tools_Gmail[0], prefs.getString(Utility.Tools_PackageNames[1], ""));
		assertEquals("mail.First", prefs.getString(Utility.Tools_ClassNames[1], ""));
		assertEquals(1, prefs.getInt(Utility.Tools_IconIDs[1], -1));
		assertEquals(Utility.Tools_PlayStore[0], prefs.getString(Utility.Tools_PackageNames[2], ""));
		assertEquals(2, prefs.getInt(Utility.Tools_IconIDs[2], -1));
		// Slot 3 always gets the app-management entry with icon id 3; the other slots stay empty
		// when no app is present for them.
		assertEquals(Utility.Tools_ManageApplications[1],
				prefs.getString(Utility.Tools_ClassNames[3], ""));
		assertEquals(3, prefs.getInt(Utility.Tools_IconIDs[3], -1));

		// The guide walks through three texts, and the third press of imageBtn dismisses it.
		AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
		TextView text = guide.findViewById(R.id.guideText);
		assertEquals("Add Digital Clock Widget to Home Screen", text.getText());
		guide.findViewById(R.id.imageBtn).performClick();
		assertEquals("Touch to change the clock style quickly", text.getText());
		guide.findViewById(R.id.imageBtn).performClick();
		assertEquals("Change Smart Tools Bar ...", text.getText());
		assertTrue(guide.isShowing());
		guide.findViewById(R.id.imageBtn).performClick();
		assertFalse(guide.isShowing());

		ShadowAlertDialog.reset();
		// A second start without UpdatedToolsBar shows no guide, so the first run is not repeated.
		Host.startMain();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void firstRunTakesALaterMailCandidateAndSkipsMissingApps() {
		Host.installApp(Utility.Tools_Gmail[1], "mail.Second");
		Host.startMain();
		assertEquals(Utility.Tools_Gmail[1], prefs.getString(Utility.Tools_PackageNames[1], ""));
		// With only Tools_Gmail[1] present, slot 1 takes it with icon id 4 rather than 1, so each
		// mail candidate has its own icon. Slots 0 and 2 are never written, because no camera
		// resolver and no store app exist.
		assertEquals(4, prefs.getInt(Utility.Tools_IconIDs[1], -1));
		assertFalse(prefs.contains(Utility.Tools_PackageNames[0]));
		assertFalse(prefs.contains(Utility.Tools_PackageNames[2]));
		assertEquals(Utility.Tools_ManageApplications[0],
				prefs.getString(Utility.Tools_PackageNames[3], ""));
	}

	@Test
	public void volumeKeysSetTheMusicVolume() {
		MainActivity activity = startAgain();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Starts at volume 5, so one step up and one step down give exactly 6 and 5 back. Volume
		// up reports the key as handled.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
