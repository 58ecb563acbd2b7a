/*
 * Holds a GShareSinaWBEngine and, when run, calls its _lambda$onCancel$7$GShareSinaWBEngine
 * method, so cancel handling can be queued as a Runnable.
 */
package com.velrizo.gshare.sina;

public final class SinaWbOnCancelRunnable implements Runnable {
    public final GShareSinaWBEngine engine;

    public SinaWbOnCancelRunnable(GShareSinaWBEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void run() {
        this.engine._lambda$onCancel$7$GShareSinaWBEngine();
    }
}
