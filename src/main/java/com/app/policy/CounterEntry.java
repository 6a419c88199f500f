/*
 * A ComponentRecord with an extra public count; construction and release only pass through to the
 * superclass.
 */
package com.app.policy;

public final class CounterEntry extends ComponentRecord {
    public int count;

    public CounterEntry(String name, int uid, int pid, long time) {
        super(name, uid, pid, time);
    }

    @Override
    public void release() {
        super.release();
    }
}
