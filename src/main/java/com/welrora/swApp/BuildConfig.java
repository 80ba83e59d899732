package com.welrora.swApp;

public final class BuildConfig
{
	public final static boolean DEBUG = true;
}
