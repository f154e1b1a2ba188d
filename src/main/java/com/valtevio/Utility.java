/*
 * Tables and helpers shared by the preview, the widget, the notification and the tools bar.
 * Pattern ID p (0 to 14) uses the led(p+1)_ images and widget_layout_(p+1); widget_layout_0 is the
 * widget's initial layout. The tool tables are indexed by the icon ID stored for a slot.
 */
package com.valtevio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every member is static and every field is a final table, so the class is used without an
 * instance and holds no per-call state.
 */
public class Utility {

	public static final int NotificationID = 1;

	// Digits 0-9, 10 the colon, 11 AM, 12 PM
	public static final int[][] time_numbers = {
		{ R.drawable.led1_number_0, R.drawable.led1_number_1, R.drawable.led1_number_2, R.drawable.led1_number_3, R.drawable.led1_number_4, R.drawable.led1_number_5, R.drawable.led1_number_6, R.drawable.led1_number_7, R.drawable.led1_number_8, R.drawable.led1_number_9, R.drawable.led1_number_dot, R.drawable.led1_number_am, R.drawable.led1_number_pm },
		{ R.drawable.led2_number_0, R.drawable.led2_number_1, R.drawable.led2_number_2, R.drawable.led2_number_3, R.drawable.led2_number_4, R.drawable.led2_number_5, R.drawable.led2_number_6, R.drawable.led2_number_7, R.drawable.led2_number_8, R.drawable.led2_number_9, R.drawable.led2_number_dot, R.drawable.led2_number_am, R.drawable.led2_number_pm },
		{ R.drawable.led3_number_0, R.drawable.led3_number_1, R.drawable.led3_number_2, R.drawable.led3_number_3, R.drawable.led3_number_4, R.drawable.led3_number_5, R.drawable.led3_number_6, R.drawable.led3_number_7, R.drawable.led3_number_8, R.drawable.led3_number_9, R.drawable.led3_number_dot, R.drawable.led3_number_am, R.drawable.led3_number_pm },
		{ R.drawable.led4_number_0, R.drawable.led4_number_1, R.drawable.led4_number_2, R.drawable.led4_number_3, R.drawable.led4_number_4, R.drawable.led4_number_5, R.drawable.led4_number_6, R.drawable.led4_number_7, R.drawable.led4_number_8, R.drawable.led4_number_9, R.drawable.led4_number_dot, R.drawable.led4_number_am, R.drawable.led4_number_pm },
		{ R.drawable.led5_number_0, R.drawable.led5_number_1, R.drawable.led5_number_2, R.drawable.led5_number_3, R.drawable.led5_number_4, R.drawable.led5_number_5, R.drawable.led5_number_6, R.drawable.led5_number_7, R.drawable.led5_number_8, R.drawable.led5_number_9, R.drawable.led5_number_dot, R.drawable.led5_number_am, R.drawable.led5_number_pm },
		{ R.drawable.led6_number_0, R.drawable.led6_number_1, R.drawable.led6_number_2, R.drawable.led6_number_3, R.drawable.led6_number_4, R.drawable.led6_number_5, R.drawable.led6_number_6, R.drawable.led6_number_7, R.drawable.led6_number_8, R.drawable.led6_number_9, R.drawable.led6_number_dot, R.drawable.led6_number_am, R.drawable.led6_number_pm },
		{ R.drawable.led7_number_0, R.drawable.led7_number_1, R.drawable.led7_number_2, R.drawable.led7_number_3, R.drawable.led7_number_4, R.drawable.led7_number_5, R.drawable.led7_number_6, R.drawable.led7_number_7, R.drawable.led7_number_8, R.drawable.led7_number_9, R.drawable.led7_number_dot, R.drawable.led7_number_am, R.drawable.led7_number_pm },
		{ R.drawable.led8_number_0, R.drawable.led8_number_1, R.drawable.led8_number_2, R.drawable.led8_number_3, R.drawable.led8_number_4, R.drawable.led8_number_5, R.drawable.led8_number_6, R.drawable.led8_number_7, R.drawable.led8_number_8, R.drawable.led8_number_9, R.drawable.led8_number_dot, R.drawable.led8_number_am, R.drawable.led8_number_pm },
		{ R.drawable.led9_number_0, R.drawable.led9_number_1, R.drawable.led9_number_2, R.drawable.led9_number_3, R.drawable.led9_number_4, R.drawable.led9_number_5, R.drawable.led9_number_6, R.drawable.led9_number_7, R.drawable.led9_number_8, R.drawable.led9_number_9, R.drawable.led9_number_dot, R.drawable.led9_number_am, R.drawable.led9_number_pm },
		{ R.drawable.led10_number_0, R.drawable.led10_number_1, R.drawable.led10_number_2, R.drawable.led10_number_3, R.drawable.led10_number_4, R.drawable.led10_number_5, R.drawable.led10_number_6, R.drawable.led10_number_7, R.drawable.led10_number_8, R.drawable.led10_number_9, R.drawable.led10_number_dot, R.drawable.led10_number_am, R.drawable.led10_number_pm },
		{ R.drawable.led11_number_0, R.drawable.led11_number_1, R.drawable.led11_number_2, R.drawable.led11_number_3, R.drawable.led11_number_4, R.drawable.led11_number_5, R.drawable.led11_number_6, R.drawable.led11_number_7, R.drawable.led11_number_8, R.drawable.led11_number_9, R.drawable.led11_number_dot, R.drawable.led11_number_am, R.drawable.led11_number_pm },
		{ R.drawable.led12_number_0, R.drawable.led12_number_1, R.drawable.led12_number_2, R.drawable.led12_number_3, R.drawable.led12_number_4, R.drawable.led12_number_5, R.drawable.led12_number_6, R.drawable.led12_number_7, R.drawable.led12_number_8, R.drawable.led12_number_9, R.drawable.led12_number_dot, R.drawable.led12_number_am, R.drawable.led12_number_pm },
		{ R.drawable.led13_number_0, R.drawable.led13_number_1, R.drawable.led13_number_2, R.drawable.led13_number_3, R.drawable.led13_number_4, R.drawable.led13_number_5, R.drawable.led13_number_6, R.drawable.led13_number_7, R.drawable.led13_number_8, R.drawable.led13_number_9, R.drawable.led13_number_dot, R.drawable.led13_number_am, R.drawable.led13_number_pm },
		{ R.drawable.led14_number_0, R.drawable.led14_number_1, R.drawable.led14_number_2, R.drawable.led14_number_3, R.drawable.led14_number_4, R.drawable.led14_number_5, R.drawable.led14_number_6, R.drawable.led14_number_7, R.drawable.led14_number_8, R.drawable.led14_number_9, R.drawable.led14_number_dot, R.drawable.led14_number_am, R.drawable.led14_number_pm },
		{ R.drawable.led15_number_0, R.drawable.led15_number_1, R.drawable.led15_number_2, R.drawable.led15_number_3, R.drawable.led15_number_4, R.drawable.led15_number_5, R.drawable.led15_number_6, R.drawable.led15_number_7, R.drawable.led15_number_8, R.drawable.led15_number_9, R.drawable.led15_number_dot, R.drawable.led15_number_am, R.drawable.led15_number_pm } };

