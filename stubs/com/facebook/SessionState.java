/*
 * Stand-in for the Facebook SDK, a sign-in and share service that is not rebuilt here. Nobody
 * signs in; a share goes to an installed Facebook app, and only that app can complete it.
 */
package com.facebook;

public enum SessionState {
	OPENED_TOKEN_UPDATED
}
