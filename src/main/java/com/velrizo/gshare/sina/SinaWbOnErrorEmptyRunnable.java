/*
 * Holds a GShareSinaWBEngine and, when run, calls its argument-free
 * _lambda$onError$6$GShareSinaWBEngine method, so error handling can be queued as a Runnable.
 */
package com.velrizo.gshare.sina;

public final class SinaWbOnErrorEmptyRunnable implements Runnable {
    public final GShareSinaWBEngine engine;

    public SinaWbOnErrorEmptyRunnable(GShareSinaWBEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void run() {
        this.engine._lambda$onError$6$GShareSinaWBEngine();
    }
}
