package com.velrizo.gshare.sina;

/**
 * Runnable that calls the engine's shareStart$2 handler when run; no text is captured.
 */
public final class SinaWbShareStartEmptyRunnable implements Runnable {
    public final GShareSinaWBEngine engine;

    public SinaWbShareStartEmptyRunnable(GShareSinaWBEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void run() {
        this.engine._lambda$shareStart$2$GShareSinaWBEngine();
    }
}
