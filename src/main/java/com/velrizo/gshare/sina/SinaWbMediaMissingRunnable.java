/*
 * Defers _lambda$shareStart$3$GShareSinaWBEngine. The engine and the text are fixed in the
 * constructor, and each run passes that same text to the engine.
 */
package com.velrizo.gshare.sina;

/**
 * Runnable that reports, with the captured text, a video file that does not exist.
 */
public final class SinaWbMediaMissingRunnable implements Runnable {
    public final GShareSinaWBEngine engine;
    public final String text;

    public SinaWbMediaMissingRunnable(GShareSinaWBEngine engine, String text) {
        super();
        this.engine = engine;
        this.text = text;
    }

    @Override
    public void run() {
        this.engine._lambda$shareStart$3$GShareSinaWBEngine(this.text);
    }
}
