/*
 * Tuning and lifecycle contract for an ad source: paired plain and Apwal values for fill mode,
 * repeat, failure and active limits, priority and weight, plus start, stop, reset and counters.
 * AdSession drives the lifecycle, calling stop then reset when a banner loads and start when it
 * fails.
 */
package com.ads.mediation.banner;

import com.ads.sdk.Stoppable;

public interface AdProviderControl extends Stoppable
{
    void setFillMode(int fillMode);

    void setApwalFillMode(int apwalFillMode);

    void setMaxRepeat(int maxRepeat);

    void setApwalMaxRepeat(int apwalMaxRepeat);

    void setMaxFailures(int maxFailures);

    void setApwalMaxFailures(int apwalMaxFailures);

    int getFillMode();

    void setMaxActive(int maxActive);

    int getApwalFillMode();

    void setApwalMaxActive(int apwalMaxActive);

    int getMaxRepeat();

    int getApwalMaxRepeat();

    int getFailureCount();

    void start();

    void stop();

    int getMaxFailures();

    int getApwalMaxFailures();

    int getLoadCount();

    void reset();

    int getMaxActive();

    int getApwalMaxActive();

    int getPriority();

    void setPriority(long priority);

    int getApwalPriority();

    void setApwalPriority(int apwalPriority);

    long getWeight();

    void setWeight(long weight);

    long getApwalWeight();

    void setApwalWeight(long apwalWeight);

    String getProviderName();
}