	// Digits 0-9, 10 the separator
	public static final int[][] date_numbers = {
		{ R.drawable.led1_date_0, R.drawable.led1_date_1, R.drawable.led1_date_2, R.drawable.led1_date_3, R.drawable.led1_date_4, R.drawable.led1_date_5, R.drawable.led1_date_6, R.drawable.led1_date_7, R.drawable.led1_date_8, R.drawable.led1_date_9, R.drawable.led1_date_dot },
		{ R.drawable.led2_date_0, R.drawable.led2_date_1, R.drawable.led2_date_2, R.drawable.led2_date_3, R.drawable.led2_date_4, R.drawable.led2_date_5, R.drawable.led2_date_6, R.drawable.led2_date_7, R.drawable.led2_date_8, R.drawable.led2_date_9, R.drawable.led2_date_dot },
		{ R.drawable.led3_date_0, R.drawable.led3_date_1, R.drawable.led3_date_2, R.drawable.led3_date_3, R.drawable.led3_date_4, R.drawable.led3_date_5, R.drawable.led3_date_6, R.drawable.led3_date_7, R.drawable.led3_date_8, R.drawable.led3_date_9, R.drawable.led3_date_dot },
		{ R.drawable.led4_date_0, R.drawable.led4_date_1, R.drawable.led4_date_2, R.drawable.led4_date_3, R.drawable.led4_date_4, R.drawable.led4_date_5, R.drawable.led4_date_6, R.drawable.led4_date_7, R.drawable.led4_date_8, R.drawable.led4_date_9, R.drawable.led4_date_dot },
		{ R.drawable.led5_date_0, R.drawable.led5_date_1, R.drawable.led5_date_2, R.drawable.led5_date_3, R.drawable.led5_date_4, R.drawable.led5_date_5, R.drawable.led5_date_6, R.drawable.led5_date_7, R.drawable.led5_date_8, R.drawable.led5_date_9, R.drawable.led5_date_dot },
		{ R.drawable.led6_date_0, R.drawable.led6_date_1, R.drawable.led6_date_2, R.drawable.led6_date_3, R.drawable.led6_date_4, R.drawable.led6_date_5, R.drawable.led6_date_6, R.drawable.led6_date_7, R.drawable.led6_date_8, R.drawable.led6_date_9, R.drawable.led6_date_dot },
		{ R.drawable.led7_date_0, R.drawable.led7_date_1, R.drawable.led7_date_2, R.drawable.led7_date_3, R.drawable.led7_date_4, R.drawable.led7_date_5, R.drawable.led7_date_6, R.drawable.led7_date_7, R.drawable.led7_date_8, R.drawable.led7_date_9, R.drawable.led7_date_dot },
		{ R.drawable.led8_date_0, R.drawable.led8_date_1, R.drawable.led8_date_2, R.drawable.led8_date_3, R.drawable.led8_date_4, R.drawable.led8_date_5, R.drawable.led8_date_6, R.drawable.led8_date_7, R.drawable.led8_date_8, R.drawable.led8_date_9, R.drawable.led8_date_dot },
		{ R.drawable.led9_date_0, R.drawable.led9_date_1, R.drawable.led9_date_2, R.drawable.led9_date_3, R.drawable.led9_date_4, R.drawable.led9_date_5, R.drawable.led9_date_6, R.drawable.led9_date_7, R.drawable.led9_date_8, R.drawable.led9_date_9, R.drawable.led9_date_dot },
		{ R.drawable.led10_date_0, R.drawable.led10_date_1, R.drawable.led10_date_2, R.drawable.led10_date_3, R.drawable.led10_date_4, R.drawable.led10_date_5, R.drawable.led10_date_6, R.drawable.led10_date_7, R.drawable.led10_date_8, R.drawable.led10_date_9, R.drawable.led10_date_dot },
		{ R.drawable.led11_date_0, R.drawable.led11_date_1, R.drawable.led11_date_2, R.drawable.led11_date_3, R.drawable.led11_date_4, R.drawable.led11_date_5, R.drawable.led11_date_6, R.drawable.led11_date_7, R.drawable.led11_date_8, R.drawable.led11_date_9, R.drawable.led11_date_dot },
		{ R.drawable.led12_date_0, R.drawable.led12_date_1, R.drawable.led12_date_2, R.drawable.led12_date_3, R.drawable.led12_date_4, R.drawable.led12_date_5, R.drawable.led12_date_6, R.drawable.led12_date_7, R.drawable.led12_date_8, R.drawable.led12_date_9, R.drawable.led12_date_dot },
		{ R.drawable.led13_date_0, R.drawable.led13_date_1, R.drawable.led13_date_2, R.drawable.led13_date_3, R.drawable.led13_date_4, R.drawable.led13_date_5, R.drawable.led13_date_6, R.drawable.led13_date_7, R.drawable.led13_date_8, R.drawable.led13_date_9, R.drawable.led13_date_dot },
		{ R.drawable.led14_date_0, R.drawable.led14_date_1, R.drawable.led14_date_2, R.drawable.led14_date_3, R.drawable.led14_date_4, R.drawable.led14_date_5, R.drawable.led14_date_6, R.drawable.led14_date_7, R.drawable.led14_date_8, R.drawable.led14_date_9, R.drawable.led14_date_dot },
		{ R.drawable.led15_date0, R.drawable.led15_date1, R.drawable.led15_date2, R.drawable.led15_date3, R.drawable.led15_date4, R.drawable.led15_date5, R.drawable.led15_date6, R.drawable.led15_date7, R.drawable.led15_date8, R.drawable.led15_date9, R.drawable.led15_date_dot } };

