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
	 * With minimal set, values go to the alternate fields, which initProvider later copies into
	 * priority, first seen and max count. Without it, four fields are zeroed first so a key
	 * missing from this slot does not keep an earlier value. Every key is optional, and a missing
	 * one is logged only while the owner is showing. Always returns true.
	 */
	private boolean applySlotConfig(final JSONObject slot, final AdProviderControl control, boolean minimal) {
		if (slot == null || control == null) {
			return true;
		}

		if (!minimal) {
			control.setFirstSeen(0);
			control.setMaxCount(0);
			control.setDelay(0);
			control.setLevel(0);
		}

		try {
			final int p = slot.getInt("p"); // priority
			if (minimal) {
				control.setWeight(p);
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
			if (minimal) {
				control.setLastSeen(w);
			}
			else {
				control.setFirstSeen(w);
			}
		}
		catch (JSONException e) {
			if (this.isEnabled()) {
				Logger.verbose(null, "    err:w");
			}
		}
		try {
			final int fm = slot.getInt("fm");
			if (minimal) {
				control.setRetryCount(fm);
			}
			else {
				control.setTimeout(fm);
			}
		}
		catch (JSONException e) {
			if (this.isEnabled()) {
				Logger.verbose(null, "    err:fm");
			}
		}
		try {
			final int mr = slot.getInt("mr");
			if (minimal) {
				control.setStep(mr);
			}
			else {
				control.setMaxCount(mr);
			}
		}
		catch (JSONException e) {
			if (this.isEnabled()) {
				Logger.verbose(null, "    err:mr");
			}
		}
		try {
			final int mf = slot.getInt("mf");
			if (minimal) {
				control.setFlags(mf);
			}
			else {
				control.setDelay(mf);
			}
		}
		catch (JSONException e) {
			if (this.isEnabled()) {
				Logger.verbose(null, "    err:mf");
			}
		}
		try {
			final int ma = slot.getInt("ma");
			if (minimal) {
				control.setMode(ma);
			}
			else {
				control.setLevel(ma);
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
			Integer p = apwal ? control.getWeight() : control.getPriority();
			Long w = apwal ? control.getLastSeen() : control.getFirstSeen();
			Integer fm = apwal ? control.getLevel() : control.getFlags();
			Integer mr = apwal ? control.getWidth() : control.getMode();
			Integer mf = apwal ? control.getCount() : control.getState();
			Integer ma = apwal ? control.getIndex() : control.getOffset();
			Logger.debug(null, "    [" + control.getName() + "]"
				+ " p:" + p.toString() + ", w:" + w.toString()
				+ ", fm:" + fm.toString() + ", mr:" + mr.toString()
				+ ", mf:" + mf.toString() + ", ma:" + ma.toString()
			);
		}
	}
	/**
	 * In apwal mode, a provider whose flags equal 1 is skipped, while other positive flags do not
	 * block it. When the same provider was picked last, a positive mode caps repeats: offset must
	 * stay below it, so mode 3 allows offsets 0, 1 and 2.
	 */
	@Override
	protected final boolean canSelect(Stoppable provider, Stoppable last, int offset, boolean apwal) {
		boolean ok = true;
		final AdProviderControl control = (AdProviderControl)provider;
		final AdProviderControl lastControl = (AdProviderControl)last;
		if (control != null) {
			if (control.getFlags() > 0) {
				ok = (control.getFlags() != 1 || !apwal);
				if (!ok) {
					Logger.verbose(null, "    skip fill:" + control.getName() + "(" + Integer.valueOf(control.getFlags()).toString() + ")");
				}
			}
			if (lastControl == control && ok) {
				if (control.getMode() > 0) {
					ok = (offset < control.getMode());
					if (!ok) {
						Logger.verbose(null, "    skip repeat:" + control.getName() + "(" + Integer.valueOf(control.getMode()).toString() + ")");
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
			control.setFirstSeen(control.getLastSeen());
			control.setPriority(control.getWeight());
			control.setMaxCount(control.getWidth());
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
	 * A positive state caps height: height 2 passes with state 3, while height 3 fails. A positive
	 * offset caps limit the same way. Zero or a negative value means no cap.
	 */
	@Override
	protected final boolean isValidProvider(Stoppable provider) {
		boolean ok = true;
		AdProviderControl control = (AdProviderControl)provider;
		if (control != null) {
			if (control.getState() > 0) {
				ok = (control.getHeight() < control.getState());
				if (!ok) {
					Logger.verbose(null, "    series failed:" + control.getName() + "(" + Integer.valueOf(control.getHeight()).toString() + ")");
				}
			}
			if (ok) {
				if (control.getOffset() > 0) {
					ok = (control.getLimit() < control.getOffset());
					if (!ok) {
						Logger.verbose(null, "    max active:" + control.getName() + "(" + Integer.valueOf(control.getLimit()).toString() + ")");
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
