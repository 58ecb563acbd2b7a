/*
 * Pairs a ShareUiListener with one text, and running it calls _lambda$onError$1$GShareQQEngine$1
 * with that text. The text is fixed when the runnable is built, not when it runs.
 */
package com.velrizo.gshare.qq;

/**
 * Runnable that passes the captured error text to the UI listener's error handler when it runs.
 */
public final class QQUiErrorRunnable implements Runnable {
    public final GShareQQEngine.ShareUiListener listener;
    public final String text;

    public QQUiErrorRunnable(GShareQQEngine.ShareUiListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public final void run() {
        this.listener._lambda$onError$1$GShareQQEngine$1(this.text);
    }
}
