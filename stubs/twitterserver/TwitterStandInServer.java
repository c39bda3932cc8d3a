// Stand-in for the Twitter API server, on loopback only: OAuth request token, authorization (the
// user's approval, answered by a redirect to the callback), access token, and status updates with
// and without media. It keeps and prints what it received and answers with it.
// Start: java -cp target/classes twitterserver.TwitterStandInServer [port]
package twitterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the OAuth 1.0a sign-in and status posts from in-memory maps, one exchange at a time: a
 * request token maps to its callback, authorize gives it a verifier, and access_token trades a
 * matching verifier for an access token, which every status update must then carry.
 */
public class TwitterStandInServer {
	private final HttpServer server;
	private final Map<String, String> callbacks = new HashMap<String, String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	/** What each status update carried: its text, and "media NAME BYTES" when it had a picture. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	public TwitterStandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The twitter4j settings that point it at this server. */
	public Map<String, String> twitter4jProperties() {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("twitter4j.restBaseURL", baseUrl() + "1.1/");
		properties.put("twitter4j.oauth.requestTokenURL", baseUrl() + "oauth/request_token");
		properties.put("twitter4j.oauth.authorizationURL", baseUrl() + "oauth/authorize");
		properties.put("twitter4j.oauth.accessTokenURL", baseUrl() + "oauth/access_token");
		return properties;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, String> oauth = parameters(exchange.getRequestHeaders().getFirst("Authorization"),
				"(\\w+)=\"([^\"]*)\"");
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> form = contentType.startsWith("multipart/") ? new HashMap<String, String>()
				: parameters(new String(body, StandardCharsets.ISO_8859_1), "([^&=]+)=([^&]*)");
		String token = oauth.get("oauth_token");
		if (path.endsWith("/oauth/request_token")) {
			String requestToken = UUID.randomUUID().toString();
			callbacks.put(requestToken, form.get("oauth_callback"));
			answer(exchange, 200, "oauth_token=" + requestToken + "&oauth_token_secret="
					+ UUID.randomUUID() + "&oauth_callback_confirmed=true");
		} else if (path.endsWith("/oauth/authorize")) {
			String requestToken = parameters(exchange.getRequestURI().getQuery(), "([^&=]+)=([^&]*)")
					.get("oauth_token");
			if (!callbacks.containsKey(requestToken)) {
				answer(exchange, 401, "unknown request token");
				return;
			}
			String verifier = UUID.randomUUID().toString();
			verifiers.put(requestToken, verifier);
			// Approves at once by redirecting to the callback, with no sign-in page, unlike
			// Twitter, which asks the user first.
			exchange.getResponseHeaders().set("Location", callbacks.get(requestToken) + "?oauth_token="
					+ requestToken + "&oauth_verifier=" + verifier);
			answer(exchange, 302, "");
		} else if (path.endsWith("/oauth/access_token")) {
			String verifier = form.get("oauth_verifier");
			if (verifier == null || !verifier.equals(verifiers.remove(token))) {
				answer(exchange, 401, "wrong verifier");
				return;
			}
			String accessToken = UUID.randomUUID().toString();
			accessTokens.put(accessToken, UUID.randomUUID().toString());
			// The user id and screen name are fixed for every sign-in, whereas Twitter returns
			// those of the account that signed in.
			answer(exchange, 200, "oauth_token=" + accessToken + "&oauth_token_secret="
					+ accessTokens.get(accessToken) + "&user_id=1&screen_name=fondlyyours");
		} else if (path.endsWith("/statuses/update.json") || path.endsWith("/statuses/update_with_media.json")) {
			// Only the token's presence is checked; the OAuth signature is never verified here,
			// unlike Twitter, which rejects a bad signature.
			if (!accessTokens.containsKey(token)) {
				answer(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
				return;
			}
			String text = form.get("status");
			String media = "";
			if (contentType.startsWith("multipart/")) {
				String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
				for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
					int split = part.indexOf("\r\n\r\n");
					if (split < 0 || part.startsWith("--")) {
						continue; // the closing boundary
					}
					String head = part.substring(0, split);
					String value = part.substring(split + 4, part.length() - 2);
					if (head.contains("name=\"status\"")) {
						text = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
					} else if (head.contains("name=\"media[]\"")) {
						Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
						media = "media " + (name.find() ? name.group(1) : "") + " " + value.length();
					}
				}
			}
			received.add(text + (media.isEmpty() ? "" : "\n" + media));
			System.out.println("Twitter stand-in received status " + received.size() + ": " + text + " " + media);
			answer(exchange, 200, "{\"id\":" + received.size() + ",\"text\":\"" + text.replace("\\", "\\\\")
					.replace("\"", "\\\"").replace("\n", "\\n") + "\",\"media\":\"" + media + "\"}");
		} else {
			answer(exchange, 404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist\"}]}");
		}
	}

	private static Map<String, String> parameters(String text, String regex) {
		Map<String, String> parameters = new HashMap<String, String>();
		if (text != null) {
			Matcher matcher = Pattern.compile(regex).matcher(text);
			while (matcher.find()) {
				parameters.put(URLDecoder.decode(matcher.group(1), StandardCharsets.UTF_8),
						URLDecoder.decode(matcher.group(2), StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		TwitterStandInServer server = new TwitterStandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Twitter stand-in listening; point twitter4j at it with:");
		for (Map.Entry<String, String> property : server.twitter4jProperties().entrySet()) {
			System.out.println("  -D" + property.getKey() + "=" + property.getValue());
		}
	}
}
