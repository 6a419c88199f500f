/*
 * Parses the JSON ad config into four managers (banner, apwal, fullscreen, push), each created on
 * first use, stores accepted text in host prefs under adConfig and reparses it in loadStored. Its
 * ConfigSource methods setConfig, loadStored and reset are the ones RequestQueue calls on its
 * config source. The enabled flag feeds each manager's refill check, and the showing flag turns
 * their per-slot logging on. The ConfiguredAdapter registered on the host in the constructor is
 * removed and released in release, which also nulls host.
 */
package com.ads.config;

import android.content.Context;

import com.app.core.base.Releasable;
import com.ads.request.FailedProviders;
import com.ads.request.ProviderEntry;
import com.ads.request.ProviderManager;
import com.ads.sdk.ConfigSource;
import com.ads.mediation.banner.AdLoadListener;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.AdProviderControl;
import com.ads.mediation.banner.ConfiguredAdapter;
import com.storage.util.Logger;
import com.storage.util.TextUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager implements AdLoadListener, ConfigSource, Releasable {

	private ProviderManager host = null;
	private boolean pending = false;
	private boolean showing = false;
	private boolean enabled = true;

	private BannerManager bannerManager = null;
	private ApwalManager apwalManager = null;
	private FullscreenManager fullscreenManager = null;
	private FailedProviders failed = null;
	private PushManager pushManager = null;

	/**
	 * AdLoadListener entries fanned out by onProvider; guarded by locking the list itself and
	 * nulled by release.
	 */
	private List listeners = null;
	private ConfiguredAdapter configListener;

	/**
	 * Returns true for null json. Otherwise gdv must be a positive int or the parse ends with
	 * false; each group key bnr, apwal, fscr and push is optional, and a missing one is logged and
	 * skipped without affecting the others.
	 */
	private synchronized boolean parseAdConfig(final JSONObject json) {
		boolean ok = true;
		if (json != null) {
			try {
				final int r = json.getInt("gdv");
				ok = (r > 0);
			}
			catch (JSONException e) {
				ok = false;
			}
			if (!ok) {
				Logger.debug(null, "setAdConfig err:bnr");
				return ok;
			}
			// ok is true from here on, so each |= leaves it true and the result does not depend on
			// what the managers' setConfig calls return.
			try {
				final JSONObject group = json.getJSONObject("bnr");
				ok |= getBannerManager().setConfig(group, false);
				Logger.verbose(null, "setAdConfig ok:bnr");
			}
			catch (JSONException e) {
				Logger.debug(null, "setAdConfig err:bnr");
			}
			try {
				final JSONObject group = json.getJSONObject("apwal");
				if (apwalManager == null) {
					apwalManager = new ApwalManager(this);
				}
				ok |= apwalManager.setConfig(group, false);
				Logger.debug(null, "setAdConfig ok:apwal");
			}
			catch (JSONException e) {
				Logger.debug(null, "setAdConfig err:apwal");
			}
			try {
				final JSONObject group = json.getJSONObject("fscr");
				ok |= getFullscreenManager().setConfig(group, false);
				Logger.debug(null, "setAdConfig ok:fscr");
			}
			catch (JSONException e) {
				Logger.debug(null, "setAdConfig err:fscr");
			}
			try {
				final JSONObject group = json.getJSONObject("push");
				if (pushManager == null) {
					pushManager = new PushManager(this);
				}
				ok |= pushManager.setConfig(group, false);
				Logger.debug(null, "setAdConfig ok:push");
			}
			catch (JSONException e) {
				Logger.debug(null, "setAdConfig err:push");
			}
		}
		return ok;
	}

	/**
	 * Created on first use; parseAdConfig and getFullscreenItems share the same instance.
	 */
	private FullscreenManager getFullscreenManager() {
		if (fullscreenManager == null) {
			fullscreenManager = new FullscreenManager(this);
		}
		return fullscreenManager;
	}
	public final List getFullscreenItems(boolean shuffle) {
		final FullscreenManager mgr = getFullscreenManager();
		if (mgr != null) {
			return mgr.getProviderList(shuffle);
		}
		return null;
	}

	/**
	 * host must be non-null, since the adapter is registered on it right away.
	 */
	public AdConfigManager(ProviderManager host) {
		this.host = host;

		this.listeners = new LinkedList();

		this.configListener = new ConfiguredAdapter(host, this);
		this.host.addListener(this.configListener);
	}

	@Override
	public final void onProvider(AdProviderControl provider) {
		final List list = this.listeners; // release may null the field meanwhile
		if (list != null) synchronized (list) { // multithreaded!
			Iterator i = list.iterator();
			for (; i.hasNext(); ) {
				AdLoadListener listener = (AdLoadListener)i.next();
				listener.onProvider(provider);
			}
		}
	}

	/**
	 * Passes null to updateActiveProviders on each manager created so far; managers never created
	 * are skipped. Always returns true.
	 */
	@Override
	public final boolean reset() {
		if (bannerManager != null) {
			bannerManager.updateActiveProviders((List)null);
		}
		if (apwalManager != null) {
			apwalManager.updateActiveProviders((List)null);
		}
		if (fullscreenManager != null) {
			fullscreenManager.updateActiveProviders((List)null);
		}
		if (pushManager != null) {
			pushManager.updateActiveProviders((List)null);
		}
		return true;
	}
	/**
	 * Returns false when the provider fails ProviderEntry.isValidProvider or is already held by
	 * the banner manager, which is created on demand; otherwise the result of addProvider.
	 */
	public final boolean addAd(AdProvider provider) {
		boolean res = false;
		if (ProviderEntry.isValidProvider(provider)) {
			final BannerManager mgr = getBannerManager();
			if (mgr != null) {
				if (!mgr.contains(provider)) {
					res = mgr.addProvider(provider);
				}
			}
		}
		return res;
	}

	/**
	 * Empty text or invalid JSON gives false. The text is saved under adConfig only when parsing
	 * succeeds and reset is true, so loadStored later reparses the last saved config.
	 */
	@Override
	public final boolean setConfig(String config, boolean reset) {
		if (!TextUtil.isEmpty(config)) {
			try {
				final JSONObject json = new JSONObject(config);
				boolean ok = parseAdConfig(json);
				if (ok && reset) {
					this.host.getPrefs().put("adConfig", config);
				}
				return ok;
			}
			catch (JSONException e) {}
		}
		return false;
	}

	/**
	 * Unregisters the adapter before releasing it, clears listeners under their lock, then
	 * releases and drops each manager; host is nulled last because the first step needs it. A
	 * second call finds every field null and skips each step.
	 */
	@Override
	public final void release() {
		if (this.host != null) {
			this.host.removeListener(this.configListener);
		}
		if (this.configListener != null) {
			this.configListener.release();
			this.configListener = null;
		}

		if (this.listeners != null) {
			synchronized (listeners) {
				this.listeners.clear();
				this.listeners = null;
			}
		}
		if (this.pushManager != null) {
			this.pushManager.release();
			this.pushManager = null;
		}
		if (this.failed != null) {
			this.failed.release();
			this.failed = null;
		}
		if (this.fullscreenManager != null) {
			this.fullscreenManager.release();
			this.fullscreenManager = null;
		}
		if (this.apwalManager != null) {
			this.apwalManager.release();
			this.apwalManager = null;
		}

		if (this.bannerManager != null) {
			this.bannerManager.release();
			this.bannerManager = null;
		}

		this.host = null;
	}

	/**
	 * Reparses the saved adConfig text; false when none is saved or it no longer parses. host is
	 * dereferenced directly, so this needs an unreleased object.
	 */
	@Override
	public final boolean loadStored() {
		boolean res = false;

		String json = this.host.getPrefs().get("adConfig", "");
		if (!TextUtil.isEmpty(json)) {
			try {
				final JSONObject config = new JSONObject(json);
				res = parseAdConfig(config);
			}
			catch (JSONException e) {}
		}

		return res;
	}

	/**
	 * Null after release.
	 */
	public final Context getContext() {
		return this.host != null ? this.host.getContext() : null;
	}

	public final void clearPending() {
		this.pending = false;
	}

	/**
	 * AdManagerBase.isEnabled returns this, so missing slot keys are logged only while it is true.
	 */
	public final boolean isShowing() {
		return this.showing;
	}

	public final void clearShowing() {
		this.showing = false;
	}

	public final ConfiguredAdapter getConfigListener() {
		return this.configListener;
	}

	/**
	 * AdManagerBase.shouldRefill returns this, so stop turns refilling off until enableAll.
	 */
	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Stops the config polling and disables refilling, so a reset leaves the lists empty until
	 * enableAll.
	 */
	public final void stop() {
		this.enabled = false;
		if (this.configListener != null) {
			this.configListener.stop();
		}
	}

	public final void enableAll() {
		this.enabled = true;
	}

	/**
	 * True only when all four managers exist and each has size 0 or less; if any was never created
	 * the result is false.
	 */
	public final boolean isEmpty() {
		return this.bannerManager != null && this.bannerManager.size() <= 0
		&& this.apwalManager != null && this.apwalManager.size() <= 0
		&& this.fullscreenManager != null && this.fullscreenManager.size() <= 0
		&& this.pushManager != null && this.pushManager.size() <= 0
		;
	}

	/**
	 * Created on first use, so it never returns null.
	 */
	public final BannerManager getBannerManager() {
		if (this.bannerManager == null) {
			this.bannerManager = new BannerManager(this);
		}
		return this.bannerManager;
	}
	/**
	 * Sets the cycle to 10, above BannerManager's minimum of 5, so it is kept as is.
	 */
	public final void shortenBannerCycle() {
		final BannerManager mgr = getBannerManager();
		if (mgr != null) {
			mgr.setCycle(10);
		}
	}
	/**
	 * Returns copyProviders' result from the banner manager, creating it first if needed.
	 */
	public final List getBannerItems() {
		final BannerManager mgr = getBannerManager();
		if (mgr != null) {
			return mgr.copyProviders();
		}
		return null;
	}

	/**
	 * False after release, when host is null.
	 */
	public final boolean isHostReady() {
		return host != null ? host.isListening() : false;
	}
}
