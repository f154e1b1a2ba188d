/*
 * Exercises the share buttons of MainActivity and the TwitterPost screen under Robolectric,
 * checking what each click starts and what it writes to the default preferences. A Facebook share
 * only gets under way when an installed app resolves FacebookDialog.SHARE_ACTION. The test then
 * plays that app's answer through answerShare, passing a completion gesture in the result extras.
 * A "post" gesture stores Facebook_Post and unlocks premium patterns, and from then on Facebook
 * and Twitter clicks only show a toast. The tweet screen sends its text to an installed app for
 * text/plain ACTION_SEND, or else to a twitter.com page.
 */
package com.valtevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.facebook.widget.FacebookDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * The store each test seeds before it starts an activity and checks after its clicks.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Every test here starts with UpdatedToolsBar already true.
		prefs.edit().putBoolean("UpdatedToolsBar", true).commit();
	}

	/** Posts on the Facebook app's share screen with the given gesture; the app's own answer. */
	private static void answerShare(MainActivity activity, String gesture) {
		// Takes the intent that the share dialog started for a result; its action must be
		// SHARE_ACTION, or the click never reached the dialog.
		ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FacebookDialog.SHARE_ACTION, share.intent.getAction());
		Intent result = new Intent().putExtra(FacebookDialog.EXTRA_DID_COMPLETE, true)
				.putExtra(FacebookDialog.EXTRA_COMPLETION_GESTURE, gesture);
		// Robolectric matches the started intent to its request code and hands RESULT_OK with
		// these extras to the activity's onActivityResult.
		shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, result);
	}

	@Test
	public void withoutAFacebookAppTheButtonDoesNothing() {
		// No app resolves SHARE_ACTION in this test, and the click must then start nothing and
		// store nothing.
		MainActivity activity = Host.startMain();
		activity.findViewById(R.id.facebookBtn).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(prefs.contains("Facebook_Post"));
		assertFalse(prefs.contains("premiumLEDPattern"));
	}

	@Test
	public void aCompletedFacebookPostUnlocksPatterns14And15() {
		// The share intent is bound to FACEBOOK_PACKAGE, so only an activity registered in that
		// package with this filter lets it resolve.
		Host.installApp(FacebookDialog.FACEBOOK_PACKAGE, "com.facebook.Share",
				new IntentFilter(FacebookDialog.SHARE_ACTION));
		// Stored pattern indexes sit one below the numbers shown, as pattern 2 drawing led3 images
		// in the widget test also shows. From 12, two next clicks land on the unlocked indexes 13
		// and 14, shown as 14 and 15.
		prefs.edit().putInt("LEDPattern", 12).commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		activity.findViewById(R.id.facebookBtn).performClick();
		// A completed dialog whose gesture is cancel must not count as a post.
		answerShare(activity, "cancel");
		assertFalse(prefs.contains("Facebook_Post"));

		activity.findViewById(R.id.facebookBtn).performClick();
		answerShare(activity, "post");
		assertTrue(prefs.getBoolean("Facebook_Post", false));
		// The post gesture appends indexes 13 and 14, each ending in a semicolon.
		assertEquals("13;14;", prefs.getString("premiumLEDPattern", ""));
		assertEquals("Congratulations! You have two more Digital Clock designs.",
				ShadowToast.getTextOfLatestToast());

		// The stepping below runs after a pause and resume of the same activity, so a resumed
		// activity must see the unlocked patterns.
		controller.pause().resume();
		TextView number = activity.findViewById(R.id.patternIDText);
		activity.findViewById(R.id.nextBtn).performClick();
		Host.tick(300);
		assertEquals("14", number.getText());
		// The first time digit's image name starts with the shown pattern number.
		assertTrue(Host.image(activity.getWindow().getDecorView(), R.id.timeImage1).startsWith("led14_"));
		activity.findViewById(R.id.nextBtn).performClick();
		Host.tick(300);
		assertEquals("15", number.getText());
		assertTrue(Host.image(activity.getWindow().getDecorView(), R.id.timeImage1).startsWith("led15_"));

		// Once Facebook_Post is set, a further Facebook click only shows a toast and starts no
		// share.
		activity.findViewById(R.id.facebookBtn).performClick();
		assertEquals("You have shared it!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void twitterButtonOpensTheTweetScreenUntilAFacebookPost() {
		MainActivity activity = Host.startMain();
		activity.findViewById(R.id.twitterBtn).performClick();
		assertEquals(TwitterPost.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// One Facebook post also closes the Twitter path: the same button now shows the shared
		// toast instead of opening TwitterPost.
		prefs.edit().putBoolean("Facebook_Post", true).commit();
		activity.findViewById(R.id.twitterBtn).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("You have shared it!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tweetGoesToTheTwitterAppWhereInstalled() throws Exception {
		// An activity in the twitter package that accepts text/plain ACTION_SEND makes the tweet
		// go straight to it.
		Host.installApp("com.twitter.android", "com.twitter.Compose",
				new IntentFilter(Intent.ACTION_SEND, "text/plain"));
		TwitterPost post = Robolectric.buildActivity(TwitterPost.class).setup().get();
		// The tweet is read from the view the screen shows; it must begin and end with the first
		// and fourth twitter string resources.
		String tweet = ((TextView) post.findViewById(R.id.revieew)).getText().toString();
		assertTrue(tweet.startsWith(post.getString(R.string.twitter_post_text1)));
		assertTrue(tweet.endsWith(post.getString(R.string.twitter_post_text4)));

		post.findViewById(R.id.button1).performClick();
		Intent sent = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The sent intent names the installed component explicitly, and the screen finishes after
		// sending.
		assertEquals(new ComponentName("com.twitter.android", "com.twitter.Compose"), sent.getComponent());
		assertEquals(tweet, sent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(post.isFinishing());
	}

	@Test
	public void tweetOpensTheWebTweetPageWithoutTheApp() {
		// Without that app, the same click opens a twitter.com URL. getQueryParameter decodes its
		// text parameter back to the exact tweet.
		TwitterPost post = Robolectric.buildActivity(TwitterPost.class).setup().get();
		String tweet = ((TextView) post.findViewById(R.id.revieew)).getText().toString();
		post.findViewById(R.id.button1).performClick();
		Intent sent = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("twitter.com", sent.getData().getHost());
		assertEquals(tweet, sent.getData().getQueryParameter("text"));
	}
}
