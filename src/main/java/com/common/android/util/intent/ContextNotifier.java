/*
 * Starts other apps' screens from one context and collects named events in memory. Every launch
 * goes through start, which returns false instead of throwing when no app takes the intent, so
 * callers can fall back: openMarket moves from the store scheme to the store's web page, and
 * launch moves to openMarket. The chosen store sits in a static field shared by all instances.
 * Events added by send stay in pendingEvents until flush logs and clears them under the same lock.
 */
package com.common.android.util.intent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.a.c.a.appmanager.MarketType;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands things over to other apps through intents: mail, share, market page, launch. Also keeps
 * custom events (send) until flush() writes them to the log.
 */
public final class ContextNotifier {

	/**
	 * Shared by every instance and read each time a store link is built; it is volatile so that a
	 * change made on one thread is seen on the others.
	 */
	private static volatile MarketType marketType = MarketType.General;

	private final Context context;
	private final List<String> pendingEvents = new ArrayList<String>();

	public ContextNotifier(Context context) {
		this.context = context;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * A null type is ignored, so the store choice never becomes null.
	 */
	public static void setMarketType(MarketType type) {
		if (type != null) {
			marketType = type;
		}
	}

	public static boolean isRestricted(Context context) {
		return context == null || context.isRestricted();
	}

	/**
	 * A string meta-data value of the package's application entry, or null.
	 */
	public static String getMetaString(Context context, String packageName, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			// A package without meta-data gives a null bundle and a missing key gives a null
			// value, and both end as null; any other value is returned as its toString.
			Object value = data == null ? null : data.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(ContextNotifier.class, ErrorInfo.describeError(e));
			return null;
		}
	}

	/**
	 * The package's label, or the package name when it is not installed.
	 */
	public CharSequence getAppLabel(String packageName) {
		PackageManager pm = this.context.getPackageManager();
		try {
			return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}

	public boolean sendEmail(String subject, String to, String body) {
		// The address goes both into the mailto data and into EXTRA_EMAIL, and the subject also
		// titles the chooser.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		return this.start(Intent.createChooser(intent, subject));
	}

	public boolean shareText(String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// A null or empty address adds no recipient, so the receiving app leaves the address open.
		if (to != null && to.length() > 0) {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		return this.start(Intent.createChooser(intent, subject));
	}

	/**
	 * Opens the package's page in the store chosen by setMarketType.
	 */
	public boolean openMarket(String packageName) {
		if (packageName == null) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, marketUri(packageName));
		// When no app handles the store scheme, the store's web page is opened in a browser
		// instead.
		if (this.start(intent)) {
			return true;
		}
		return this.start(new Intent(Intent.ACTION_VIEW, webUri(packageName)));
	}

	/**
	 * Starts the installed package, or opens its store page when it has no launcher entry.
	 */
	public boolean launch(String packageName) {
		if (packageName == null) {
			return false;
		}
		Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launcher entry, or whose launch fails, goes to openMarket, which
		// returns false when neither store link opens.
		if (intent != null && this.start(intent)) {
			return true;
		}
		return this.openMarket(packageName);
	}

	public void send(String category, String action, String label) {
		synchronized (this.pendingEvents) {
			// Events are stored as category/action/label; send("ui", "tap", "ok") stores
			// ui/tap/ok.
			this.pendingEvents.add(category + "/" + action + "/" + label);
		}
	}

	public void flush() {
		synchronized (this.pendingEvents) {
			for (String event : this.pendingEvents) {
				Logger.debug(this, "event " + event);
			}
			// Clearing inside the lock means a send that arrives during flush waits, and its event
			// is kept for the next flush instead of being lost.
			this.pendingEvents.clear();
		}
	}

	private static Uri marketUri(String packageName) {
		// Only MarketType.Amazon changes the scheme; every other type, General included, gets the
		// market details link.
		if (marketType == MarketType.Amazon) {
			return Uri.parse("amzn://apps/android?p=" + packageName);
		}
		return Uri.parse("market://details?id=" + packageName);
	}

	private static Uri webUri(String packageName) {
		if (marketType == MarketType.Amazon) {
			return Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName);
		}
		return Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
	}

	private boolean start(Intent intent) {
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(this.context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			this.context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
			return false;
		}
	}
}
