/*
 * Defers one engine call. The constructor fixes the engine and the text, and run forwards that
 * text to _lambda$share$0$GShareQQEngine on whichever thread runs it.
 */
package com.velrizo.gshare.qq;

/**
 * Runnable that reports the missing QQ app ID, with the captured text, through the engine when it
 * runs.
 */
public final class QQAppIdMissingRunnable implements Runnable {
    public final GShareQQEngine engine;
    public final String text;

    public QQAppIdMissingRunnable(GShareQQEngine engine, String text) {
        this.engine = engine;
        this.text = text;
    }

    @Override
    public final void run() {
        this.engine._lambda$share$0$GShareQQEngine(this.text);
    }
}
