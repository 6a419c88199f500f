/*
 * Network helpers that never throw: a connectivity check, a blocking HTTP GET that returns the
 * body as text, and a scan of the network interfaces for an IPv4 address. Every failure is logged
 * at debug level and turned into false or null. Callers therefore test the result instead of
 * catching exceptions.
 */
package com.a.c.a.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Collections;

/**
 * Network state and plain HTTP GET.
 */
public final class NetworkUtils {

	/**
	 * Applies separately to connecting and to each read, so a stalled fetch gives up after 15
	 * seconds in either phase.
	 */
	private static final int TIMEOUT_MS = 15000;

	private NetworkUtils() {
	}

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * The response body of a GET as UTF-8 text, or null on any failure or a non-2xx status.
	 */
	public static String fetchUrl(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("GET");
			// getResponseCode sends the request. A 3xx that the connection did not follow, or any
			// 4xx or 5xx, is handled like a failure.
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				Logger.debug(NetworkUtils.class, "fetch status " + status);
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				// Copies in 4096-byte chunks until end of stream; the whole body is held in memory
				// before decoding.
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				return out.toString("UTF-8");
			} finally {
				// The stream is closed even when decoding fails, and the outer finally then
				// disconnects the connection.
				in.close();
			}
		} catch (IOException | RuntimeException e) {
			Logger.debug(NetworkUtils.class, ErrorInfo.describeError(e));
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The first non-loopback IPv4 address of this device, or null.
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// Four address bytes mean IPv4, so 16-byte IPv6 addresses and loopback are
					// skipped. The first match in interface order wins.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException | RuntimeException e) {
			Logger.debug(NetworkUtils.class, ErrorInfo.describeError(e));
		}
		return null;
	}
}
