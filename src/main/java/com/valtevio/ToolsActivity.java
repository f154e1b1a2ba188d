/*
 * Lets the user put one of nine tools into each of four tools-bar slots, keeping the choice in the
 * default shared preferences. onCreate wires both button rows and paints each slot from its stored
 * icon ID. onClick either moves the selection, repainting every slot so only the selected one gets
 * the selected background, or turns the tapped tool into a package and activity with findToolApp.
 * It then writes those, the tool index and a WidgetRefresh flag under the selected slot's keys.
 * selectedSlot starts at 0, so a tool tapped before any slot goes into the first slot.
 */
package com.valtevio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.List;

/**
 * Tools bar settings: a tap on one of the four slots selects it, a tap on one of the nine tools
 * then puts that tool's app into the selected slot.
 */
public class ToolsActivity extends Activity implements View.OnClickListener {

	/**
	 * Slot index i is also the index into Utility's four slot key arrays, so this array must stay
	 * the same length and order as them.
	 */
	private int[] slotIds = { R.id.toolsbutton1, R.id.toolsbutton2, R.id.toolsbutton3,
			R.id.toolsbutton4 };
	/**
	 * Tool index i is the index into Utility.Tools_Icons96 and toolPackages, so the nine IDs must
	 * follow the same tool order.
	 */
	private int[] toolIds = { R.id.tools_button1, R.id.tools_button2, R.id.tools_button3,
			R.id.tools_button4, R.id.tools_button5, R.id.tools_button6, R.id.tools_button7,
			R.id.tools_button8, R.id.tools_button9 };
	// Candidate packages by tool, in the order of Utility's icon tables; the camera and the app
	// uninstaller are found otherwise
	private String[][] toolPackages = { null, Utility.Tools_Gmail, Utility.Tools_PlayStore, null,
			Utility.Tools_Settings, Utility.Tools_AlarmClock, Utility.Tools_Flashlight,
			Utility.Tools_Facebook, Utility.Tools_Twitter };

	private ImageButton[] slotBtns = new ImageButton[slotIds.length];
	private ImageButton[] toolBtns = new ImageButton[toolIds.length];
	/**
	 * Index into slotIds of the slot that a tapped tool is written to; it is not saved and is 0
	 * again on each create.
	 */
	private int selectedSlot = 0;
	private SharedPreferences sharedPrefs;
	private PlayMedia sound_play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		sound_play = new PlayMedia(this);

		for (int i = 0; i < slotIds.length; i++) {
			slotBtns[i] = (ImageButton) findViewById(slotIds[i]);
			slotBtns[i].setOnClickListener(this);
			showSlot(i);
		}
		for (int i = 0; i < toolIds.length; i++) {
			toolBtns[i] = (ImageButton) findViewById(toolIds[i]);
			toolBtns[i].setImageResource(Utility.Tools_Icons96[i]);
			toolBtns[i].setOnClickListener(this);
		}
	}

	private void showSlot(int slot) {
		// A slot that has never been set has no stored icon ID and reads 0, so it shows index 0 of
		// Tools_Icons96.
		int icon_id = sharedPrefs.getInt(Utility.Tools_IconIDs[slot], 0);
		slotBtns[slot].setImageBitmap(BitmapFactory.decodeResource(getResources(),
				Utility.Tools_Icons96[icon_id]));
		slotBtns[slot].setBackgroundResource(slot == selectedSlot ? R.drawable.selected
				: R.drawable.unselected);
	}

	@Override
	public void onClick(View v) {
		// The click sound plays for every tap, including a tap that ends in the not-installed
		// toast.
		sound_play.Play(R.raw.click);
		for (int i = 0; i < slotBtns.length; i++) {
			if (v.equals(slotBtns[i])) {
				selectedSlot = i;
				// All four slots are repainted, not just the new one, so the previously selected
				// slot loses its selected background.
				for (int j = 0; j < slotBtns.length; j++)
					showSlot(j);
			}
		}
		for (int i = 0; i < toolBtns.length; i++) {
			if (v.equals(toolBtns[i])) {
				String[] app = findToolApp(i);
				// Returning before the edit leaves the selected slot holding its previous tool.
				if (app == null) {
					Toast.makeText(getApplicationContext(), "This tool's app is not installed.",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The stored icon ID is the tool index i, which showSlot and the other icon tables
				// use to pick the tool's image; commit writes all four values at once and
				// synchronously.
				sharedPrefs.edit().putString(Utility.Tools_PackageNames[selectedSlot], app[0])
						.putString(Utility.Tools_ClassNames[selectedSlot], app[1])
						.putInt(Utility.Tools_IconIDs[selectedSlot], i)
						.putBoolean("WidgetRefresh", true).commit();
				showSlot(selectedSlot);
			}
		}
	}

	/**
	 * The package and launch activity of a tool's app, or null where none is installed.
	 */
	private String[] findToolApp(int tool) {
		// Tool 0 is not searched for; it is read from the Camera_Package and Camera_Class
		// preferences, which this class never writes, and an empty package means not found.
		if (tool == 0) {
			String packagename = sharedPrefs.getString(Utility.Tools_Names_Package[0], "");
			if (packagename.equals(""))
				return null;
			return new String[] { packagename,
					sharedPrefs.getString(Utility.Tools_Names_Class[0], "") };
		}
		// Tool 3 is this app's own uninstaller activity, so it is found whether or not anything
		// else is installed.
		if (tool == 3)
			return Utility.Tools_ManageApplications;

		// Only activities that the launcher can start are matched.
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> activities = getPackageManager().queryIntentActivities(launchIntent, 0);
		// The candidate loop is the outer one, so list order decides: with both
		// com.google.android.gm and com.android.email installed, the mail tool takes
		// com.google.android.gm. Within a package, the first launcher activity in query order is
		// taken.
		for (String packagename : toolPackages[tool]) {
			for (ResolveInfo ri : activities) {
				if (ri.activityInfo.packageName.equals(packagename))
					return new String[] { packagename, ri.activityInfo.name };
			}
		}
		return null;
	}
}
