package com.valtevio;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
