package com.wellaren;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.the.mining.cloud.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumModule;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, not a test: starts the stand-in forum server, launches MainActivity as Android
 * does, prints what the cards and the menu show and writes target/start.png. With
 * -Dsignin=clientId:clientSecret it starts signed in, as a finished sign-in leaves the preferences.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		final ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
		final ForumModule module = app.configManager.config.ForumModules.get(0);
		final ForumServer server = ForumServer.start(Uri.parse(module.url).getPort());
		final String signin = System.getProperty("signin");
		if (signin != null) {
			app.forumPreferences.setClientId(module, signin.split(":")[0]);
			app.forumPreferences.setClientSecret(module, signin.split(":")[1]);
		}

		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.awaitCards(activity);
		// the avatar loads after the cards
		Screens.awaitAvatar(activity);
		System.out.println("Account card: " + Screens.texts(activity, R.id.card_account));
		System.out.println("Forum card: " + Screens.texts(activity, R.id.card_forum));
		for (final int item : new int[] { R.id.menu_search, R.id.menu_refresh }) {
			final View view = activity.findViewById(item);
			System.out.println("Menu " + app.getResources().getResourceEntryName(item) + ": "
					+ (view != null && view.isShown() ? "shown" : "hidden"));
		}

		try (OutputStream out = new FileOutputStream("target/start.png")) {
			Screens.draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
		server.stop();
	}
}
