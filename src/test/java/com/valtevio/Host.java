package com.valtevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

/** Test helpers: the host's part (clock, installed apps, starting) and what a view shows. */
class Host {

	static MainActivity startMain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		tick(300);
		return activity;
	}

	static void tick(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void setClock(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day, hour, minute, second);
		c.set(Calendar.MILLISECOND, 0);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	/** The entry name of the drawable that an image view shows, or null. */
	static String image(View root, int id) {
		ImageView view = root.findViewById(id);
		if (view.getDrawable() == null)
			return null;
		return view.getResources().getResourceEntryName(
				shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	/** The entry name of the resource that an image view's bitmap was decoded from. */
	static String icon(View root, int id) {
		ImageView view = root.findViewById(id);
		return view.getResources().getResourceEntryName(
				shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId());
	}

	/**
	 * Delivers a broadcast to each receiver of the manifest that Android resolves for it (the
	 * receivers that Robolectric registers lose their data schemes, so it would reach none).
	 */
	static void broadcast(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0))
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor()
					.newInstance()).onReceive(app, intent);
	}

	/** Installs an app whose activity answers the launcher. */
	static void installApp(String packageName, String activityName) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		installApp(packageName, activityName, filter);
	}

	/** Installs an app whose activity answers the given filter. */
	static void installApp(String packageName, String activityName, IntentFilter filter) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(pm).installPackage(info);
		ComponentName component = new ComponentName(packageName, activityName);
		shadowOf(pm).addActivityIfNotPresent(component);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addIntentFilterForActivity(component, filter);
	}
}