	// Time.weekDay 0 (Sunday) to 6
	public static final int[][] weekday_images = {
		{ R.drawable.led1_week1, R.drawable.led1_week2, R.drawable.led1_week3, R.drawable.led1_week4, R.drawable.led1_week5, R.drawable.led1_week6, R.drawable.led1_week7 },
		{ R.drawable.led2_week1, R.drawable.led2_week2, R.drawable.led2_week3, R.drawable.led2_week4, R.drawable.led2_week5, R.drawable.led2_week6, R.drawable.led2_week7 },
		{ R.drawable.led3_week1, R.drawable.led3_week2, R.drawable.led3_week3, R.drawable.led3_week4, R.drawable.led3_week5, R.drawable.led3_week6, R.drawable.led3_week7 },
		{ R.drawable.led4_week1, R.drawable.led4_week2, R.drawable.led4_week3, R.drawable.led4_week4, R.drawable.led4_week5, R.drawable.led4_week6, R.drawable.led4_week7 },
		{ R.drawable.led5_week1, R.drawable.led5_week2, R.drawable.led5_week3, R.drawable.led5_week4, R.drawable.led5_week5, R.drawable.led5_week6, R.drawable.led5_week7 },
		{ R.drawable.led6_week1, R.drawable.led6_week2, R.drawable.led6_week3, R.drawable.led6_week4, R.drawable.led6_week5, R.drawable.led6_week6, R.drawable.led6_week7 },
		{ R.drawable.led7_week1, R.drawable.led7_week2, R.drawable.led7_week3, R.drawable.led7_week4, R.drawable.led7_week5, R.drawable.led7_week6, R.drawable.led7_week7 },
		{ R.drawable.led8_week1, R.drawable.led8_week2, R.drawable.led8_week3, R.drawable.led8_week4, R.drawable.led8_week5, R.drawable.led8_week6, R.drawable.led8_week7 },
		{ R.drawable.led9_week1, R.drawable.led9_week2, R.drawable.led9_week3, R.drawable.led9_week4, R.drawable.led9_week5, R.drawable.led9_week6, R.drawable.led9_week7 },
		{ R.drawable.led10_week1, R.drawable.led10_week2, R.drawable.led10_week3, R.drawable.led10_week4, R.drawable.led10_week5, R.drawable.led10_week6, R.drawable.led10_week7 },
		{ R.drawable.led11_week1, R.drawable.led11_week2, R.drawable.led11_week3, R.drawable.led11_week4, R.drawable.led11_week5, R.drawable.led11_week6, R.drawable.led11_week7 },
		{ R.drawable.led12_week1, R.drawable.led12_week2, R.drawable.led12_week3, R.drawable.led12_week4, R.drawable.led12_week5, R.drawable.led12_week6, R.drawable.led12_week7 },
		{ R.drawable.led13_week1, R.drawable.led13_week2, R.drawable.led13_week3, R.drawable.led13_week4, R.drawable.led13_week5, R.drawable.led13_week6, R.drawable.led13_week7 },
		{ R.drawable.led14_week1, R.drawable.led14_week2, R.drawable.led14_week3, R.drawable.led14_week4, R.drawable.led14_week5, R.drawable.led14_week6, R.drawable.led14_week7 },
		{ R.drawable.led15_week1, R.drawable.led15_week2, R.drawable.led15_week3, R.drawable.led15_week4, R.drawable.led15_week5, R.drawable.led15_week6, R.drawable.led15_week7 } };

