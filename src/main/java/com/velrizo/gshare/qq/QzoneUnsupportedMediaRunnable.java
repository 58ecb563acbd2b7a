/*
 * Same shape as the other engine runnables in this package: the constructor captures an engine and
 * a text, and run calls _lambda$share$4$GShareQQEngine with that text.
 */
package com.velrizo.gshare.qq;

/**
 * Runnable that reports, with the captured text, a media type that Qzone does not take.
 */
public final class QzoneUnsupportedMediaRunnable implements Runnable {
    public final GShareQQEngine engine;
    public final String text;

    public QzoneUnsupportedMediaRunnable(GShareQQEngine engine, String text) {
        this.engine = engine;
        this.text = text;
    }

    @Override
    public final void run() {
        this.engine._lambda$share$4$GShareQQEngine(this.text);
    }
}
