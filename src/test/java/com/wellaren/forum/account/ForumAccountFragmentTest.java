/*
 * Drives the account screen end to end through MainActivity. Each test starts a local ForumServer
 * on the port of the first module's URL, seeds client credentials through ForumPreferences when
 * needed, launches the activity with Robolectric and reads the cards' header and row labels
 * through Screens. Between launches, tests change the shared module, its config and the settings
 * to switch cases. They then check started intents, request codes, menu state, background colours
 * and avatar pixels. tearDown stops the server after every test, so a test that stops it midway
 * starts a new one before returning.
 */
package com.wellaren.forum.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import com.the.mining.cloud.R;
import com.wellaren.Screens;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.model.forum.ForumUser;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The account screen's jobs through MainActivity, against the stand-in forum server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumAccountFragmentTest {

	/**
	 * Expected card texts in the order Screens.texts returns them: the header title first, then
	 * each row label.
	 */
	private static final List<String> SIGNED_OUT = asList("Account", "Sign in", "Sign up");
	/**
	 * The account card for alice-client with the right secret on a module that supports messages
	 * and conversations.
	 */
	private static final List<String> ALICE = asList("Alice", "Messages", "Conversations", "Profile", "Sign out");
	/**
	 * The forum card without its People row.
	 */
	private static final List<String> NO_PEOPLE = asList("Forum", "Statistics");

	private ApplicationContext app;
	private ForumModule module;
	private ForumServer server;
	private MainActivity activity;
	private ForumAccountFragment fragment;

	@Before
	public void setUp() throws IOException {
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		module = app.configManager.config.ForumModules.get(0);
		startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void startServer() throws IOException {
		// Binding to the port in the module URL makes the app's requests reach this server, which
		// listens on the loopback address only.
		server = ForumServer.start(Uri.parse(module.url).getPort());
	}

	/**
	 * Stores the credentials the app reads at launch; the client id is fixed, so passing "wrong"
	 * gives a known client with a refused secret.
	 */
	private void signIn(final String clientSecret) {
		app.forumPreferences.setClientId(module, "alice-client");
		app.forumPreferences.setClientSecret(module, clientSecret);
	}

	// starts the app; the account card once loaded
	private List<String> launch() throws InterruptedException {
		// setup runs the lifecycle through resume, so onCreate has committed the fragment; each
		// call builds a new activity and fragment, and these fields always hold the latest launch.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity adds just this one fragment, in android.R.id.content.
		fragment = (ForumAccountFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// Loading runs off the main thread, so cards are read only once the progress view is GONE.
		Screens.awaitCards(activity);
		return account();
	}

	private List<String> account() {
		return Screens.texts(activity, R.id.card_account);
	}

	private List<String> forum() {
		return Screens.texts(activity, R.id.card_forum);
	}

	/**
	 * A label's index in Screens.texts is also the row's child index; an absent label gives -1,
	 * getChildAt returns null and the click fails with a NullPointerException.
	 */
	private void tap(final int cardId, final String label) {
		((ViewGroup) activity.findViewById(cardId)).getChildAt(Screens.texts(activity, cardId).indexOf(label))
				.performClick();
	}

	// the next started screen, with the module id
	private Intent started(final String screen) {
		// getNextStartedActivity removes the oldest recorded start, so successive calls check
		// screens in tap order.
		final Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.wellaren.activity.forum.Forum" + screen + "Activity", intent.getComponent().getClassName());
		// Defaulting to 0 makes a missing extra fail, since the first module's id is 1.
		assertEquals(1, intent.getLongExtra("ARG_MODULE_ID", 0));
		return intent;
	}

	private static int middle(final Bitmap bitmap) {
		// Integer division picks the centre, e.g. pixel (50, 50) of a 101x101 bitmap.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	// the colour in the middle of the account card's avatar as drawn
	private int avatar() throws InterruptedException {
		// awaitAvatar waits for Fresco's image and its fade, so the sampled pixel is the final
		// image and not a placeholder or a mid-fade blend.
		return middle(Screens.draw(Screens.awaitAvatar(activity)));
	}

	private int drawable(final int id) {
		return middle(BitmapFactory.decodeResource(app.getResources(), id));
	}

	@Test
	public void opensLightOrDarkLayout() throws Exception {
		assertEquals(SIGNED_OUT, launch());
		assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
		// With the shipped settings the root background is light grey.
		assertEquals(0xFFEEEEEE, ((ColorDrawable) fragment.getView().getBackground()).getColor());

		// Config is read at each launch, so a relaunch after this change shows the dark layout
		// without a new application.
		app.configManager.config.PrimaryBgColor = "DARK";
		launch();
		assertEquals(0xFF212121, ((ColorDrawable) fragment.getView().getBackground()).getColor());
		// Signed out on the dark layout, the avatar is the dark default drawable.
		assertEquals(drawable(R.drawable.default_avatar_dark), avatar());
	}

	@Test
	public void syncSessionRestoresCredentials() throws Exception {
		signIn("alice-secret");
		assertEquals(ALICE, launch());
		// A launch also loads the forum config from the server, here with sign-up enabled.
		assertEquals("1", module.config.signUpEnabled);
		// Launch copies the stored credentials into ForumStore.
		assertEquals("alice-client", app.forumStore.clientId);
	}

	@Test
	public void refusedCredentialsOrStoppedServerLeaveCardsSignedOut() throws Exception {
		// A wrong secret makes /user answer 401, so getInputStream throws in loadUser; one error
		// is logged and the card stays signed out.
		signIn("wrong");
		assertEquals(SIGNED_OUT, launch());
		assertEquals(1, ShadowLog.getLogsForTag("ErrorLogger").size());

		server.stop();
		// Clears the config from the first launch, so the second launch has to fetch it from the
		// stopped server.
		module.config = null;
		// Without a config, the Sign up row is not offered.
		assertEquals(asList("Account", "Sign in"), launch());
		// Each failed launch logs once, so the count goes from 1 to 2.
		assertEquals(2, ShadowLog.getLogsForTag("ErrorLogger").size());
		// tearDown stops whatever server the field holds, so a fresh one is started here.
		startServer();
	}

	@Test
	public void signedOutCardOffersSignUpOnlyWhenEnabled() throws Exception {
		assertEquals(SIGNED_OUT, launch());
		// Signed out on the light layout, the avatar is the light default drawable.
		assertEquals(drawable(R.drawable.default_avatar_light), avatar());

		// Only "1" enables sign-up; the test expects the relaunch to reuse this loaded config
		// instead of fetching it again.
		module.config.signUpEnabled = "0";
		assertEquals(asList("Account", "Sign in"), launch());
	}

	@Test
	public void signedInCardShowsMemberAndSupportedRows() throws Exception {
		signIn("alice-secret");
		assertEquals(ALICE, launch());
		// The avatar is served from the server's avatars folder, so it is compared with the same
		// PNG file.
		assertEquals(middle(BitmapFactory.decodeFile("stubs/forumserver/avatars/alice.png")), avatar());

		// Module flags are read at each launch; without messages and conversations, those two rows
		// drop.
		module.messages = false;
		module.conversations = false;
		assertEquals(asList("Alice", "Profile", "Sign out"), launch());
	}

	@Test
	public void forumCardShowsPeopleByTheRules() throws Exception {
		launch();
		assertEquals(NO_PEOPLE, forum());
		final View header = ((ViewGroup) activity.findViewById(R.id.card_forum)).getChildAt(0);
		// Unlike the account card, the forum card's header shows no icon.
		assertEquals(View.GONE, header.findViewById(R.id.card_header_ico).getVisibility());

		// People shows only when the forum reports members visible with "1" and the module does
		// not hide them.
		module.config.membersVisible = "1";
		launch();
		assertEquals(asList("Forum", "People", "Statistics"), forum());
		module.peopleHidden = true;
		launch();
		assertEquals(NO_PEOPLE, forum());

		// signed in without a config
		module.peopleHidden = false;
		// With the server stopped, the launch cannot fetch a config, so it stays null.
		module.config = null;
		// An empty ForumUser makes isSignedIn true without a call to the server.
		module.user = new ForumUser();
		server.stop();
		launch();
		assertEquals(NO_PEOPLE, forum());
		startServer();
	}

	@Test
	public void rowTapsStartScreens() throws Exception {
		launch();
		tap(R.id.card_account, "Sign in");
		// Sign-in and sign-up start for result with codes 3 and 7, the codes
		// MainActivity.onActivityResult reacts to.
		assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		started("SignIn");
		tap(R.id.card_account, "Sign up");
		assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		started("SignUp");
		tap(R.id.card_forum, "Statistics");
		started("Statistics");

		signIn("alice-secret");
		launch();
		tap(R.id.card_account, "Messages");
		started("Message");
		tap(R.id.card_account, "Conversations");
		started("Conversation");
		tap(R.id.card_forum, "People");
		started("People");
		tap(R.id.card_account, "Profile");
		final Intent profile = started("Profile");
		assertEquals("Alice", profile.getStringExtra("ARG_USER_NAME"));
		// The profile screen receives the member's id as the server gives it, 7 for Alice.
		assertEquals(7, profile.getLongExtra("ARG_USER_ID", 0));
	}

	@Test
	public void signOutAsksThenClearsSession() throws Exception {
		// With guest search off, the search item's visibility follows the sign-in state.
		module.guestSearch = false;
		signIn("alice-secret");
		launch();
		tap(R.id.card_account, "Sign out");
		// The negative button cancels, so the card and the search item stay signed in.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(ALICE, account());
		assertTrue(fragment.searchMenuItem.isVisible());

		tap(R.id.card_account, "Sign out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Sign-out finishes in the background, so the test waits for the card to turn signed out.
		Screens.await(() -> account().equals(SIGNED_OUT));
		assertEquals(SIGNED_OUT, account());
		assertNull(app.forumPreferences.getClientSecret(module));
		// Sign-out clears both the stored preferences and the store's in-memory credentials.
		assertNull(app.forumStore.clientId);
		assertFalse(fragment.searchMenuItem.isVisible());
		app.forumStore.setClientCredentials("alice-client", "alice-secret");
		// The server now refuses this client, so even restored credentials make loadUser throw on
		// the 401.
		assertThrows(IOException.class, () -> app.forumStore.loadUser(1));
	}

	@Test
	public void refreshReloadsCardsUnlessLoading() throws Exception {
		launch();
		// Credentials are stored after launch, so only the refresh can bring in Alice.
		signIn("alice-secret");
		// loadTask is private, so reflection reads it to tell whether a refresh started a new
		// task.
		final Field task = ForumAccountFragment.class.getDeclaredField("loadTask");
		task.setAccessible(true);
		final Object first = task.get(fragment);
		final View refresh = activity.findViewById(R.id.menu_refresh);
		refresh.performClick();
		final Object second = task.get(fragment);
		// This second tap comes while the first reload is still loading and must keep the same
		// task.
		refresh.performClick();
		assertNotSame(first, second);
		assertSame(second, task.get(fragment));
		Screens.awaitCards(activity);
		assertEquals(ALICE, account());
	}

	@Test
	public void signInResultReloadsCardsAndMenu() throws Exception {
		// With guest search off, the search item appears only after sign-in.
		module.guestSearch = false;
		launch();
		assertFalse(fragment.searchMenuItem.isVisible());
		tap(R.id.card_account, "Sign in");
		signIn("alice-secret");
		// Delivers RESULT_OK for the sign-in request, which makes MainActivity reload the menu and
		// pass the result on to the fragment.
		shadowOf(activity).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, null);
		Screens.await(() -> account().equals(ALICE));
		assertEquals(ALICE, account());
		assertTrue(fragment.searchMenuItem.isVisible());
	}

	@Test
	public void searchSubmitsQuery() throws Exception {
		launch();
		assertTrue(fragment.searchMenuItem.isVisible());
		assertEquals(R.drawable.ic_search_white_24dp, shadowOf(fragment.searchMenuItem.getIcon()).getCreatedFromResId());
		final SearchView search = (SearchView) fragment.searchMenuItem.getActionView();
		assertEquals("Search the forum", search.getQueryHint());
		fragment.searchMenuItem.expandActionView();
		// Submitting with true fires the query listener, which the test expects to start the
		// search screen and collapse the item.
		search.setQuery("rules", true);
		assertEquals("rules", started("Search").getStringExtra("ARG_SEARCH_QUERY"));
		assertFalse(fragment.searchMenuItem.isActionViewExpanded());
	}

	@Test
	public void searchItemBlackOnLightBarHiddenForGuests() throws Exception {
		// By the rule in ColorUtils.getContrastColor, #FFFFFF has brightness
		// (299+587+114)*255/1000 = 255, which is not below 128, so it gets black; the black search
		// icon is expected.
		app.configManager.config.ActionBarBgColor = "#FFFFFF";
		launch();
		assertEquals(R.drawable.ic_search_black_24dp, shadowOf(fragment.searchMenuItem.getIcon()).getCreatedFromResId());

		module.guestSearch = false;
		launch();
		// When signed out with guest search off, the search item is hidden.
		assertFalse(fragment.searchMenuItem.isVisible());
	}
}
