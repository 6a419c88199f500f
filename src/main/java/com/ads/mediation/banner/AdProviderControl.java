package com.ads.mediation.banner;

import com.ads.sdk.Stoppable;

/**
 * Tuning and lifecycle controls shared by providers. AdSession calls stop and reset after a load
 * and start after a failure.
 */
public interface AdProviderControl extends Stoppable
{
    void setTimeout(int timeout);

    void setRetryCount(int retryCount);

    void setMaxCount(int maxCount);

    void setStep(int step);

    void setDelay(int delay);

    void setFlags(int flags);

    int getFlags();

    void setLevel(int level);

    int getLevel();

    void setMode(int mode);

    int getMode();

    int getWidth();

    int getHeight();

    void start();

    void stop();

    int getState();

    int getCount();

    int getLimit();

    void reset();

    int getOffset();

    int getIndex();

    int getPriority();

    void setPriority(long priority);

    int getWeight();

    void setWeight(int weight);

    long getFirstSeen();

    void setFirstSeen(long value);

    long getLastSeen();

    void setLastSeen(long value);

    String getProviderName();
}
