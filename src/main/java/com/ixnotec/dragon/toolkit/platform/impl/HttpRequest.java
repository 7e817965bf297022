/*
 * Sends one HTTP request per send call, each on a fresh thread, and reports the outcome to that
 * call's ResultListener from the same thread. The URL is built from the path, the https flag and
 * the host, and opened either directly or through an HTTP proxy. The connection in flight is
 * shared with abort() under the object's lock. done() clears that connection and reports whether
 * abort() came first, so an aborted request never reaches its listener. Each send overwrites the
 * tracked connection, so abort() only ever reaches the most recently opened one.
 */
package com.ixnotec.dragon.toolkit.platform.impl;

import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.Log2;
import com.ixnotec.dragon.toolkit.platform.api.Transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Transport over HttpURLConnection. Each send runs on its own thread and answers there: success
 * for a 2xx status, SUCCESS with the status and body for any other status, FAILURE when no answer
 * came, TIMEOUT after the given seconds. An aborted request answers nothing; the completion is
 * told instead.
 */
public class HttpRequest implements Transport {
	/**
	 * Chooses the scheme only for relative paths; an absolute path keeps its own scheme.
	 */
	private final boolean useHttps;
	private final String hostName;
	/**
	 * Either host:port or a full URL; null or empty means a direct connection.
	 */
	private final String proxyUrl;
	private final Completion completion;
	/**
	 * Guarded by this object's lock together with aborted; abort() takes it and sets aborted only
	 * when a connection was present.
	 */
	private HttpURLConnection connection;
	private boolean aborted;

	public HttpRequest(boolean useHttps, String hostName, String proxyUrl, AppContext context, Completion completion) {
		this.useHttps = useHttps;
		this.hostName = hostName;
		this.proxyUrl = proxyUrl;
		this.completion = completion;
	}

	/** An absolute request path is used as it is; any other is placed on this host. */
	@Override
	public void send(final int timeout, final String requestPath, final String contentType, final String requestData,
			final ResultListener resultListener, final Map<String, String> requestProperties) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection c = null;
				try {
					String url = requestPath.contains("://") ? requestPath
							: (useHttps ? "https://" : "http://") + hostName + (requestPath.startsWith("/") ? "" : "/") + requestPath;
					c = open(new URL(url));
					synchronized (HttpRequest.this) {
						aborted = false;
						connection = c;
					}
					// The timeout is in seconds, so 10 gives 10000 ms for connecting and for each
					// read; when either runs out, SocketTimeoutException is raised and caught
					// below.
					c.setConnectTimeout(timeout * 1000);
					c.setReadTimeout(timeout * 1000);
					if (contentType != null) {
						c.setRequestProperty("Content-Type", contentType);
					}
					if (requestProperties != null) {
						for (Map.Entry<String, String> e : requestProperties.entrySet()) {
							c.setRequestProperty(e.getKey(), e.getValue());
						}
					}
					// Setting doOutput makes HttpURLConnection send the request as a POST when no
					// other method was set.
					if (requestData != null) {
						c.setDoOutput(true);
						OutputStream out = c.getOutputStream();
						out.write(requestData.getBytes(StandardCharsets.UTF_8));
						out.close();
					}
					int status = c.getResponseCode();
					// Statuses of 400 and above carry their body on the error stream;
					// getErrorStream can return null, which read turns into "".
					String body = read(status < 400 ? c.getInputStream() : c.getErrorStream());
					if (done(c)) {
						if (status >= 200 && status < 300) {
							resultListener.onSuccess(body);
						} else {
							resultListener.onFailure(Outcome.SUCCESS, status, body);
						}
					}
				} catch (SocketTimeoutException e) {
					// SocketTimeoutException is a subclass of IOException, so it has to be caught
					// first to be reported as TIMEOUT rather than FAILURE.
					if (done(c)) {
						resultListener.onFailure(Outcome.TIMEOUT, 0, null);
					}
				} catch (IOException e) {
					Log2.warning(HttpRequest.this, "Request to " + requestPath + " failed: " + e);
					if (done(c)) {
						resultListener.onFailure(Outcome.FAILURE, 0, e.getMessage());
					}
				}
			}
		}, "HttpRequest").start();
	}

	private HttpURLConnection open(URL url) throws IOException {
		if (proxyUrl == null || proxyUrl.length() == 0) {
			return (HttpURLConnection) url.openConnection();
		}
		URL proxy = new URL(proxyUrl.contains("://") ? proxyUrl : "http://" + proxyUrl);
		return (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
				new InetSocketAddress(proxy.getHost(), proxy.getPort())));
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads in 4096-byte chunks and decodes only once at the end, so a multibyte UTF-8
		// character split across two chunks stays intact.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Ends the request before its answer is told; false when it was aborted. */
	private synchronized boolean done(HttpURLConnection c) {
		// Clears the field only when it still holds this request's connection, so a newer send's
		// connection stays reachable by abort().
		if (connection == c) {
			connection = null;
		}
		return !aborted;
	}

	@Override
	public void abort() {
		HttpURLConnection c;
		synchronized (this) {
			c = connection;
			connection = null;
			// With nothing in flight, aborted becomes false and no completion is told.
			aborted = c != null;
		}
		// The disconnect runs outside the lock. The worker's pending call may then fail, and
		// done() keeps that failure from reaching the listener.
		if (c != null) {
			c.disconnect();
			if (completion != null) {
				completion.complete();
			}
		}
	}
}
