package com.velrizo.gshare.sina;

/**
 * Runnable that hands the captured text to the engine's shareStart$0 handler when run.
 */
public final class SinaWbShareStartRunnable0 implements Runnable {
    public final GShareSinaWBEngine engine;
    public final String text;

    public SinaWbShareStartRunnable0(GShareSinaWBEngine engine, String text) {
        super();
        this.engine = engine;
        this.text = text;
    }

    @Override
    public void run() {
        this.engine._lambda$shareStart$0$GShareSinaWBEngine(this.text);
    }
}
