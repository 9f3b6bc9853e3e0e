/*
 * One shared, stateless helper sends GET or POST with the map URL-encoded in the given encoding,
 * using 10-second connect and read timeouts. Both methods hand back the body stream only for a 200
 * answer. The caller then reads the stream, for instance with readStream, which reads to the end
 * and closes it.
 */
package com.meltavex.download.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP GET/POST with URL-encoded parameters.
 */
public class HttpUtils {
	private static final int TIMEOUT = 10000;
	private static final HttpUtils instance = new HttpUtils();

	public static HttpUtils getInstall() {
		return instance;
	}

	/**
	 * @return the response body, or null when the server does not answer 200
	 */
	public InputStream get(String url, Map<String, String> params, String encoding) throws Exception {
		String query = encodeParams(params, encoding);
		if (query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		return send(open(url, "GET"));
	}

	/**
	 * @return the response body, or null when the server does not answer 200
	 */
	public InputStream post(String url, Map<String, String> params, String encoding) throws Exception {
		HttpURLConnection conn = open(url, "POST");
		byte[] body = encodeParams(params, encoding).getBytes(encoding);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
		// The body length is fixed before writing, so the body is sent with a Content-Length
		// instead of being buffered first.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return send(conn);
	}

	public byte[] readStream(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	private HttpURLConnection open(String url, String method) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private InputStream send(HttpURLConnection conn) throws Exception {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			// Any status other than 200 gives null after disconnecting, so callers must check for
			// null before reading.
			conn.disconnect();
			return null;
		}
		return conn.getInputStream();
	}

	private String encodeParams(Map<String, String> params, String encoding) throws Exception {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Pairs appear in the map's iteration order, joined by &.
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(param.getKey(), encoding)).append('=')
					.append(URLEncoder.encode(param.getValue(), encoding));
		}
		return query.toString();
	}
}
