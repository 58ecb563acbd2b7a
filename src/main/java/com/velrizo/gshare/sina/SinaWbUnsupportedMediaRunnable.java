/*
 * Packs an engine and a text so that _lambda$shareStart$4$GShareSinaWBEngine can run later. The
 * text given to the constructor is the one passed on run.
 */
package com.velrizo.gshare.sina;

/**
 * Runnable that reports, with the captured text, a media type that Weibo does not take.
 */
public final class SinaWbUnsupportedMediaRunnable implements Runnable {
    public final GShareSinaWBEngine engine;
    public final String text;

    public SinaWbUnsupportedMediaRunnable(GShareSinaWBEngine engine, String text) {
        super();
        this.engine = engine;
        this.text = text;
    }

    @Override
    public void run() {
        this.engine._lambda$shareStart$4$GShareSinaWBEngine(this.text);
    }
}
