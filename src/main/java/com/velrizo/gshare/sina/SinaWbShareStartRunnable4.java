package com.velrizo.gshare.sina;

/**
 * Runnable that hands the captured text to the engine's shareStart$4 handler when run.
 */
public final class SinaWbShareStartRunnable4 implements Runnable {
    public final GShareSinaWBEngine engine;
    public final String text;

    public SinaWbShareStartRunnable4(GShareSinaWBEngine engine, String text) {
        super();
        this.engine = engine;
        this.text = text;
    }

    @Override
    public void run() {
        this.engine._lambda$shareStart$4$GShareSinaWBEngine(this.text);
    }
}
