package com.brilatra.rainbow.diamonds;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
