package com.velrizo.gshare.sina;

/**
 * Runnable that hands the captured text to the engine's shareStart$3 handler when run.
 */
public final class SinaWbShareStartRunnable3 implements Runnable {
    public final GShareSinaWBEngine engine;
    public final String text;

    public SinaWbShareStartRunnable3(GShareSinaWBEngine engine, String text) {
        super();
        this.engine = engine;
        this.text = text;
    }

    @Override
    public void run() {
        this.engine._lambda$shareStart$3$GShareSinaWBEngine(this.text);
    }
}
