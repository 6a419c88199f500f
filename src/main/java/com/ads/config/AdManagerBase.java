package com.ads.config;

import android.content.Context;

import com.ads.request.ProviderList;
import com.ads.sdk.Stoppable;
import com.ads.mediation.banner.AdProviderControl;
import com.storage.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps slot JSON onto provider controls and applies the selection rules the provider list asks
 * for.
 */
public class AdManagerBase extends ProviderList {
	private AdConfigManager manager = null;

	public AdManagerBase(AdConfigManager manager) {
		super();
		this.manager = manager;
	}

	/**
	 * In apwal mode, values go to the apwal fields, which initProvider later copies into
	 * priority, weight and max repeat. Otherwise four fields are zeroed first so a key
	 * missing from this slot does not keep an earlier value. Every key is optional, and a missing
	 * one is logged only while the owner is showing. Always returns true.
	 */
	private boolean applySlotConfig(final JSONObject slot, final AdProviderControl control, boolean apwal) {
		if (slot == null || control == null) {
			return true;
		}

		if (!apwal) {
			control.setWeight(0);
			control.setMaxRepeat(0);
			control.setMaxFailures(0);
			control.setMaxActive(0);
		}

		try {
			final int p = slot.getInt("p"); // priority
			if (apwal) {
				control.setApwalPriority(p);
			}
			else {
				control.setPriority(p);
			}
		}
		catch (JSONException e) {
			if (this.isEnabled()) {
				Logger.verbose(null, "    err:p");
			}
		}
		try {
			final int w = slot.getInt("w"); // weight
			if (apwal) {
				control.setApwalWeight(w);
			}
			else {
				control.setWeight(w);
			}
		}
		catch (JSONException e) {
			if (this.isEnabled()) {
				Logger.verbose(null, "    err:w");
			}
		}
		try {
			final int fm = slot.getInt("fm");
			if (apwal) {
				control.setApwalFillMode(fm);
			}
			else {
				control.setFillMode(fm);
			}
		}
		catch (JSONException e) {
			if (this.isEnabled()) {
				Logger.verbose(null, "    err:fm");
			}
		}
		try {
			final int mr = slot.getInt("mr");
			if (apwal) {
				control.setApwalMaxRepeat(mr);
			}
			else {
				control.setMaxRepeat(mr);
			}
		}
		catch (JSONException e) {
			if (this.isEnabled()) {
				Logger.verbose(null, "    err:mr");
			}
		}
		try {
			final int mf = slot.getInt("mf");
			if (apwal) {
				control.setApwalMaxFailures(mf);
			}
			else {
				control.setMaxFailures(mf);
			}
		}
		catch (JSONException e) {
			if (this.isEnabled()) {
				Logger.verbose(null, "    err:mf");
			}
		}
		try {
			final int ma = slot.getInt("ma");
			if (apwal) {
				control.setApwalMaxActive(ma);
			}
			else {
				control.setMaxActive(ma);
			}
		}
		catch (JSONException e) {
			if (this.isEnabled()) {
				Logger.verbose(null, "    err:ma");
			}
		}
		return true;
	}

	@Override
	public final Context getContext() {
		return this.manager != null ? this.manager.getContext() : null;
	}
	@Override
	protected final void logProvider(final Stoppable provider, boolean apwal) {
		final AdProviderControl control = (AdProviderControl)provider;
		if (control != null) {
			Integer p = apwal ? control.getApwalPriority() : control.getPriority();
			Long w = apwal ? control.getApwalWeight() : control.getWeight();
			Integer fm = apwal ? control.getApwalFillMode() : control.getFillMode();
			Integer mr = apwal ? control.getApwalMaxRepeat() : control.getMaxRepeat();
			Integer mf = apwal ? control.getApwalMaxFailures() : control.getMaxFailures();
			Integer ma = apwal ? control.getApwalMaxActive() : control.getMaxActive();
			Logger.debug(null, "    [" + control.getName() + "]"
				+ " p:" + p.toString() + ", w:" + w.toString()
				+ ", fm:" + fm.toString() + ", mr:" + mr.toString()
				+ ", mf:" + mf.toString() + ", ma:" + ma.toString()
			);
		}
	}
	/**
	 * In apwal mode, a provider whose fill mode equals 1 is skipped, while other positive fill
	 * modes do not block it. When the same provider was picked last, a positive max repeat caps
	 * repeats: offset must stay below it, so max repeat 3 allows offsets 0, 1 and 2.
	 */
	@Override
	protected final boolean canSelect(Stoppable provider, Stoppable last, int offset, boolean apwal) {
		boolean ok = true;
		final AdProviderControl control = (AdProviderControl)provider;
		final AdProviderControl lastControl = (AdProviderControl)last;
		if (control != null) {
			if (control.getFillMode() > 0) {
				ok = (control.getFillMode() != 1 || !apwal);
				if (!ok) {
					Logger.verbose(null, "    skip fill:" + control.getName() + "(" + Integer.valueOf(control.getFillMode()).toString() + ")");
				}
			}
			if (lastControl == control && ok) {
				if (control.getMaxRepeat() > 0) {
					ok = (offset < control.getMaxRepeat());
					if (!ok) {
						Logger.verbose(null, "    skip repeat:" + control.getName() + "(" + Integer.valueOf(control.getMaxRepeat()).toString() + ")");
					}
				}
			}
		}
		return ok;
	}
	@Override
	protected final boolean applyWeight(JSONObject source, final Stoppable provider, boolean apwal) {
		return this.applySlotConfig(source, (AdProviderControl)provider, apwal);
	}
	@Override
	public void release() {
		super.release();
	}
	/**
	 * Copies the alternate values into the primary fields.
	 */
	@Override
	protected final void initProvider(Stoppable provider) {
		AdProviderControl control = (AdProviderControl)provider;
		if (control != null) {
			control.setWeight(control.getApwalWeight());
			control.setPriority(control.getApwalPriority());
			control.setMaxRepeat(control.getApwalMaxRepeat());
		}
	}
	/**
	 * Refilling is allowed when there is no owner.
	 */
	@Override
	protected final boolean shouldRefill() {
		return (manager != null ? manager.isEnabled() : true);
	}
	/**
	 * A positive max failures caps the failure count: 2 failures pass with max failures 3, while 3
	 * fail. A positive max active caps the load count the same way. Zero or a negative value means
	 * no cap.
	 */
	@Override
	protected final boolean isValidProvider(Stoppable provider) {
		boolean ok = true;
		AdProviderControl control = (AdProviderControl)provider;
		if (control != null) {
			if (control.getMaxFailures() > 0) {
				ok = (control.getFailureCount() < control.getMaxFailures());
				if (!ok) {
					Logger.verbose(null, "    series failed:" + control.getName() + "(" + Integer.valueOf(control.getFailureCount()).toString() + ")");
				}
			}
			if (ok) {
				if (control.getMaxActive() > 0) {
					ok = (control.getLoadCount() < control.getMaxActive());
					if (!ok) {
						Logger.verbose(null, "    max active:" + control.getName() + "(" + Integer.valueOf(control.getLoadCount()).toString() + ")");
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Also controls the missing-key logs in applySlotConfig. Returns false when there is no owner.
	 */
	@Override
	public final boolean isEnabled() {
		return (manager != null ? manager.isShowing() : false);
	}
}
