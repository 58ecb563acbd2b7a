/*
 * Lets a ShareUiListener's _lambda$onComplete$0$GShareQQEngine$1 be scheduled as a Runnable. The
 * listener captured at construction is the one called on each run.
 */
package com.velrizo.gshare.qq;

/**
 * Runnable that runs the listener's completion lambda; it captures only the listener, so it
 * carries no result data.
 */
public final class QQUiCompleteRunnable implements Runnable {
    public final GShareQQEngine.ShareUiListener listener;

    public QQUiCompleteRunnable(GShareQQEngine.ShareUiListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener._lambda$onComplete$0$GShareQQEngine$1();
    }
}
