/*
 * Captures a GShareSinaWBEngine and a text. run hands the text to
 * _lambda$shareStart$0$GShareSinaWBEngine, so the call can be deferred to whatever thread runs
 * this object.
 */
package com.velrizo.gshare.sina;

/**
 * Runnable that reports the missing Weibo app key, with the captured text, through the engine.
 */
public final class SinaWbAppKeyMissingRunnable implements Runnable {
    public final GShareSinaWBEngine engine;
    public final String text;

    public SinaWbAppKeyMissingRunnable(GShareSinaWBEngine engine, String text) {
        super();
        this.engine = engine;
        this.text = text;
    }

    @Override
    public void run() {
        this.engine._lambda$shareStart$0$GShareSinaWBEngine(this.text);
    }
}
