/*
 * Runs HTTP POSTs one at a time on a single worker thread. Each JSON reply is parsed into a
 * response type chosen by the request tag, and the result or the failure is posted to the main
 * looper, so listeners run on the UI thread. post returns a task id at once, while the request
 * itself runs later. releaseAll shuts the worker down and drops the instance, so the next
 * getInstance builds a new client.
 */
package com.bridetra.platform.single.net;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.CardVerifyResponse;
import com.bridetra.platform.single.net.response.CmSupportResponse;
import com.bridetra.platform.single.net.response.LoginResponse;
import com.bridetra.platform.single.net.response.OrderResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts requests on a worker thread and answers their listeners on the main thread.
 */
public class NetClient {
	private static NetClient instance;
	/**
	 * A single thread means requests run strictly in the order they were posted.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int lastTaskId = 0;

	public static synchronized NetClient getInstance() {
		if (instance == null) {
			instance = new NetClient();
		}
		return instance;
	}

	public static synchronized void releaseAll() {
		if (instance != null) {
			instance.worker.shutdownNow();
			instance = null;
		}
	}

	public int post(final String url, final int tag, final String body, final NetListener listener) {
		// Ids start at 1 and go up by one per call, so the first post returns 1.
		final int taskId = ++lastTaskId;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// Stays -1 when the failure comes before a status code is read, e.g. on a connect
				// timeout.
				int code = -1;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					// \A matches only at the start of the input, so next() returns the whole body
					// as one token. An empty body throws and goes to the error path, and a 4xx or
					// 5xx reply throws from getInputStream with code already set.
					String reply = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
					final BaseResponse response = parse(tag, new JSONObject(reply));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onNetResponse(tag, response, taskId);
						}
					});
				} catch (final Exception e) {
					// Copied into a final local because the runnable can only capture final
					// values.
					final int netResCode = code;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// protocol is always 0 on this path; the hint is the exception's text.
							listener.onNetError(tag, 0, netResCode, e.toString());
						}
					});
				}
			}
		});
		return taskId;
	}

	private static BaseResponse parse(int tag, JSONObject json) {
		switch (tag) {
		// Tag 144 has no constant; RequestBuilder builds its body from app_id and app_key.
		case 144:
			return new CmSupportResponse(json);
		case RequestBuilder.TAG_LOGIN:
			return new LoginResponse(json);
		case RequestBuilder.TAG_CARD_VERIFY:
			return new CardVerifyResponse(json);
		case RequestBuilder.TAG_ORDER:
			return new OrderResponse(json);
		default:
			return new BaseResponse(json);
		}
	}
}
