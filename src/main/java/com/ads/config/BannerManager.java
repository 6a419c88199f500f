/*
 * Banner group manager: besides the shared slot list it reads display options from the optional
 * ext object of the bnr config (location flag, colors, cycle, transition), and FillQueueBase
 * providers read the location flag through a weak back-reference.
 */
package com.ads.config;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

import com.ads.sdk.Stoppable;
import com.ads.mediation.banner.AdProviderControl;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

public final class BannerManager extends AdManagerBase {
	private boolean locationEnabled = false;
	private int backgroundColor = Color.BLACK;
	private int textColor = Color.WHITE;
	private int cycleSeconds = 30;
	private int transition = 0;
	private void setTransition(int value) {
		this.transition = (value >= 0 ? value : 0);
	}
	/**
	 * Clamps to at least 5: 3 becomes 5, 30 stays 30.
	 */
	public final void setCycle(int value) {
		this.cycleSeconds = (value >= 5 ? value : 5);
	}

	@Override
	public final boolean setConfig(final JSONObject json, boolean reset) {
		boolean ok = true;
		if (json != null) {
			try {
				// Throws when ext is absent; then every display option keeps its previous value,
				// while the slot list below is still updated.
				final JSONObject ext = json.getJSONObject("ext");
				if (ext != null) {
					try {
						// Each option falls back to its default when its key is missing, but a
						// present key with a non-int value is logged and leaves the old value.
						if (ext.has("loc")) {
							final int r = ext.getInt("loc");
							// Any positive loc enables location, so 2 counts as on.
							locationEnabled = (r > 0);
						}
						else {
							locationEnabled = false;
						}
					}
					catch (JSONException e) {
						Logger.debug(this, ErrorInfo.describeError(e));
					}
					try {
						if (ext.has("bkclr")) {
							backgroundColor = ext.getInt("bkclr");
						}
						else {
							backgroundColor = Color.BLACK;
						}
					}
					catch (JSONException e) {
						Logger.debug(this, ErrorInfo.describeError(e));
					}
					try {
						if (ext.has("txclr")) {
							textColor = ext.getInt("txclr");
						}
						else {
							textColor = Color.WHITE;
						}
					}
					catch (JSONException e) {
						Logger.debug(this, ErrorInfo.describeError(e));
					}
					try {
						if (ext.has("cyc")) {
							final int r = ext.getInt("cyc");
							setCycle(r);
						}
						else {
							setCycle(30);
						}
					}
					catch (JSONException e) {
						Logger.debug(this, ErrorInfo.describeError(e));
					}
					try {
						if (ext.has("trs")) {
							final int r = ext.getInt("trs");
							setTransition(r);
						}
						else {
							setTransition(0);
						}
					}
					catch (JSONException e) {
						Logger.debug(this, ErrorInfo.describeError(e));
					}
				}
			}
			catch (JSONException e) {
				Logger.debug(null, "");
			}

			// Runs whether or not ext parsed; only this step can make the result false.
			if (!super.setConfig(json, reset)) {
				ok = false;
			}
		}
		return ok;
	}

	public BannerManager(AdConfigManager owner) {
		super(owner);
	}

	public final boolean addFillProvider(AdProviderControl ad) {
		// Providers must be FillQueueBase instances, or the cast throws ClassCastException.
		final FillQueueBase fillQueue = (FillQueueBase)ad;
		if (fillQueue != null) {
			fillQueue.attachBannerManager(this);
		}
		// super.addProvider skips this class's override, so there is no loop back into
		// addFillProvider.
		return super.addProvider(ad);
	}

	@Override
	public final boolean addProvider(Stoppable ad) {
		return this.addFillProvider((AdProviderControl)ad);
	}

	public final boolean isLocationEnabled() {
		return this.locationEnabled;
	}

	public final int getCycle() {
		return this.cycleSeconds;
	}
}
