package com.velrizo.gshare.qq;

/**
 * Runnable that runs the listener's cancel lambda; it captures only the listener, so it has no
 * payload.
 */
public final class _$$Lambda$GShareQQEngine$1$jY0Ivbd8_3XTpmP__i9trL555GM implements Runnable {
    public final GShareQQEngine.ShareUiListener f$0;

    public _$$Lambda$GShareQQEngine$1$jY0Ivbd8_3XTpmP__i9trL555GM(GShareQQEngine.ShareUiListener listener) {
        this.f$0 = listener;
    }

    @Override
    public final void run() {
        this.f$0._lambda$onCancel$2$GShareQQEngine$1();
    }
}
