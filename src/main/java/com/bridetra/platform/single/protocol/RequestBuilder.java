/*
 * Keeps a table, built once, from request tag to its ordered field names. build pairs the given
 * parameters with those names by position and adds the tag, all in one JSON object.
 */
package com.bridetra.platform.single.protocol;

import android.util.SparseArray;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a request's JSON body from its tag and its parameters, in the order of the tag's fields.
 */
public class RequestBuilder {
	public static final int TAG_LOGIN = 141;
	public static final int TAG_CARD_VERIFY = 142;
	public static final int TAG_ORDER = 143;

	private static RequestBuilder instance;
	/**
	 * Filled in the constructor and never changed afterwards; the position of each name is the
	 * position of its parameter.
	 */
	private final SparseArray<String[]> fields = new SparseArray<String[]>();

	private RequestBuilder() {
		fields.put(144, new String[] { "app_id", "app_key" });
		fields.put(TAG_LOGIN, new String[] { "app_id", "uid" });
		fields.put(TAG_CARD_VERIFY, new String[] { "card_no", "card_pwd", "price" });
		fields.put(TAG_ORDER, new String[] { "props_id", "price", "title", "user_data", "third_pay", "channel",
				"token" });
	}

	public static synchronized RequestBuilder getInstance() {
		if (instance == null) {
			instance = new RequestBuilder();
		}
		return instance;
	}

	/**
	 * Drops the instance; the next getInstance builds the table again.
	 */
	public static synchronized void clear() {
		instance = null;
	}

	public String build(int tag, String[] params) {
		String[] names = fields.get(tag);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("tag", tag);
		// params may be shorter than the field list, which leaves the later names out; e.g. login
		// params {id, uid} give {"tag":141,"app_id":id,"uid":uid}.
		for (int i = 0; i < params.length; i++) {
			body.put(names[i], params[i]);
		}
		return new JSONObject(body).toString();
	}
}
