package com.ads.config;

import com.ads.request.WeakSessionBase;
import com.ads.sdk.StatsBase;
import com.ads.mediation.banner.AdProviderControl;

/**
 * Per-provider counters and limits that are set from slot config. Every setter except timeout and
 * retry count clamps negative values to 0.
 */
public abstract class AdStats extends StatsBase implements AdProviderControl {
    private int timeout = 0;
    private int retryCount = 0;
    private int maxCount = 0;
    private int width = 0;
    private int height = 0;
    private int state = 0;
    private int count = 0;
    private int offset = 0;
    private int index = 0;
    private int limit = 0;

    protected AdStats(WeakSessionBase w) {
		super(w);
	}

    @Override
    public final void setTimeout(int value) {
    	this.timeout = value;
    }
    @Override
    public final void setRetryCount(int value) {
    	this.retryCount = value;
    }
    @Override
    public final void setMaxCount(int value) {
    	this.maxCount = (value >= 0 ? value : 0);
    }
    @Override
    public final void setStep(int value) {
    	this.width = (value >= 0 ? value : 0);
    }
    @Override
    public final void setDelay(int value) {
    	this.state = (value >= 0 ? value : 0);
    }
    @Override
    public final void setFlags(int value) {
    	this.count = (value >= 0 ? value : 0);
    }
    @Override
    public final int getFlags() {
		return this.timeout;
	}
    @Override
    public final void setLevel(int value) {
    	this.offset = (value >= 0 ? value : 0);
    }
    @Override
    public final int getLevel() {
		return this.retryCount;
	}
    @Override
    public final void setMode(int value) {
    	this.index = (value >= 0 ? value : 0);
    }
    @Override
    public final int getMode() {
		return this.maxCount;
	}
    @Override
    public final int getWidth() {
    	return this.width;
    }
    @Override
    public final int getHeight() {
    	return this.height;
    }
    @Override
    public final void start() {
		// Capped at 0x40000000 so repeated starts never overflow. stop sets it back to 0.
		if (this.height < 0x40000000) {
    		++this.height;
    	}
    }
    @Override
    public final void stop() {
		this.height = 0;
    }
    @Override
    public final int getState() {
    	return this.state;
    }
    @Override
    public final int getCount() {
    	return this.count;
    }
    @Override
    public final int getLimit() {
    	return this.limit;
    }
    @Override
    public final void reset() {
    	// Uses the same cap. No shown code lowers this count.
    	if (this.limit < 0x40000000) {
    		++this.limit;
    	}
    }
    @Override
    public final int getOffset() {
    	return this.offset;
    }
    @Override
    public final int getIndex() {
    	return this.index;
    }
}
