package com.velrizo.gshare.qq;

/**
 * Runnable that passes the captured message string to the listener's error lambda when it runs.
 */
public final class _$$Lambda$GShareQQEngine$1$40ACLT2CYi8J8f4qNhBqt9DySGI implements Runnable {
    public final GShareQQEngine.ShareUiListener f$0;
    public final String f$1;

    public _$$Lambda$GShareQQEngine$1$40ACLT2CYi8J8f4qNhBqt9DySGI(GShareQQEngine.ShareUiListener listener, String str) {
        this.f$0 = listener;
        this.f$1 = str;
    }

    @Override
    public final void run() {
        this.f$0._lambda$onError$1$GShareQQEngine$1(this.f$1);
    }
}
