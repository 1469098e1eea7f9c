/*
 * Loads the settings once, when constructed, into a Config that ApplicationContext builds the
 * forum store from and MainActivity reads the action bar colour and first module from.
 */
package com.wellaren.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.the.mining.cloud.R;
import com.wellaren.model.forum.ForumModule;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads the app's settings, shipped in res/raw/settings.json.
 */
public final class ConfigManager {

	public final Config config;

	public ConfigManager(final Context context) {
		try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.settings),
				StandardCharsets.UTF_8)) {
			// Gson fills fields whose names match the JSON keys exactly, such as ForumModules; a
			// missing key leaves its field null.
			this.config = new Gson().fromJson(reader, Config.class);
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public static final class Config {
		// "DARK" or "LIGHT"
		public String PrimaryBgColor;
		// a colour for Color.parseColor
		public String ActionBarBgColor;
		public List<ForumModule> ForumModules;
	}
}
