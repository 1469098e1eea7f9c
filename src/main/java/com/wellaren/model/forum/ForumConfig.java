package com.wellaren.model.forum;

/**
 * The forum's config as its server gives it; "1" enables an option.
 */
public final class ForumConfig {
	public String signUpEnabled;
	public String membersVisible;
}
