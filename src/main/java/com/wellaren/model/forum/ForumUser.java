package com.wellaren.model.forum;

/**
 * A forum member as the forum server gives it.
 */
public final class ForumUser {
	public long userId;
	public String userName;
	public String avatarUrl;
}
