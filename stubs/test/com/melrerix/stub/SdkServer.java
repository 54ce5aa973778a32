/*
 * Serves JSON over HTTP on a free loopback port under /standalone/: the synchronized handle parses
 * each request body, stores it by path, and lets answer choose the reply by its tag, so the shared
 * maps and order counter are touched by one exchange at a time.
 */
package com.melrerix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the SDK's server (game, billing and sign-in), on loopback. It answers request 144
 * with the flags in {@link #support}, logs accounts in, verifies cards and takes orders. Cards are
 * invalid and orders unpaid unless a caller sets {@link #card} or {@link #paid}.
 */
public class SdkServer implements HttpHandler {
	public final JSONObject support = new JSONObject();
	public JSONObject card = new JSONObject();
	public boolean paid = false;
	public final Map<String, JSONObject> requests = new HashMap<String, JSONObject>();
	private final Map<String, String> accounts = new HashMap<String, String>();
	private int orders = 0;
	private final HttpServer server;

	public SdkServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/standalone/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			JSONObject req = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
			requests.put(exchange.getRequestURI().getPath(), req);
			byte[] reply = answer(req).toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
		}
		exchange.close();
	}

	private JSONObject answer(JSONObject req) throws Exception {
		switch (req.getInt("tag")) {
		case 144:
			return support;
		case 141:
			String uid = req.optString("uid");
			if (uid.isEmpty()) {
				uid = "u" + (accounts.size() + 1);
				accounts.put(uid, "");
				return new JSONObject().put("uid", uid);
			}
			if (!accounts.containsKey(uid)) {
				return new JSONObject().put("error_code", 1);
			}
			return new JSONObject().put("uid", uid).put("token", UUID.randomUUID().toString());
		case 142:
			return card;
		default:
			return new JSONObject().put("order_id", "o" + (++orders)).put("order_status", paid ? "1" : "0")
					.put("order_product_id", req.optString("props_id")).put("order_price", req.optString("price"))
					.put("order_pay_channel", req.optString("channel"));
		}
	}
}
