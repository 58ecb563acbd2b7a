/*
 * Forwards its stored text to the engine's _lambda$share$5$GShareQQEngine when run. The engine and
 * the text are final and set only by the constructor.
 */
package com.velrizo.gshare.qq;

/**
 * Runnable that reports, with the captured text, a media type that QQ does not take.
 */
public final class QQUnsupportedMediaRunnable implements Runnable {
    public final GShareQQEngine engine;
    public final String text;

    public QQUnsupportedMediaRunnable(GShareQQEngine engine, String text) {
        this.engine = engine;
        this.text = text;
    }

    @Override
    public final void run() {
        this.engine._lambda$share$5$GShareQQEngine(this.text);
    }
}