	// Time.month 0 to 11; patterns without month images show the month as two digits
	public static final int[][] month_images = {
		{},
		{ R.drawable.led2_month1, R.drawable.led2_month2, R.drawable.led2_month3, R.drawable.led2_month4, R.drawable.led2_month5, R.drawable.led2_month6, R.drawable.led2_month7, R.drawable.led2_month8, R.drawable.led2_month9, R.drawable.led2_month10, R.drawable.led2_month11, R.drawable.led2_month12 },
		{},
		{ R.drawable.led4_month1, R.drawable.led4_month2, R.drawable.led4_month3, R.drawable.led4_month4, R.drawable.led4_month5, R.drawable.led4_month6, R.drawable.led4_month7, R.drawable.led4_month8, R.drawable.led4_month9, R.drawable.led4_month10, R.drawable.led4_month11, R.drawable.led4_month12 },
		{ R.drawable.led5_month1, R.drawable.led5_month2, R.drawable.led5_month3, R.drawable.led5_month4, R.drawable.led5_month5, R.drawable.led5_month6, R.drawable.led5_month7, R.drawable.led5_month8, R.drawable.led5_month9, R.drawable.led5_month10, R.drawable.led5_month11, R.drawable.led5_month12 },
		{ R.drawable.led6_month1, R.drawable.led6_month2, R.drawable.led6_month3, R.drawable.led6_month4, R.drawable.led6_month5, R.drawable.led6_month6, R.drawable.led6_month7, R.drawable.led6_month8, R.drawable.led6_month9, R.drawable.led6_month10, R.drawable.led6_month11, R.drawable.led6_month12 },
		{ R.drawable.led7_month1, R.drawable.led7_month2, R.drawable.led7_month3, R.drawable.led7_month4, R.drawable.led7_month5, R.drawable.led7_month6, R.drawable.led7_month7, R.drawable.led7_month8, R.drawable.led7_month9, R.drawable.led7_month10, R.drawable.led7_month11, R.drawable.led7_month12 },
		{ R.drawable.led8_month1, R.drawable.led8_month2, R.drawable.led8_month3, R.drawable.led8_month4, R.drawable.led8_month5, R.drawable.led8_month6, R.drawable.led8_month7, R.drawable.led8_month8, R.drawable.led8_month9, R.drawable.led8_month10, R.drawable.led8_month11, R.drawable.led8_month12 },
		{ R.drawable.led9_month1, R.drawable.led9_month2, R.drawable.led9_month3, R.drawable.led9_month4, R.drawable.led9_month5, R.drawable.led9_month6, R.drawable.led9_month7, R.drawable.led9_month8, R.drawable.led9_month9, R.drawable.led9_month10, R.drawable.led9_month11, R.drawable.led9_month12 },
		{ R.drawable.led10_month1, R.drawable.led10_month2, R.drawable.led10_month3, R.drawable.led10_month4, R.drawable.led10_month5, R.drawable.led10_month6, R.drawable.led10_month7, R.drawable.led10_month8, R.drawable.led10_month9, R.drawable.led10_month10, R.drawable.led10_month11, R.drawable.led10_month12 },
		{ R.drawable.led11_month1, R.drawable.led11_month2, R.drawable.led11_month3, R.drawable.led11_month4, R.drawable.led11_month5, R.drawable.led11_month6, R.drawable.led11_month7, R.drawable.led11_month8, R.drawable.led11_month9, R.drawable.led11_month10, R.drawable.led11_month11, R.drawable.led11_month12 },
		{},
		{},
		{},
		{ R.drawable.led15_month1, R.drawable.led15_month2, R.drawable.led15_month3, R.drawable.led15_month4, R.drawable.led15_month5, R.drawable.led15_month6, R.drawable.led15_month7, R.drawable.led15_month8, R.drawable.led15_month9, R.drawable.led15_month10, R.drawable.led15_month11, R.drawable.led15_month12 } };

