/*
 * Bundles an engine, a share listener and a text so that a later run can hand the listener and the
 * text to _lambda$share$2$GShareQQEngine. All fields are final and fixed at construction.
 */
package com.velrizo.gshare.qq;

import com.velrizo.gshare.listener.GShareListener;

/**
 * Runnable that tells the captured listener, with the captured text, that QQ is not installed.
 */
public final class QQNotInstalledRunnable implements Runnable {
    public final GShareQQEngine engine;
    public final GShareListener listener;
    public final String text;

    public QQNotInstalledRunnable(GShareQQEngine engine, GShareListener listener, String text) {
        this.engine = engine;
        this.listener = listener;
        this.text = text;
    }

    @Override
    public final void run() {
        this.engine._lambda$share$2$GShareQQEngine(this.listener, this.text);
    }
}
