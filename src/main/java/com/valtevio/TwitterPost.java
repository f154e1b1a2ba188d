/*
 * Joins four string resources with single spaces into a tweet and shows it. The send button offers
 * the text as plain-text ACTION_SEND to an activity of the Twitter package when one accepts it.
 * Otherwise it opens Twitter's web tweet page with the text in the URL, and either way it closes
 * this screen.
 */
package com.valtevio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the tweet text and sends it to the Twitter app, or to Twitter's web tweet page where the
 * app is not installed.
 */
public class TwitterPost extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_post);

		// The text is built once and is final, so the click listener sends exactly what was shown.
		final String tweet = getString(R.string.twitter_post_text1) + " "
				+ getString(R.string.twitter_post_text2) + " "
				+ getString(R.string.twitter_post_text3) + " "
				+ getString(R.string.twitter_post_text4);
		((TextView) findViewById(R.id.revieew)).setText(tweet);

		Button sendBtn = (Button) findViewById(R.id.button1);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, tweet);
				ResolveInfo twitterApp = null;
				// The loop does not stop at a match, so if the Twitter package has several
				// activities accepting the share, the last one in query order is used.
				for (ResolveInfo ri : getPackageManager().queryIntentActivities(intent, 0)) {
					if (ri.activityInfo.packageName.equals(Utility.Tools_Twitter[0]))
						twitterApp = ri;
				}
				if (twitterApp != null) {
					intent.setClassName(Utility.Tools_Twitter[0], twitterApp.activityInfo.name);
				} else {
					// Uri.encode escapes spaces and reserved characters, so the whole tweet stays
					// inside the one text query parameter.
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
							"https://twitter.com/intent/tweet?text=" + Uri.encode(tweet)));
				}
				startActivity(intent);
				// finish runs right after the hand-off, so back from Twitter or the browser does
				// not return to this screen.
				finish();
			}
		});
	}
}
