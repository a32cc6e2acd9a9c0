/*
 * Builds request parameters as a chainable wrapper around one JSONObject. Callers add values
 * through the put overloads, then read the result as JSON text, as the live object, or as a
 * URL-encoded query string. The inner JSONObject subclass lets the whole parameter set survive
 * Java serialization.
 */
package com.quavatro.ingkee.atom;

import com.galleza.windmoon.MethodTracer;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpParams implements Serializable {

	private static final long serialVersionUID = 371097199844879666L;

	/**
	 * org.json's JSONObject is not Serializable, so this subclass writes its contents as JSON
	 * text. It is a non-static inner class, so it is serialized together with its enclosing
	 * HttpParams.
	 */
	class InKeJSONObject extends JSONObject implements Serializable {
		private static final long serialVersionUID = 9105657657077744500L;

		private InKeJSONObject() {
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.defaultWriteObject();
			out.writeObject(toString());
		}

		/**
		 * The stored text is parsed into a temporary object, and each entry is copied into this
		 * instance. A parse failure is rethrown as InvalidObjectException.
		 */
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			String json = (String) in.readObject();
			try {
				JSONObject src = new JSONObject(json);
				Iterator<String> it = src.keys();
				while (it.hasNext()) {
					String k = it.next();
					put(k, src.get(k));
				}
			} catch (JSONException e) {
				throw new InvalidObjectException(e.getMessage());
			}
		}
	}

	/**
	 * Holds every parameter. The getters return this same instance, so changes made through them
	 * show up in later output.
	 */
	JSONObject jobj;

	public HttpParams() {
		MethodTracer.methodIn(89135);
		jobj = new InKeJSONObject();
		MethodTracer.methodOut(89135);
    }

	public JSONObject getJsonObj() {
		return jobj;
	}

	/**
	 * A null key or value is skipped and the call still returns this, so chains keep going. A
	 * JSONException from the put is ignored.
	 */
	public HttpParams put(String key, String value) {
		MethodTracer.methodIn(89137);
		if (key == null || value == null) {
			MethodTracer.methodOut(89137);
			return this;
		}
		try {
			jobj.put(key, value);
		} catch (JSONException e) {
		}
		MethodTracer.methodOut(89137);
		return this;
	}

	public HttpParams put(String key, JSONArray value) {
		MethodTracer.methodIn(89138);
		if (key == null || value == null) {
			MethodTracer.methodOut(89138);
			return this;
		}
		try {
			jobj.put(key, value);
		} catch (JSONException e) {
		}
		MethodTracer.methodOut(89138);
		return this;
	}

	public HttpParams put(String key, JSONObject value) {
		MethodTracer.methodIn(89139);
		if (key == null || value == null) {
			MethodTracer.methodOut(89139);
			return this;
		}
		try {
			jobj.put(key, value);
		} catch (JSONException e) {
		}
		MethodTracer.methodOut(89139);
		return this;
	}

	/**
	 * Primitive overloads only check the key, because the value cannot be null.
	 */
	public HttpParams put(String key, int value) {
		MethodTracer.methodIn(89140);
		if (key == null) {
			MethodTracer.methodOut(89140);
			return this;
		}
		try {
			jobj.put(key, value);
		} catch (JSONException e) {
		}
		MethodTracer.methodOut(89140);
		return this;
	}

	public HttpParams put(String key, boolean value) {
		MethodTracer.methodIn(89141);
		if (key == null) {
			MethodTracer.methodOut(89141);
			return this;
		}
		try {
			jobj.put(key, value);
		} catch (JSONException e) {
		}
		MethodTracer.methodOut(89141);
		return this;
	}

	public HttpParams put(String key, long value) {
		MethodTracer.methodIn(89142);
		if (key == null) {
			MethodTracer.methodOut(89142);
			return this;
		}
		try {
			jobj.put(key, value);
		} catch (JSONException e) {
		}
		MethodTracer.methodOut(89142);
		return this;
	}

	/**
	 * A NaN or infinite double makes JSONObject.put throw. That exception is caught, so the key is
	 * simply not added.
	 */
	public HttpParams put(String key, double value) {
		MethodTracer.methodIn(89144);
		if (key == null) {
			MethodTracer.methodOut(89144);
			return this;
		}
		try {
			jobj.put(key, value);
		} catch (JSONException e) {
		}
		MethodTracer.methodOut(89144);
		return this;
	}

	/**
	 * Returns null for a key that is absent, because JSONObject.get throws in that case.
	 */
	public Object get(String key) {
		MethodTracer.methodIn(89145);
		try {
			Object object = jobj.get(key);
			MethodTracer.methodOut(89145);
			return object;
		} catch (JSONException e) {
			MethodTracer.methodOut(89145);
			return null;
		}
	}

	public String toJsonString() {
		MethodTracer.methodIn(89146);
		String objectString = jobj.toString();
		MethodTracer.methodOut(89146);
		return objectString;
	}

	public JSONObject toJson() {
		return jobj;
	}

	/**
	 * Joins the pairs with & in the order jobj.keys() returns them. Only values are encoded. For
	 * example, {"q":"a b","n":3} becomes q=a+b&n=3. Arrays and nested objects are sent as their
	 * JSON text, encoded.
	 */
	public String toUrlString() {
		MethodTracer.methodIn(89147);
		Iterator<String> keys = jobj.keys();
		StringBuilder params = new StringBuilder();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = jobj.optString(key);
			if (value != null) {
				if (params.length() > 0) {
					params.append("&");
				}
				params.append(key);
				params.append("=");
				try {
					params.append(URLEncoder.encode(value, "utf-8"));
				} catch (UnsupportedEncodingException e) {
				}
			}
		}

		String url = params.toString();
		MethodTracer.methodOut(89147);
		return url;
	}

	/**
	 * Gives the URL form, not JSON; use toJsonString for the JSON text.
	 */
	@Override
	public String toString() {
		MethodTracer.methodIn(89148);
		String urlString = toUrlString();
		MethodTracer.methodOut(89148);
		return urlString;
	}
}
