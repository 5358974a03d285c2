/*
 * Stand-in for the app's API server, which cannot be had: a small working replacement that runs on
 * this machine. It serves the endpoints the app calls (under /api/app/android/...) from the data files
 * in stubs/server/data and keeps users, collects, comments, orders and feedback in memory.
 * Each part of the app registers its endpoints from its own class (HomeApi, DetailApi, ...).
 * Start it alone with: mvn -q compile exec:java -Dexec.mainClass=server.ApiServer [-Dexec.args=PORT]
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
	/** The system property that ApiConnector reads its base address from. */
	public static final String URL_PROPERTY = "weiyu.api.url";
	public static final String PREFIX = "/api/app";

	/** One endpoint: the request's parameters in, a JSON-able object (or a byte[] body) out. */
	public interface Endpoint {
		Object handle(Map<String, String> params) throws Exception;
	}

	private static ApiServer running;

	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final HttpServer http;
	public final String url;

	private ApiServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
		HomeApi.register(this);
		DetailApi.register(this);
		CinemaApi.register(this);
		LiveApi.register(this);
		SearchApi.register(this);
		UserApi.register(this);
	}

	/** Starts the server once (on a free port) and points the app at it. */
	public static synchronized ApiServer start() {
		if (running == null) {
			try {
				running = new ApiServer(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty(URL_PROPERTY, running.url);
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("API server at " + server.url + " (set -D" + URL_PROPERTY + "=" + server.url + ")");
	}

	/** Registers an endpoint under its path, e.g. "/android/channel"; answers the one it replaces. */
	public Endpoint on(String path, Endpoint endpoint) {
		return endpoints.put(PREFIX + path, endpoint);
	}

	/** Reads a data file of stubs/server/data as JSON. */
	public static JSONObject data(String name) {
		try {
			File file = new File(System.getProperty("weiyu.server.data", "stubs/server/data"), name);
			return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The usual reply: {"Result":"0","data":data}. */
	public static JSONObject ok(Object data) {
		JSONObject reply = new JSONObject(true);
		reply.put("Result", "0");
		reply.put("data", data);
		return reply;
	}

	/** A refusal: {"Result":"1","Message":message}. */
	public static JSONObject fail(String message) {
		JSONObject reply = new JSONObject(true);
		reply.put("Result", "1");
		reply.put("Message", message);
		return reply;
	}

	private void serve(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
		int status = 200;
		byte[] body;
		try {
			Object reply;
			synchronized (this) {
				reply = endpoint == null ? null : endpoint.handle(params);
			}
			if (endpoint == null) {
				status = 404;
				body = "404".getBytes(StandardCharsets.UTF_8);
			} else if (reply instanceof byte[]) {
				body = (byte[]) reply;
			} else {
				body = (reply instanceof String ? (String) reply : JSON.toJSONString(reply))
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parse(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
