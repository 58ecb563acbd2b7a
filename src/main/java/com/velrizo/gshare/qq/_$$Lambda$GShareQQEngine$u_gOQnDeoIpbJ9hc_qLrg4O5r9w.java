package com.velrizo.gshare.qq;

/**
 * Runnable that calls the engine's share lambda numbered 5 with the captured string when it runs.
 */
public final class _$$Lambda$GShareQQEngine$u_gOQnDeoIpbJ9hc_qLrg4O5r9w implements Runnable {
    public final GShareQQEngine f$0;
    public final String f$1;

    public _$$Lambda$GShareQQEngine$u_gOQnDeoIpbJ9hc_qLrg4O5r9w(GShareQQEngine gShareQQEngine, String str) {
        this.f$0 = gShareQQEngine;
        this.f$1 = str;
    }

    @Override
    public final void run() {
        this.f$0._lambda$share$5$GShareQQEngine(this.f$1);
    }
}
