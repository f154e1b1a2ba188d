/*
 * Stand-in for the Facebook SDK, a sign-in and share service that is not rebuilt here. Nobody
 * signs in; a share goes to an installed Facebook app, and only that app can complete it.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

/** A plain button for the layout; it signs no one in. */
public class LoginButton extends Button {

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSessionStatusCallback(Session.StatusCallback callback) {
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
	}
}
