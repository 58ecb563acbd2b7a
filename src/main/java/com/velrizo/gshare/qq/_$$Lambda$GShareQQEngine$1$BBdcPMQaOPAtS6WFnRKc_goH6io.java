package com.velrizo.gshare.qq;

/**
 * Runnable that runs the listener's completion lambda; it captures only the listener, so it
 * carries no result data.
 */
public final class _$$Lambda$GShareQQEngine$1$BBdcPMQaOPAtS6WFnRKc_goH6io implements Runnable {
    public final GShareQQEngine.ShareUiListener f$0;

    public _$$Lambda$GShareQQEngine$1$BBdcPMQaOPAtS6WFnRKc_goH6io(GShareQQEngine.ShareUiListener listener) {
        this.f$0 = listener;
    }

    @Override
    public final void run() {
        this.f$0._lambda$onComplete$0$GShareQQEngine$1();
    }
}
