package com.wellaren.context;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.wellaren.manager.ConfigManager;
import com.wellaren.manager.ForumPreferences;
import com.wellaren.manager.ForumStore;

/**
 * The application: starts Fresco and holds the settings, the forum store and the forum preferences.
 */
public class ApplicationContext extends Application {

	public ConfigManager configManager;
	public ForumStore forumStore;
	public ForumPreferences forumPreferences;

	@Override
	public void onCreate() {
		super.onCreate();
		// Fresco's Java memory and transcoder, so the image pipeline needs none of its native libraries
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
		configManager = new ConfigManager(this);
		forumStore = new ForumStore(configManager.config.ForumModules);
		forumPreferences = new ForumPreferences(this);
	}
}
