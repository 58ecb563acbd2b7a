package com.velrizo.gshare.sina;

/**
 * Runnable that hands the captured text to the engine's shareStart$1 handler when run.
 */
public final class SinaWbShareStartRunnable1 implements Runnable {
    public final GShareSinaWBEngine engine;
    public final String text;

    public SinaWbShareStartRunnable1(GShareSinaWBEngine engine, String text) {
        super();
        this.engine = engine;
        this.text = text;
    }

    @Override
    public void run() {
        this.engine._lambda$shareStart$1$GShareSinaWBEngine(this.text);
    }
}
