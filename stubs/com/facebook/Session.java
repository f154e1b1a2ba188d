/*
 * Stand-in for the Facebook SDK, a sign-in and share service that is not rebuilt here. Nobody
 * signs in; a share goes to an installed Facebook app, and only that app can complete it.
 */
package com.facebook;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		public NewPermissionsRequest(Activity activity, String... permissions) {
		}
	}

	/** No one signs in here, so there is never an active session. */
	public static Session getActiveSession() {
		return null;
	}

	public boolean isOpened() {
		return false;
	}

	public List<String> getPermissions() {
		return Collections.emptyList();
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
	}
}