	/**
	 * Fifteen layouts, one per pattern ID p. The image tables time_numbers, date_numbers,
	 * weekday_images and month_images also have fifteen rows indexed by the same p, so adding a
	 * pattern needs a row in each. In month_images the rows for patterns 0, 2, 11, 12 and 13 are
	 * empty. Their length of 0 is how a pattern without month images can be told apart, and
	 * indexing such a row by month would throw ArrayIndexOutOfBoundsException.
	 */
	public static final int[] led_layouts = { R.layout.widget_layout_1, R.layout.widget_layout_2,
			R.layout.widget_layout_3, R.layout.widget_layout_4, R.layout.widget_layout_5,
			R.layout.widget_layout_6, R.layout.widget_layout_7, R.layout.widget_layout_8,
			R.layout.widget_layout_9, R.layout.widget_layout_10, R.layout.widget_layout_11,
			R.layout.widget_layout_12, R.layout.widget_layout_13, R.layout.widget_layout_14,
			R.layout.widget_layout_15 };

	// Index 8 is the AM/PM image
	public static final int[] time_images = { R.id.timeImage1, R.id.timeImage2, R.id.timeImage3,
			R.id.timeImage4, R.id.timeImage5, R.id.timeImage6, R.id.timeImage7, R.id.timeImage8,
			R.id.timeImage9 };

