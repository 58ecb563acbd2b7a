/*
 * Holds the engine and one text as final fields. When run, it calls
 * _lambda$shareStart$1$GShareSinaWBEngine with that text and does nothing else.
 */
package com.velrizo.gshare.sina;

/**
 * Runnable that reports, with the captured text, that the Weibo app is not installed.
 */
public final class SinaWbNotInstalledRunnable implements Runnable {
    public final GShareSinaWBEngine engine;
    public final String text;

    public SinaWbNotInstalledRunnable(GShareSinaWBEngine engine, String text) {
        super();
        this.engine = engine;
        this.text = text;
    }

    @Override
    public void run() {
        this.engine._lambda$shareStart$1$GShareSinaWBEngine(this.text);
    }
}
