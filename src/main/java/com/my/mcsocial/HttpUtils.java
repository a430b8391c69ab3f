/*
 * Blocking HTTP helpers that return a response body as a string. get, delete and post each build
 * an Apache request and run it through executeHttpRequest. Post bodies are sent as URL-encoded
 * form parameters in UTF-8, and response bodies are decoded as UTF-8.
 */
package com.my.mcsocial;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils {
	private HttpUtils() {
	}

	static String get(String uri) throws IOException {
		return executeHttpRequest(new HttpGet(uri));
	}

	static String delete(String uri) throws IOException {
		return executeHttpRequest(new HttpDelete(uri));
	}

	static String post(String uri, List<NameValuePair> params) throws IOException {
		final HttpPost post = new HttpPost(uri);
		// A list such as [a=1, b=x y] is sent as the body a=1&b=x+y with the form content type.
		post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		return executeHttpRequest(post);
	}

	/**
	 * Builds a new client for each request, reads the body whatever the status code, then shuts the
	 * client down. A response without an entity becomes an IOException.
	 */
	private static String executeHttpRequest(HttpRequestBase requestBase)
			throws IOException {
		final HttpClient httpClient = new DefaultHttpClient();
		try {
			final HttpResponse response = httpClient.execute(requestBase);
			final HttpEntity responseEntity = response.getEntity();
			if (responseEntity == null)
				throw new IOException();
			return inputStreamToString(responseEntity.getContent());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	private static String inputStreamToString(InputStream is)
			throws IOException {
		// Reads chunks of up to 65536 chars into the builder. A read returning -1 marks end of
		// stream and ends the loop, while a 0-length read simply repeats.
		final char[] buffer = new char[65536];
		final StringBuilder sb = new StringBuilder();
		final InputStreamReader in = new InputStreamReader(is, "utf-8");
		int rsz;
		try {
			do {
				rsz = in.read(buffer, 0, buffer.length);
				if (rsz > 0)
					sb.append(buffer, 0, rsz);
			} while (rsz >= 0);
		} finally {
			// Closing the reader also closes the entity stream it wraps, and this happens before
			// executeHttpRequest's finally shuts the client down.
			in.close();
		}
		return sb.toString();
	}
}
