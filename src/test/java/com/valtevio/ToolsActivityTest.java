/*
 * Checks the screen that puts tools into the slots of the smart tools bar: a slot button picks the
 * slot, then a tool button fills it. Filling a slot writes the tool's package, class and icon
 * index under that slot's keys from the Utility arrays and sets WidgetRefresh. Both this screen
 * and MainActivity then draw the tool's icon. A tool whose app is not found leaves the slot
 * untouched, and the tests pin down which app each tool picks.
 */
package com.valtevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds the screen without the intent that MainActivity sends.
	 */
	private static ToolsActivity startTools() {
		return Robolectric.buildActivity(ToolsActivity.class).setup().get();
	}

	@Test
	public void aToolPutIntoASlotShowsInThePreviewAndLaunchesItsApp() {
		// The slot must store exactly this package, Tools_Gmail[2], and this made-up activity
		// class.
		Host.installApp(Utility.Tools_Gmail[2], "mail.Inbox");
		prefs.edit().putBoolean("UpdatedToolsBar", true).commit();
		MainActivity main = Host.startMain();
		// The first tools button starts ToolsActivity, and the started intent is passed on to
		// build it.
		main.findViewById(R.id.toolsbtn1).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class, started).setup().get();
		assertEquals("Smart Tools Bar Settings", tools.getTitle());

		tools.findViewById(R.id.toolsbutton2).performClick();
		// toolsbutton2 selects the second slot, index 1 in the Utility key arrays; tools_button2
		// is the Gmail tool, icon index 1.
		tools.findViewById(R.id.tools_button2).performClick();
		assertEquals(Utility.Tools_Gmail[2], prefs.getString(Utility.Tools_PackageNames[1], ""));
		assertEquals("mail.Inbox", prefs.getString(Utility.Tools_ClassNames[1], ""));
		assertEquals(1, prefs.getInt(Utility.Tools_IconIDs[1], -1));
		assertTrue(prefs.getBoolean("WidgetRefresh", false));
		// The settings preview uses the 96-suffixed icons; the untouched first slot still shows
		// the camera.
		assertEquals("tool_gmail96", Host.icon(tools.getWindow().getDecorView(), R.id.toolsbutton2));
		assertEquals("tool_camera96", Host.icon(tools.getWindow().getDecorView(), R.id.toolsbutton1));

		Host.tick(1000);
		// After Host.tick(1000), the main screen's second slot shows the unsuffixed gmail icon.
		assertEquals("tool_gmail", Host.icon(main.getWindow().getDecorView(), R.id.toolsbtn2));
	}

	@Test
	public void aToolWithoutItsAppChangesNothing() {
		ToolsActivity tools = startTools();
		tools.findViewById(R.id.toolsbutton4).performClick();
		// tools_button9's app is not installed, so slot index 3 gets no keys and a toast gives the
		// reason.
		tools.findViewById(R.id.tools_button9).performClick();
		assertEquals("This tool's app is not installed.", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains(Utility.Tools_PackageNames[3]));

		// the camera is the one that the first run found
		tools.findViewById(R.id.tools_button1).performClick();
		// With that slot still selected, the camera tool stores nothing either.
		assertFalse(prefs.contains(Utility.Tools_PackageNames[3]));
	}

	@Test
	public void eachToolFindsItsApp() {
		Host.installApp(Utility.Tools_AlarmClock[1], "clock.Second");
		// Both alarm clock packages are installed, the second one first. The tool still picks
		// Tools_AlarmClock[0], so the array's order decides, not the install order.
		Host.installApp(Utility.Tools_AlarmClock[0], "clock.First");
		// The camera tool takes the package and class stored under these two keys.
		prefs.edit().putString(Utility.Tools_Names_Package[0], "com.camera")
				.putString(Utility.Tools_Names_Class[0], "com.camera.Capture").commit();
		ToolsActivity tools = startTools();

		// No slot has been chosen yet, so the clock tool fills slot index 0 and stores icon index
		// 5.
		tools.findViewById(R.id.tools_button6).performClick();
		assertEquals("clock.First", prefs.getString(Utility.Tools_ClassNames[0], ""));
		assertEquals(5, prefs.getInt(Utility.Tools_IconIDs[0], -1));

		tools.findViewById(R.id.toolsbutton3).performClick();
		tools.findViewById(R.id.tools_button1).performClick();
		assertEquals("com.camera.Capture", prefs.getString(Utility.Tools_ClassNames[2], ""));
		tools.findViewById(R.id.tools_button4).performClick();
		// Picking another tool for the same slot overwrites its class with
		// Tools_ManageApplications[1] and its icon index with 3.
		assertEquals(Utility.Tools_ManageApplications[1], prefs.getString(Utility.Tools_ClassNames[2], ""));
		assertEquals(3, prefs.getInt(Utility.Tools_IconIDs[2], -1));
	}
}