	/**
	 * View IDs of eleven date image slots, listed in order; this count is separate from the eleven
	 * images in each date_numbers row, which are ten digits and a separator rather than slots.
	 */
	public static final int[] dateImages = { R.id.dateImage1, R.id.dateImage2, R.id.dateImage3,
			R.id.dateImage4, R.id.dateImage5, R.id.dateImage6, R.id.dateImage7, R.id.dateImage8,
			R.id.dateImage9, R.id.dateImage10, R.id.dateImage11 };

	/**
	 * One view ID per tools-bar slot, indexed like the slot preference keys below. These are not
	 * the toolsbutton IDs that ToolsActivity uses for its own slot buttons.
	 */
	public static final int[] tool_buttons = { R.id.toolsbtn1, R.id.toolsbtn2, R.id.toolsbtn3,
			R.id.toolsbtn4 };

	/**
	 * Index 0 is the unchecked image and 1 the checked one, so a checked state written as 0 or 1
	 * picks its image directly.
	 */
	public static final int[] AppCheckedImages = { R.drawable.appuncheck, R.drawable.appcheck };

	// Preference keys of the four tools bar slots
	public static final String[] Tools_PackageNames = { "Tools_PackageName1", "Tools_PackageName2",
			"Tools_PackageName3", "Tools_PackageName4" };
	/**
	 * Each slot i owns three keys, Tools_PackageNames[i], Tools_ClassNames[i] and
	 * Tools_IconIDs[i]. ToolsActivity writes all three in one commit, so they describe the same
	 * tool.
	 */
	public static final String[] Tools_ClassNames = { "Tools_ClassName1", "Tools_ClassName2",
			"Tools_ClassName3", "Tools_ClassName4" };
	/**
	 * The value under these keys is an int tool index from 0 to 8, read with a default of 0, and
	 * indexes the four Tools_Icons tables.
	 */
	public static final String[] Tools_IconIDs = { "Tools_IconID1", "Tools_IconID2",
			"Tools_IconID3", "Tools_IconID4" };

	// Preference keys of the app found for each tool, in the order of the icon tables
	public static final String[] Tools_Names_Package = { "Camera_Package", "Mail_Package",
			"PlayStore_Package", "AppUninstaller_Package", "Settings_Package", "AlarmClock_Package",
			"Flashlight_Package", "Facebook_Package", "Twitter_Package" };
	/**
	 * Paired by index with Tools_Names_Package, so the camera's package and class sit under
	 * Camera_Package and Camera_Class. ToolsActivity reads only entry 0 of each.
	 */
	public static final String[] Tools_Names_Class = { "Camera_Class", "Mail_Class",
			"PlayStore_Class", "AppUninstaller_Class", "Settings_Class", "AlarmClock_Class",
			"Flashlight_Class", "Facebook_Class", "Twitter_Class" };

	// Candidate packages of each tool, most wanted first
	public static final String[] Tools_Gmail = { "com.google.android.gm", "com.android.email",
			"com.google.android.email" };
	/**
	 * Each candidate list is matched by package name against the launcher activities, in list
	 * order. A single entry means the tool is found only when that one package is installed.
	 */
	public static final String[] Tools_PlayStore = { "com.android.vending" };
	public static final String[] Tools_Settings = { "com.android.settings" };
	public static final String[] Tools_AlarmClock = { "com.google.android.deskclock",
			"com.android.deskclock" };
	public static final String[] Tools_Flashlight = { "com.devuni.flashlight" };
	public static final String[] Tools_Facebook = { "com.facebook.katana" };
	/**
	 * TwitterPost uses only entry 0, both to pick the share target and to name its component.
	 */
	public static final String[] Tools_Twitter = { "com.twitter.android" };

	/**
	 * Package and activity class of this app's own uninstaller. ToolsActivity returns this array
	 * itself for tool 3 and stores its two entries as a slot's package and class. Changing an
	 * entry here therefore changes every slot saved afterwards.
	 */
	public static final String[] Tools_ManageApplications = { "com.valtevio",
			"com.valtevio.AppUninstallerActivity" };

