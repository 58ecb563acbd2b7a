/*
 * Wraps one call on a GShareQQEngine.ShareUiListener: run invokes
 * _lambda$onCancel$2$GShareQQEngine$1 on the listener given to the constructor.
 */
package com.velrizo.gshare.qq;

/**
 * Runnable that runs the listener's cancel lambda; it captures only the listener, so it has no
 * payload.
 */
public final class QQUiCancelRunnable implements Runnable {
    public final GShareQQEngine.ShareUiListener listener;

    public QQUiCancelRunnable(GShareQQEngine.ShareUiListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener._lambda$onCancel$2$GShareQQEngine$1();
    }
}
