package com.wellaren.manager;

import com.google.gson.Gson;
import com.wellaren.model.forum.ForumConfig;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.model.forum.ForumUser;
import com.wellaren.util.ErrorLogger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Client of the forum servers of the configured modules, over HTTP and JSON. The client
 * credentials go with each request.
 */
public final class ForumStore {

	public String clientId;
	public String clientSecret;
	private final List<ForumModule> modules;

	public ForumStore(final List<ForumModule> modules) {
		this.modules = modules;
	}

	public ForumModule getModule(final long id) {
		for (final ForumModule module : modules) {
			if (module.id == id) {
				return module;
			}
		}
		return null;
	}

	public void loadConfig(final long id) throws IOException {
		final ForumModule module = getModule(id);
		module.config = read(open(module, "config", "GET"), ForumConfig.class);
	}

	public boolean hasClientCredentials() {
		return clientId != null && clientSecret != null;
	}

	public void setClientCredentials(final String clientId, final String clientSecret) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	/**
	 * Loads the member whom the client credentials belong to; without credentials the user stays
	 * null, and a refusal throws.
	 */
	public void loadUser(final long id) throws IOException {
		final ForumModule module = getModule(id);
		if (hasClientCredentials()) {
			module.user = read(open(module, "user", "GET"), ForumUser.class);
		}
	}

	/**
	 * Ends the client's session on the server; true when the server confirms it.
	 */
	public boolean clearSession(final long id) {
		try {
			return open(getModule(id), "signout", "POST").getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException ex) {
			ErrorLogger.log(ex);
			return false;
		}
	}

	private HttpURLConnection open(final ForumModule module, final String path, final String method)
			throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(module.url + path).openConnection();
		connection.setRequestMethod(method);
		if (hasClientCredentials()) {
			connection.setRequestProperty("Client-Id", clientId);
			connection.setRequestProperty("Client-Secret", clientSecret);
		}
		return connection;
	}

	// An error status throws from getInputStream.
	private static <T> T read(final HttpURLConnection connection, final Class<T> type) throws IOException {
		try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, type);
		}
	}
}