	/**
	 * The four icon tables hold the same nine tools in the same order, the order of
	 * Tools_Names_Package, and differ only in the drawable used. One tool index therefore picks
	 * the matching icon from any of them.
	 */
	public static final int[] Tools_Icons = { R.drawable.tool_camera, R.drawable.tool_gmail,
			R.drawable.tool_playstore, R.drawable.tool_appuninstaller, R.drawable.tool_settings,
			R.drawable.tool_alarmclock, R.drawable.tool_flashlight, R.drawable.tool_facebook,
			R.drawable.tool_twitter };
	public static final int[] Tools_Icons53 = { R.drawable.tool_camera53, R.drawable.tool_gmail53,
			R.drawable.tool_playstore53, R.drawable.tool_appuninstaller53, R.drawable.tool_settings53,
			R.drawable.tool_alarmclock53, R.drawable.tool_flashlight53, R.drawable.tool_facebook53,
			R.drawable.tool_twitter53 };
	public static final int[] Tools_Icons80 = { R.drawable.tool_camera80, R.drawable.tool_gmail80,
			R.drawable.tool_playstore80, R.drawable.tool_appuninstaller80, R.drawable.tool_settings80,
			R.drawable.tool_alarmclock80, R.drawable.tool_flashlight80, R.drawable.tool_facebook80,
			R.drawable.tool_twitter80 };
	/**
	 * ToolsActivity draws both its nine tool buttons and its four slot buttons from this table.
	 */
	public static final int[] Tools_Icons96 = { R.drawable.tool_camera96, R.drawable.tool_gmail96,
			R.drawable.tool_playstore96, R.drawable.tool_appuninstaller96, R.drawable.tool_settings96,
			R.drawable.tool_alarmclock96, R.drawable.tool_flashlight96, R.drawable.tool_facebook96,
			R.drawable.tool_twitter96 };

	/**
	 * Uses binary units, 1024 per step, with two decimals from KB up. For example, 300 gives "300
	 * B", 1536 gives "1.50 KB", 3000000 gives 3000000 / 1048576 = 2.861, shown as "2.86 MB", and 5
	 * × 1024³ gives "5.00 GB". GB is the largest unit, so 2 × 1024⁴ gives "2048.00 GB". A negative
	 * size is below 1024 and comes back as plain bytes, such as "-5 B".
	 */
	public static String convertAppSize(long size) {
		if (size < 1024)
			return size + " B";
		// The thresholds are int products, and 1024 × 1024 × 1024 is 1073741824, which still fits
		// in an int. Each comparison widens them to long against size.
		if (size < 1024 * 1024)
			return String.format("%.2f KB", size / 1024.0);
		if (size < 1024 * 1024 * 1024)
			return String.format("%.2f MB", size / (1024.0 * 1024));
		return String.format("%.2f GB", size / (1024.0 * 1024 * 1024));
	}

	public static String convertLongToDate(long time, String pattern) {
		// A new SimpleDateFormat per call uses the default locale and time zone, and no formatter
		// is shared between calls or threads. A malformed pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * Returns null when no installed package has this name. Otherwise it returns a bitmap of the
	 * package's application icon.
	 */
	public static Bitmap queryAppIconBitmap(Context context, String packageName) {
		Drawable icon;
		try {
			icon = context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		// A BitmapDrawable already holds a bitmap, so that one is returned without any drawing.
		if (icon instanceof BitmapDrawable)
			return ((BitmapDrawable) icon).getBitmap();
		// Other drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size. A
		// drawable without an intrinsic size reports -1, and createBitmap rejects a width or
		// height below 1, so the size is clamped to at least 1 × 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
				Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A drawable paints only inside its bounds, and without this call they would not match the
		// bitmap, so the icon is stretched to fill the canvas.
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		return bitmap;
	}

	public static void startSmartNotification(Context context) {
		// A new SmartNotification is made for each call, so this class keeps nothing between a
		// start and a later cancel.
		new SmartNotification(context).showNotification();
	}

	public static void cancelSmartNotification(Context context) {
		// Cancelling uses its own new SmartNotification, not the one that showed the notification.
		new SmartNotification(context).cancelNotification();
	}
}
