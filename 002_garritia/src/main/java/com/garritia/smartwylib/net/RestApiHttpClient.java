package com.garritia.smartwylib.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Blocking JSON calls for MallAgent's worker threads. Every method returns the response body
 * whatever the HTTP status (the error stream on 4xx/5xx) and throws only when the exchange itself
 * fails. The access token set at login goes out as "Authorization: Bearer ..." on every call.
 */
public class RestApiHttpClient {

	private static Logger logger = LoggerFactory.getLogger(RestApiHttpClient.class);

	/** Written by LoginActivity after a successful login. */
	public static String ACCESS_TOKEN = null;

	/** Area of the logged-in resident, written at login and read into request bodies. */
	public static String AREA_ID = null;

	private static final int TIMEOUT = 10000;

	public static String get(String url) throws IOException {
		return request("GET", url, null);
	}

	/** The boolean is unused: every caller passes false. */
	public static String post(String url, String json, boolean b) throws IOException {
		return request("POST", url, json);
	}

	public static String put(String url, String json) throws IOException {
		return request("PUT", url, json);
	}

	public static String patch(String url, String json) throws IOException {
		return request("PATCH", url, json);
	}

	/** An empty json sends no body. */
	public static String delete(String url, String json) throws IOException {
		return request("DELETE", url, json);
	}

	private static String request(String method, String url, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url).openConnection();
		try {
			try {
				conn.setRequestMethod(method);
			} catch (ProtocolException e) {
				// the plain JVM's HttpURLConnection refuses PATCH: tunnel it through POST
				conn.setRequestMethod("POST");
				conn.setRequestProperty("X-HTTP-Method-Override", method);
			}
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			if (ACCESS_TOKEN != null && ACCESS_TOKEN.trim().length() > 0) {
				conn.setRequestProperty("Authorization", "Bearer " + ACCESS_TOKEN);
			}
			if (json != null && json.length() > 0) {
				byte[] body = json.getBytes("UTF-8");
				conn.setDoOutput(true);
				// not streamed: in streaming mode the JVM's client throws on a 401 instead of giving its body
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			logger.debug("request() - {} {} -> {}", method, url, status);
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return "";
			}
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				return new String(buf.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
