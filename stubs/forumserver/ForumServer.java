/*
 * Stand-in forum server on this machine, for the start and the tests. It keeps the forum's config
 * and members from forum.json beside it and answers GET /config, GET /user (the member of the
 * request's Client-Id and Client-Secret headers) and POST /signout (that member's client, refused
 * from then on); it serves the members' avatars under /avatars/.
 */
package forumserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public final class ForumServer {

	private static final File DIR = new File("stubs/forumserver");
	private final HttpServer server;
	private final JsonObject data;
	private final Set<String> signedOut = new HashSet<>();

	private ForumServer(final int port) throws IOException {
		try (Reader reader = new FileReader(new File(DIR, "forum.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static ForumServer start(final int port) throws IOException {
		return new ForumServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(final HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		final JsonObject member = member(exchange.getRequestHeaders());
		if (path.equals("/config")) {
			send(exchange, 200, data.get("config").toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/avatars/")) {
			send(exchange, 200, Files.readAllBytes(new File(DIR, "avatars/" + new File(path).getName()).toPath()));
		} else if (member == null) {
			send(exchange, 401, new byte[0]);
		} else if (path.equals("/user")) {
			final JsonObject user = new JsonObject();
			user.add("userId", member.get("userId"));
			user.add("userName", member.get("userName"));
			user.addProperty("avatarUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/avatars/"
					+ member.get("avatar").getAsString());
			send(exchange, 200, user.toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/signout")) {
			signedOut.add(member.get("clientId").getAsString());
			send(exchange, 200, new byte[0]);
		} else {
			send(exchange, 404, new byte[0]);
		}
	}

	// the member whose client id and secret the headers carry, unless that client signed out
	private JsonObject member(final Headers headers) {
		final String clientId = headers.getFirst("Client-Id");
		for (final JsonElement element : data.getAsJsonArray("members")) {
			final JsonObject member = element.getAsJsonObject();
			if (member.get("clientId").getAsString().equals(clientId) && !signedOut.contains(clientId)
					&& member.get("clientSecret").getAsString().equals(headers.getFirst("Client-Secret"))) {
				return member;
			}
		}
		return null;
	}

	private static void send(final HttpExchange exchange, final int status, final byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
