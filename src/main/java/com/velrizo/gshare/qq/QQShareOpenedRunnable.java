/*
 * Holds only the engine and the listener. run passes the listener to
 * _lambda$share$3$GShareQQEngine, so that call happens on the thread that runs this object.
 */
package com.velrizo.gshare.qq;

import com.velrizo.gshare.listener.GShareListener;

/**
 * Runnable that tells the captured share listener that the share has opened, and nothing else.
 */
public final class QQShareOpenedRunnable implements Runnable {
    public final GShareQQEngine engine;
    public final GShareListener listener;

    public QQShareOpenedRunnable(GShareQQEngine engine, GShareListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.engine._lambda$share$3$GShareQQEngine(this.listener);
    }
}
