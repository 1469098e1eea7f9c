package com.wellaren.context;

import android.app.Application;

import com.wellaren.manager.ConfigManager;
import com.wellaren.manager.ForumPreferences;
import com.wellaren.manager.ForumStore;

/**
 * The application: holds the settings, the forum store and the forum preferences.
 */
public class ApplicationContext extends Application {

	public ConfigManager configManager;
	public ForumStore forumStore;
	public ForumPreferences forumPreferences;

	@Override
	public void onCreate() {
		super.onCreate();
		configManager = new ConfigManager(this);
		forumStore = new ForumStore(configManager.config.ForumModules);
		forumPreferences = new ForumPreferences(this);
	}
}
