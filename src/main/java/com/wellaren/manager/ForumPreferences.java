/*
 * Keys each value by its name plus the module id, so module 1 stores clientId1 and clientSecret1
 * in the private "forum" file and two modules never share credentials.
 */
package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.model.forum.ForumModule;

/**
 * The forum client credentials per module, kept in SharedPreferences; null removes a value.
 */
public final class ForumPreferences {

	private final SharedPreferences prefs;

	public ForumPreferences(final Context context) {
		this.prefs = context.getSharedPreferences("forum", Context.MODE_PRIVATE);
	}

	public String getClientId(final ForumModule module) {
		// Null until a client id has been stored for this module.
		return prefs.getString("clientId" + module.id, null);
	}

	public String getClientSecret(final ForumModule module) {
		return prefs.getString("clientSecret" + module.id, null);
	}

	public void setClientId(final ForumModule module, final String clientId) {
		// apply updates the in-memory preferences at once and writes them to disk in the
		// background.
		prefs.edit().putString("clientId" + module.id, clientId).apply();
	}

	public void setClientSecret(final ForumModule module, final String clientSecret) {
		prefs.edit().putString("clientSecret" + module.id, clientSecret).apply();
	}
}
