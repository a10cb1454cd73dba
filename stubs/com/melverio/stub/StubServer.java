// The project's own stub HTTP server for this machine: the jalrotra SDK server stand-in, the stats server replacement and the recommend-icon host.
package com.melverio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The project's own stub HTTP server, standing in for the program's three servers on this machine. It binds
 * port 80 on the address "a.sdkserver.example" resolves to (the run's hosts file sends all three host names there):
 * - /api.php: the jalrotra SDK server (an ad service): answers each request's action ("f") with the body configured
 *   for it, 404 when none is, and records every request;
 * - /stat3.php: the stats server: checks each batch's sign as StatsRequestThread makes it (the sorted values joined
 *   by '#', then '#' + the sign key, MD5), keeps the events of a well-signed batch and answers JSON;
 * - /games/FILE: the recommend-icon host: serves FILE from the folder given to start().
 */
public final class StubServer {

	/** The sign key the game passes to JalrotraStats.init. */
	public static final String SIGN_KEY = "YOUR_JALROTRA_SECRET";

	/** One request to /api.php. */
	public static final class Request {
		public final String action;
		public final String body;

		Request(String action, String body) {
			this.action = action;
			this.body = body;
		}
	}

	private static HttpServer _server;
	private static File _folder;
	private static final Map<String, String> _answers = new ConcurrentHashMap<String, String>();
	private static final List<Request> _requests = Collections.synchronizedList(new ArrayList<Request>());
	private static final List<JSONObject> _statsEvents = Collections.synchronizedList(new ArrayList<JSONObject>());

	private StubServer() {
	}

	/** Starts the server (if it is not running) with nothing configured or recorded. */
	public static synchronized void start(File folder) throws Exception {
		_folder = folder;
		_answers.clear();
		_requests.clear();
		_statsEvents.clear();
		if (_server != null) {
			return;
		}
		_server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("a.sdkserver.example"), 80), 0);
		_server.createContext("/", StubServer::handle);
		_server.start();
	}

	public static synchronized void stop() {
		if (_server != null) {
			_server.stop(1); // lets exchanges in progress finish
			_server = null;
		}
	}

	public static void configure(String action, String body) {
		_answers.put(action, body);
	}

	public static List<Request> requests() {
		synchronized (_requests) {
			return new ArrayList<Request>(_requests);
		}
	}

	/** The events ("data" entries) of every well-signed stats batch, in arrival order. */
	public static List<JSONObject> statsEvents() {
		synchronized (_statsEvents) {
			return new ArrayList<JSONObject>(_statsEvents);
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String body = read(ex.getRequestBody());
			if (path.equals("/api.php")) {
				String action = new JSONObject(body).optString("f");
				_requests.add(new Request(action, body));
				String answer = _answers.get(action);
				reply(ex, answer == null ? 404 : 200, answer == null ? "" : answer);
			} else if (path.equals("/stat3.php")) {
				JSONObject batch = new JSONObject(body);
				String sign = (String) batch.remove("sign");
				if (md5(signString(batch) + "#" + SIGN_KEY).equals(sign)) {
					JSONArray data = batch.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						_statsEvents.add(data.getJSONObject(i));
					}
					reply(ex, 200, "{\"code\":0,\"msg\":\"ok\"}");
				} else {
					reply(ex, 200, "{\"code\":1,\"msg\":\"sign error\"}");
				}
			} else if (path.startsWith("/games/") && new File(_folder, path.substring(7)).isFile()) {
				byte[] file = Files.readAllBytes(new File(_folder, path.substring(7)).toPath());
				ex.sendResponseHeaders(200, file.length);
				ex.getResponseBody().write(file);
			} else {
				reply(ex, 404, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				reply(ex, 500, "");
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** The values of an object in key order (nested objects and arrays flattened the same way), joined by '#'. */
	static String signString(Object value) throws Exception {
		List<Object> values = new ArrayList<Object>();
		if (value instanceof JSONObject) {
			JSONObject obj = (JSONObject) value;
			TreeSet<String> keys = new TreeSet<String>();
			for (Iterator<String> it = obj.keys(); it.hasNext();) {
				keys.add(it.next());
			}
			for (String key : keys) {
				values.add(obj.get(key));
			}
		} else if (value instanceof JSONArray) {
			JSONArray arr = (JSONArray) value;
			for (int i = 0; i < arr.length(); i++) {
				values.add(arr.get(i));
			}
		} else {
			return value.toString();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			sb.append(i > 0 ? "#" : "").append(signString(values.get(i)));
		}
		return sb.toString();
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void reply(HttpExchange ex, int status, String body) throws Exception {
		byte[] bytes = body.getBytes("UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			ex.getResponseBody().write(bytes);
		}
	}
}
