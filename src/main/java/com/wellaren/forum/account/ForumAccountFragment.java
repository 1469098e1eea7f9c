/*
 * Shows a forum module's account screen as two cards, one with sign-in and sign-up rows or, once
 * signed in, messages, conversations, profile and sign-out, and one with people and statistics
 * rows. onActivityCreated reads the module id, hides both cards and starts LoadCardsTask, which
 * loads the module's config and user in the background if they are missing, then builds fresh
 * cards on the main thread and fades out the progress bar. The refresh menu item and a result with
 * request code 111 rerun that task, and a submitted search opens a search activity. Sign-out
 * clears the stored user and credentials, then AccountLoadTask clears the store session and starts
 * LoadCardsTask again. All inner cards read the shared forumModule when they build their rows.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.BaseFragment;
import com.wellaren.manager.ForumStore;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.task.BaseAsyncTask;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.the.mining.cloud.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the search view's query and close listener, so search input from the options
 * menu comes back to this fragment.
 */
public final class ForumAccountFragment extends BaseFragment implements SearchView.OnCloseListener,
		SearchView.OnQueryTextListener {

	/**
	 * Set in onCreate; every later callback and inner class reads it, so nothing here may run
	 * before onCreate.
	 */
	protected ApplicationContext appContext;
	protected MenuItem searchMenuItem = null;
	/**
	 * Keys the forum store lookups and is passed as ARG_MODULE_ID to every activity this screen
	 * launches.
	 */
	protected long moduleId;
	private SearchView searchView;
	/**
	 * Holds the most recent LoadCardsTask; the refresh handler checks its status so that only one
	 * refresh runs at a time.
	 */
	private LoadCardsTask loadTask;
	/**
	 * The store's module object; the cards read its config, user and sign-in state when built, and
	 * sign-out sets its user to null.
	 */
	private ForumModule forumModule;

	private CardViewNative accountCard;
	private CardViewNative statisticsCard;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this call onCreateOptionsMenu is never invoked, and no search or refresh items
		// appear.
		setHasOptionsMenu(true);
		this.appContext = (ApplicationContext) getActivity().getApplicationContext();

	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
			return inflater.inflate(R.layout.forum_account_dark, null);
		} else {
			return inflater.inflate(R.layout.forum_account_light, null);
		}
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The arguments must carry ARG_MODULE_ID; the module is then fetched once and kept for the
		// fragment's lifetime.
		this.moduleId = getArguments().getLong("ARG_MODULE_ID");
		this.forumModule = appContext.forumStore.getModule(moduleId);

		// The cards are looked up in the activity's view tree, so the fragment's layout must
		// already be attached when this runs.
		this.accountCard = (CardViewNative) getActivity().findViewById(R.id.card_account);
		// Both cards stay hidden until LoadCardsTask.onPostExecute gives them content and makes
		// them visible.
		accountCard.setVisibility(View.GONE);
		this.statisticsCard = (CardViewNative) getActivity().findViewById(R.id.card_forum);
		statisticsCard.setVisibility(View.GONE);

		loadTask = new LoadCardsTask();
		loadTask.execute(new Void[0]);

	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_browse_option_menu, menu);

		try {
			final MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh);

			searchMenuItem = menu.findItem(R.id.menu_search);

			// Search is offered to guests only when the module allows guest search, and only when
			// the host is MainActivity. Any exception in this block, including a null module, is
			// logged by the outer catch, and the menu stays as inflated.
			if ((forumModule.supportsGuestSearch() || forumModule.isSignedIn()) && getActivity() instanceof MainActivity) {
				searchMenuItem.setVisible(true);

				// Associate searchable configuration with the SearchView
				searchView = (SearchView) searchMenuItem.getActionView();
				try {
					searchView.setIconifiedByDefault(true);
					searchView.setQueryHint(this.getString(R.string.search_hint));
					// The searchable configuration comes from the hosting activity's component.
					// When no SearchManager is returned, the view gets no searchable info, but
					// both listeners are still attached below.
					final SearchManager searchManager = (SearchManager) appContext
							.getSystemService(Context.SEARCH_SERVICE);
					if (searchManager != null) {
						final SearchableInfo info = searchManager.getSearchableInfo(getActivity()
								.getComponentName());
						searchView.setSearchableInfo(info);
					}

					searchView.setOnQueryTextListener(this);
					searchView.setOnCloseListener(this);
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}

				// white icons where the action bar color calls for a white contrast color
				if (ColorUtils.getContrastColor(Color.parseColor(appContext.configManager.config.ActionBarBgColor)) == Color.WHITE) {
					refreshMenuItem.setIcon(R.drawable.ic_refresh_white_24dp);
					searchMenuItem.setIcon(R.drawable.ic_search_white_24dp);
				} else {
					refreshMenuItem.setIcon(R.drawable.ic_refresh_black_24dp);
					searchMenuItem.setIcon(R.drawable.ic_search_black_24dp);
				}
			} else {
				// When search is hidden the icons are not recolored, so the refresh icon keeps its
				// menu default.
				searchMenuItem.setVisible(false);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_refresh:

			// A refresh is ignored while a previous task is still pending or running; a new one
			// starts only when there is none or the last has FINISHED.
			if (loadTask == null || loadTask.status == BaseAsyncTask.TaskStatus.FINISHED) {
				loadTask = new LoadCardsTask();
				loadTask.execute(new Void[0]);
			}
			break;
		}
		// Every item, refresh included, still falls through to the superclass, and its return
		// value is used.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 111 rebuilds the cards whatever the resultCode is; every other request code
		// is ignored here.
		case 111:
			loadTask = new LoadCardsTask();
			loadTask.execute(new Void[0]);
			break;
		}
	}

	@Override
	public final boolean onClose() {
		// Returning false leaves closing the search view to its default behavior.
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		// The query and module id travel as extras; the action view is collapsed after launch so
		// the search field closes.
		final Intent i = new Intent(appContext, ForumSearchActivity.class);
		i.putExtra("ARG_MODULE_ID", moduleId);
		i.putExtra("ARG_SEARCH_QUERY", query);
		appContext.startActivity(i);
		searchMenuItem.collapseActionView();
		return true;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		// Returning false lets the SearchView apply its default handling to each text change.
		return false;
	}

	/**
	 * The background step returns a Boolean success flag. onPostExecute ignores that flag and
	 * rebuilds both cards either way, so after a failed sync the cards show whatever state the
	 * module already had.
	 */
	private final class LoadCardsTask extends BaseAsyncTask {
		@Override
		protected final Object doInBackground() {
			return syncSession();
		}

		private Boolean syncSession() {
			try {
				// The config and the user are each fetched only when absent, so a refresh does not
				// refetch a config or user that is already loaded.
				if (forumModule.config == null) {
					appContext.forumStore.loadConfig(moduleId);
				}

				if (forumModule.user == null) {
					// Client credentials are copied from preferences into the store only when the
					// store reports none, and this happens before loadUser, which runs after them.
					if (!appContext.forumStore.hasClientCredentials()) {
						final String clientId = appContext.forumPreferences.getClientId(forumModule);
						final String clientSecret = appContext.forumPreferences.getClientSecret(forumModule);
						appContext.forumStore.setClientCredentials(clientId, clientSecret);
					}
					appContext.forumStore.loadUser(moduleId);
				}
			} catch (final Exception ex) {
				// Any failure in either load is logged and reported as false instead of
				// propagating.
				ErrorLogger.log(ex);
				return false;
			}
			return true;
		}

		@Override
		protected final void onPostExecute(Object results) {
			// The task can finish after the fragment has been detached; in that case nothing is
			// touched, and the progress bar is left as it was.
			if (isAdded()) {
				AccountCard accountData = new AccountCard(appContext);
				accountData.init();
				// On the first load the card is set into the view; on later loads replaceCard
				// swaps it in the existing view.
				if (accountCard.getCard() == null) {
					accountCard.setCard(accountData);
				} else {
					accountCard.replaceCard(accountData);
				}
				accountCard.setVisibility(View.VISIBLE);
				StatisticsCard cardData = new StatisticsCard(appContext);
				cardData.init();
				if (statisticsCard.getCard() == null) {
					statisticsCard.setCard(cardData);
				} else {
					statisticsCard.replaceCard(cardData);
				}
				statisticsCard.setVisibility(View.VISIBLE);

				// Hide Progress
				try {
					// The bar fades out and HideProgressListener hides it when the fade ends. A
					// missing progress view throws inside this try and is only logged.
					if (getView() != null) {
						final ProgressBar progress = (ProgressBar) getView().findViewById(R.id.progress);
						final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
						anim.setAnimationListener(new HideProgressListener(progress));
						progress.startAnimation(anim);
					}
				} catch (Exception e2) {
					ErrorLogger.log(e2);
				}
			}
		}

		@Override
		protected final void onCancelled() {
		}

		@Override
		protected final void onPreExecute() {
			try {
				// getView() is null before the view exists; the resulting exception is logged, and
				// the bar is simply not shown.
				ProgressBar progress = (ProgressBar) getView().findViewById(R.id.progress);
				progress.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * A view animation does not change the view's visibility, so without this listener the bar
	 * would be shown again once the fade finished.
	 */
	final class HideProgressListener implements Animation.AnimationListener {
		private ProgressBar progress;

		public HideProgressListener(final ProgressBar progress) {
			this.progress = progress;
		}

		@Override
		public final void onAnimationStart(final Animation arg0) {
		}

		@Override
		public final void onAnimationRepeat(final Animation arg0) {
		}

		@Override
		public final void onAnimationEnd(final Animation arg0) {
			// Called once the fade has finished, this finally removes the bar from layout.
			progress.setVisibility(View.GONE);
		}
	}

	public final class AccountCard extends CardWithList {

		private List<ListObject> items;

		public AccountCard(final Context context) {
			super(context);
		}

		@Override
		protected final CardHeader initCardHeader() {

			// Add Header
			AccountCardHeader header = new AccountCardHeader(mContext);
			// The user name and avatar appear only when signed in with a non-empty name; otherwise
			// iconUrl stays null, and the header draws the default avatar.
			if (forumModule.isSignedIn() && !TextUtils.isEmpty(forumModule.user.userName)) {
				header.mTitle = forumModule.user.userName;
				header.iconUrl = forumModule.user.avatarUrl;
			} else {
				header.mTitle = getString(R.string.account);
			}

			return header;
		}

		@Override
		protected final void initCard() {
			setUseEmptyView(false);
		}

		@Override
		protected final List<ListObject> initChildren() {

			// Rows depend on sign-in state. For example, a guest on a module whose signUpEnabled
			// is "1" gets Sign in and Sign up. A signed-in user on a module that supports messages
			// and conversations gets Messages, Conversations, Profile and Sign out.
			items = new ArrayList<ListObject>();

			if (!forumModule.isSignedIn()) {
				AccountCardItem mCard0 = new AccountCardItem(this);
				mCard0.label = getString(R.string.sign_in);
				mCard0.actionKey = "SIGNIN";
				mCard0.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(mCard0);
			}

			// Sign-up is shown only when the flag is exactly "1"; a null config or a null flag
			// hides it.
			if (!forumModule.isSignedIn()
					&& (forumModule.config != null && forumModule.config.signUpEnabled != null
							&& forumModule.config.signUpEnabled.equals("1"))) {
				AccountCardItem mCard1 = new AccountCardItem(this);
				mCard1.label = getString(R.string.sign_up);
				mCard1.actionKey = "SIGNUP";
				mCard1.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(mCard1);
			}

			if (forumModule.isSignedIn() && forumModule.supportsMessages()) {
				AccountCardItem mCard2 = new AccountCardItem(this);
				mCard2.label = getString(R.string.messages);
				mCard2.actionKey = "MESSAGE";
				mCard2.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(mCard2);
			}

			if (forumModule.isSignedIn() && forumModule.supportsConversations()) {
				AccountCardItem mCard3 = new AccountCardItem(this);
				mCard3.label = getString(R.string.conversations);
				mCard3.actionKey = "CONVERSATION";
				mCard3.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(mCard3);
			}

			if (forumModule.isSignedIn()) {
				AccountCardItem mCard7 = new AccountCardItem(this);
				mCard7.label = getString(R.string.profile);
				mCard7.actionKey = "PROFILE";
				mCard7.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				items.add(mCard7);
			}

			if (forumModule.isSignedIn()) {
				AccountCardItem mCard8 = new AccountCardItem(this);
				mCard8.label = getString(R.string.sign_out);
				mCard8.actionKey = "SIGNOUT";
				mCard8.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(mCard8);
			}

			return items;
		}

		@Override
		public final View setupChildView(final ListObject item, final View view) {
			TextView title = (TextView) view.findViewById(R.id.row_label);
			TextView summary = (TextView) view.findViewById(R.id.row_value);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);

			AccountCardItem card = (AccountCardItem) item;

			title.setText(card.label);
			summary.setText(card.value);
			icon.setImageResource(card.iconRes);
			// The same semi-transparent tint is used in both themes: alpha 200 over RGB 60, 178,
			// 239.
			icon.setColorFilter(Color.argb(200, 60, 178, 239));

			return view;
		}

		@Override
		public final int getChildLayoutId() {
			// Uses the same DARK test as the fragment's layout, so the row theme matches the
			// screen theme.
			if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}

		}

		public final class AccountCardHeader extends CardHeader {

			public String iconUrl;

			public AccountCardHeader(final Context context) {
				// Both card headers inflate this one header layout and fill the same icon and
				// title views.
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public final void setupInnerViewElements(final View view) {
				if (view != null) {
					SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
					if (draweeView != null) {
						try {
							// With no URL, a theme-matched default avatar resource is loaded;
							// otherwise the image is requested from the parsed URL. Animation
							// autoplay is off in every case, and the old controller is handed over
							// for reuse.
							if (TextUtils.isEmpty(iconUrl)) {
								if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
									draweeView.setController(Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_dark).build())
											.setAutoPlayAnimations(false).setOldController(draweeView.getController()).build());
								} else {
									draweeView.setController(Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_light).build())
											.setAutoPlayAnimations(false).setOldController(draweeView.getController()).build());
								}
							} else {
								draweeView.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(iconUrl)).build())
										.setAutoPlayAnimations(false).setOldController(draweeView.getController()).build());
							}
						} catch (Exception ex) {
							// A failed image setup is only logged; the title below is still filled
							// in.
							ErrorLogger.log(ex);
						}
					}

					TextView title = (TextView) view.findViewById(R.id.card_header_title);
					if (title != null) {
						title.setText(mTitle);
						if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
							title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
						} else {
							title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
						}
					}
				}

			}
		}

		/**
		 * Clicks are dispatched on actionKey, so each key set in initChildren must exactly match a
		 * branch here.
		 */
		public final class AccountCardItem extends DefaultListObject {

			public String label;
			public String value;
			public int iconRes;
			public String actionKey;

			public AccountCardItem(final Card parent) {
				super(parent);

				setOnItemClickListener(new OnItemClickListener() {
					@Override
					public final void onItemClick(final ListObject item) {
						AccountCardItem card = (AccountCardItem) item;
						if (card.actionKey.equals("MESSAGE")) {
							final Intent i = new Intent(appContext, ForumMessageActivity.class);
							i.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(i);
						} else if (card.actionKey.equals("CONVERSATION")) {
							final Intent i = new Intent(appContext, ForumConversationActivity.class);
							i.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(i);
						} else if (card.actionKey.equals("SETTINGS")) {
							final Intent i = new Intent(appContext, ForumSettingsActivity.class);
							i.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(i);
						} else if (card.actionKey.equals("PEOPLE")) {
							final Intent i = new Intent(appContext, ForumPeopleActivity.class);
							i.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(i);
						} else if (card.actionKey.equals("PROFILE")) {
							// Sign-in is checked again at click time, because the module's user
							// can be cleared between building the row and the click.
							if (forumModule.isSignedIn()) {
								final Intent i = new Intent(appContext, ForumProfileActivity.class);
								i.putExtra("ARG_MODULE_ID", moduleId);
								i.putExtra("ARG_USER_NAME", forumModule.user.userName);
								i.putExtra("ARG_USER_ID", forumModule.user.userId);
								appContext.startActivity(i);
							}
						} else if (card.actionKey.equals("SIGNIN")) {
							final Intent i = new Intent(appContext, ForumSignInActivity.class);
							i.putExtra("ARG_MODULE_ID", moduleId);
							// Sign-in and sign-up are started through the hosting activity with
							// request codes 3 and 7, so their results are delivered to that
							// activity's onActivityResult.
							getActivity().startActivityForResult(i, 3);
						} else if (card.actionKey.equals("SIGNUP")) {
							final Intent i = new Intent(appContext, ForumSignUpActivity.class);
							i.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(i, 7);
						} else if (card.actionKey.equals("SIGNOUT")) {
							// Sign-out asks for confirmation first; the No button passes a null
							// listener, which just dismisses the dialog.
							new AlertDialog.Builder(getActivity())
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setMessage(getString(R.string.sign_out_prompt))
									.setPositiveButton(getString(R.string.yes),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// The user and stored credentials are cleared on the
													// main thread. AccountLoadTask then clears the store
													// session in the background, and the menu is
													// reloaded at once without waiting for it; the cast
													// requires the host to be MainActivity.
													forumModule.user = null;
													appContext.forumPreferences.setClientId(forumModule, null);
													appContext.forumPreferences.setClientSecret(forumModule, null);
													AccountLoadTask loadTask = new AccountLoadTask();
													loadTask.execute(new Void[0]);
													((MainActivity) getActivity()).reloadMenu();
												}
											}).setNegativeButton(getString(R.string.no), null).show();
						}
					}
				});
			}
		}

	}

	/**
	 * Clears the store session off the main thread and nulls the store's client credentials to
	 * match the preferences cleared on sign-out, then loads the cards again, signed out.
	 */
	private final class AccountLoadTask extends BaseAsyncTask {
		/**
		 * Set from clearSession's result in doInBackground.
		 */
		private boolean sessionCleared;

		@Override
		protected final Object doInBackground() {
			sessionCleared = appContext.forumStore.clearSession(moduleId);
			ForumStore store = appContext.forumStore;
			store.clientId = null;
			store.clientSecret = null;
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			try {
				// The cards are rebuilt only if the fragment is still attached. Because the
				// module's user is now null, LoadCardsTask's sync calls loadUser again before the
				// cards are drawn.
				if (isAdded()) {
					loadTask = new LoadCardsTask();
					loadTask.execute(new Void[0]);
				}
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected final void onCancelled() {
		}

		@Override
		protected final void onPreExecute() {
		}
	}

	public final class StatisticsCard extends CardWithList {

		private List<ListObject> items;

		public StatisticsCard(final Context context) {
			super(context);
		}

		@Override
		protected final CardHeader initCardHeader() {

			// Add Header
			StatisticsCardHeader header = new StatisticsCardHeader(mContext);
			// Always titled with the forum label; the header's iconUrl is never given a value
			// here.
			header.mTitle = getString(R.string.forum);

			return header;
		}

		@Override
		protected final void initCard() {
			setUseEmptyView(false);
		}

		@Override
		protected final List<ListObject> initChildren() {

			items = new ArrayList<ListObject>();

			// People appears only when a config exists, people are not hidden, and either
			// membersVisible is "1" or the user is signed in. For example, a guest with
			// membersVisible "0" sees only Statistics, while the same module signed in sees People
			// and Statistics.
			if (forumModule.config != null && !forumModule.isPeopleHidden()
					&& (forumModule.config.membersVisible != null && forumModule.config.membersVisible.equals("1")
							|| forumModule.isSignedIn())) {
				StatisticsCardItem mCard2 = new StatisticsCardItem(this);
				mCard2.label = getString(R.string.people);
				mCard2.actionKey = "PEOPLE";
				mCard2.iconRes = R.drawable.ic_group_grey600_48dp;
				items.add(mCard2);
			}

			// Statistics is added unconditionally, so this card always has at least one row.
			StatisticsCardItem mCard1 = new StatisticsCardItem(this);
			mCard1.label = getString(R.string.statistics);
			mCard1.actionKey = "STATISTICS";
			mCard1.iconRes = R.drawable.ic_view_list_grey600_18dp;
			items.add(mCard1);

			return items;
		}

		@Override
		public final View setupChildView(final ListObject item, final View view) {
			TextView title = (TextView) view.findViewById(R.id.row_label);
			TextView summary = (TextView) view.findViewById(R.id.row_value);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);

			StatisticsCardItem card = (StatisticsCardItem) item;

			title.setText(card.label);
			summary.setText(card.value);
			icon.setImageResource(card.iconRes);
			icon.setColorFilter(Color.argb(200, 60, 178, 239));

			return view;
		}

		@Override
		public final int getChildLayoutId() {
			if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}

		}

		public final class StatisticsCardHeader extends CardHeader {

			public String iconUrl;

			public StatisticsCardHeader(final Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public final void setupInnerViewElements(final View view) {
				if (view != null) {
					SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
					if (draweeView != null) {
						// StatisticsCard.initCardHeader() never sets iconUrl, so this header shows no icon.
						if (TextUtils.isEmpty(iconUrl)) {
							// Unlike the account header, which falls back to a default avatar,
							// this header removes the icon view entirely when there is no URL.
							draweeView.setVisibility(View.GONE);
						} else {
							try {
								draweeView.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(iconUrl)).build())
										.setAutoPlayAnimations(false).setOldController(draweeView.getController()).build());
							} catch (Exception ex) {
								ErrorLogger.log(ex);
							}
						}
					}

					TextView title = (TextView) view.findViewById(R.id.card_header_title);
					if (title != null) {
						title.setText(mTitle);
						if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
							title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
						} else {
							title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
						}
					}
				}
			}
		}

		public final class StatisticsCardItem extends DefaultListObject {

			public String label;
			public String value;
			public int iconRes;
			public String actionKey;

			public StatisticsCardItem(final Card parent) {
				super(parent);

				setOnItemClickListener(new OnItemClickListener() {
					@Override
					public final void onItemClick(final ListObject item) {
						StatisticsCardItem card = (StatisticsCardItem) item;
						// Only STATISTICS and PEOPLE are handled, which are the two keys this
						// card's initChildren assigns; any other key does nothing.
						if (card.actionKey.equals("STATISTICS")) {
							final Intent i = new Intent(appContext, ForumStatisticsActivity.class);
							i.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(i);
						} else if (card.actionKey.equals("PEOPLE")) {
							final Intent i = new Intent(appContext, ForumPeopleActivity.class);
							i.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(i);
						}
					}
				});
			}
		}
	}
}
