package com.valtevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		tick(300);
		return activity;
	}

	private static void tick(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void setClock(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day, hour, minute, second);
		c.set(Calendar.MILLISECOND, 0);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	private static String[] images(View root, int[] ids) {
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			names[i] = Shown.image(root, ids[i]);
		return names;
	}

	@Test
	public void previewShowsTimeAndDateAndTicksEverySecond() {
		setClock(2026, Calendar.DECEMBER, 18, 14, 5, 9);
		MainActivity activity = start();
		View window = activity.getWindow().getDecorView();
		assertEquals("[led1_number_1, led1_number_4, led1_number_dot, led1_number_0, led1_number_5, "
				+ "led1_number_dot, led1_number_0, led1_number_9, null]",
				Arrays.toString(images(window, Utility.time_images)));
		assertEquals(View.GONE, window.findViewById(R.id.timeImage9).getVisibility());
		// Friday, then month 12 as two digits, day 18 and year 2026
		assertEquals("[led1_week6, led1_date_1, led1_date_2, led1_date_dot, led1_date_1, led1_date_8, "
				+ "led1_date_dot, led1_date_2, led1_date_0, led1_date_2, led1_date_6]",
				Arrays.toString(images(window, Utility.dateImages)));

		tick(1000);
		assertEquals("led1_number_1", Shown.image(window, R.id.timeImage7));
		assertEquals("led1_number_0", Shown.image(window, R.id.timeImage8));
	}

	@Test
	public void volumeKeysSetTheMusicVolume() {
		MainActivity activity = start();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
