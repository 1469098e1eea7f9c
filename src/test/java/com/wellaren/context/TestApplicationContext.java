package com.wellaren.context;

import com.facebook.soloader.SoLoader;

/**
 * The application as Robolectric starts it (it takes Test + the manifest's class by that name):
 * SoLoader in test mode, as the host has no native library folder for it.
 */
public class TestApplicationContext extends ApplicationContext {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
