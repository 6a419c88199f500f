/*
 * A ComponentRecord with extra public size, lastTime, priority2, active and locked fields; the
 * constructor and release only defer to ComponentRecord.
 */
package com.app.policy;

public final class FlagEntry extends ComponentRecord {
    public long   size;
    public long   lastTime;
    public int    priority2;
    public boolean active;
    public boolean locked;

    public FlagEntry(String name, int uid, int pid, long time) {
        super(name, uid, pid, time);
    }

    @Override
    public void release() {
        super.release();
    }
}
