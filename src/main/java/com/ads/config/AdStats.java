/*
 * Holds each provider's slot limits in a live set and an apwal set, plus two counters that
 * AdManagerBase checks: canSelect reads fill mode and max repeat, and isValidProvider compares the
 * failure and load counts with max failures and max active. AdManagerBase.initProvider copies
 * apwal max repeat into the live field. start and reset raise the counters; stop clears the
 * failure count.
 */
package com.ads.config;

import com.ads.request.WeakSessionBase;
import com.ads.sdk.StatsBase;
import com.ads.mediation.banner.AdProviderControl;

/**
 * Per-provider counters and limits that are set from slot config. Every setter except the two fill
 * modes clamps negative values to 0.
 */
public abstract class AdStats extends StatsBase implements AdProviderControl {
    /**
     * Fill mode 1 makes canSelect skip the provider in apwal selection; other values do not block
     * it.
     */
    private int fillMode = 0;
    private int apwalFillMode = 0;
    /**
     * 0 means no repeat cap in canSelect.
     */
    private int maxRepeat = 0;
    private int apwalMaxRepeat = 0;
    /**
     * Raised by start and cleared by stop; isValidProvider rejects the provider once it reaches a
     * positive maxFailures.
     */
    private int failureCount = 0;
    private int maxFailures = 0;
    private int apwalMaxFailures = 0;
    private int maxActive = 0;
    private int apwalMaxActive = 0;
    /**
     * Raised by reset and never lowered here; compared with a positive maxActive in
     * isValidProvider.
     */
    private int loadCount = 0;

    protected AdStats(WeakSessionBase w) {
		super(w);
	}

    @Override
    public final void setFillMode(int value) {
    	this.fillMode = value;
    }
    @Override
    public final void setApwalFillMode(int value) {
    	this.apwalFillMode = value;
    }
    @Override
    public final void setMaxRepeat(int value) {
    	this.maxRepeat = (value >= 0 ? value : 0);
    }
    @Override
    public final void setApwalMaxRepeat(int value) {
    	this.apwalMaxRepeat = (value >= 0 ? value : 0);
    }
    @Override
    public final void setMaxFailures(int value) {
    	this.maxFailures = (value >= 0 ? value : 0);
    }
    @Override
    public final void setApwalMaxFailures(int value) {
    	this.apwalMaxFailures = (value >= 0 ? value : 0);
    }
    @Override
    public final int getFillMode() {
		return this.fillMode;
	}
    @Override
    public final void setMaxActive(int value) {
    	this.maxActive = (value >= 0 ? value : 0);
    }
    @Override
    public final int getApwalFillMode() {
		return this.apwalFillMode;
	}
    @Override
    public final void setApwalMaxActive(int value) {
    	this.apwalMaxActive = (value >= 0 ? value : 0);
    }
    @Override
    public final int getMaxRepeat() {
		return this.maxRepeat;
	}
    @Override
    public final int getApwalMaxRepeat() {
    	return this.apwalMaxRepeat;
    }
    @Override
    public final int getFailureCount() {
    	return this.failureCount;
    }
    @Override
    public final void start() {
		// Stops at 0x40000000 so repeated calls cannot overflow int; with maxFailures 3, three
		// calls make the provider invalid until stop.
		if (this.failureCount < 0x40000000) {
    		++this.failureCount;
    	}
    }
    @Override
    public final void stop() {
		this.failureCount = 0;
    }
    @Override
    public final int getMaxFailures() {
    	return this.maxFailures;
    }
    @Override
    public final int getApwalMaxFailures() {
    	return this.apwalMaxFailures;
    }
    @Override
    public final int getLoadCount() {
    	return this.loadCount;
    }
    @Override
    public final void reset() {
    	// Same cap as start; with maxActive 2, the second call makes the provider invalid, and
    	// nothing here lowers the count again.
    	if (this.loadCount < 0x40000000) {
    		++this.loadCount;
    	}
    }
    @Override
    public final int getMaxActive() {
    	return this.maxActive;
    }
    @Override
    public final int getApwalMaxActive() {
    	return this.apwalMaxActive;
    }
}
