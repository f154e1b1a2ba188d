/*
 * Stand-in for the Google ads SDK, an ad service that is not rebuilt here: it serves no ads and
 * only lets the app's code run.
 */
package com.google.ads;

public interface Ad {
}
