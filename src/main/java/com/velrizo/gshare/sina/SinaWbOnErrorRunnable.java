package com.velrizo.gshare.sina;

/**
 * Runnable that passes the captured error text to the engine's onError handler.
 */
public final class SinaWbOnErrorRunnable implements Runnable {
    public final GShareSinaWBEngine engine;
    public final String text;

    public SinaWbOnErrorRunnable(GShareSinaWBEngine engine, String text) {
        super();
        this.engine = engine;
        this.text = text;
    }

    @Override
    public void run() {
        this.engine._lambda$onError$5$GShareSinaWBEngine(this.text);
    }
}
