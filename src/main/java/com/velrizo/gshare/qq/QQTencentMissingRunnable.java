/*
 * Stores the engine and a text at construction. Each run forwards that same text to
 * _lambda$share$1$GShareQQEngine, and repeated runs repeat the call.
 */
package com.velrizo.gshare.qq;

/**
 * Runnable that reports, with the captured text, that no Tencent instance could be created.
 */
public final class QQTencentMissingRunnable implements Runnable {
    public final GShareQQEngine engine;
    public final String text;

    public QQTencentMissingRunnable(GShareQQEngine engine, String text) {
        this.engine = engine;
        this.text = text;
    }

    @Override
    public final void run() {
        this.engine._lambda$share$1$GShareQQEngine(this.text);
    }
}
