/*
 * Captures only the engine, so run calls _lambda$shareStart$2$GShareSinaWBEngine with no
 * arguments.
 */
package com.velrizo.gshare.sina;

/**
 * Runnable that tells the engine's listener that the share has opened; no text is captured.
 */
public final class SinaWbShareOpenedRunnable implements Runnable {
    public final GShareSinaWBEngine engine;

    public SinaWbShareOpenedRunnable(GShareSinaWBEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void run() {
        this.engine._lambda$shareStart$2$GShareSinaWBEngine();
    }
}
