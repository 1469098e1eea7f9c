package com.wellaren.model.forum;

/**
 * A forum module from the app's settings, with the forum's config and the signed-in user once
 * loaded.
 */
public final class ForumModule {

	public long id;
	// the forum server, ending in "/"
	public String url;
	public boolean guestSearch;
	public boolean messages;
	public boolean conversations;
	public boolean peopleHidden;

	public ForumConfig config;
	public ForumUser user;

	public boolean isSignedIn() {
		return user != null;
	}

	public boolean supportsGuestSearch() {
		return guestSearch;
	}

	public boolean supportsMessages() {
		return messages;
	}

	public boolean supportsConversations() {
		return conversations;
	}

	public boolean isPeopleHidden() {
		return peopleHidden;
	}
}
