package com.velrizo.gshare.qq;

import com.velrizo.gshare.listener.GShareListener;

/**
 * Runnable that calls the engine's share lambda numbered 3 with the captured share listener and
 * nothing else.
 */
public final class _$$Lambda$GShareQQEngine$pHr14opn__pyKctM1E9A342Q3bA implements Runnable {
    public final GShareQQEngine f$0;
    public final GShareListener f$1;

    public _$$Lambda$GShareQQEngine$pHr14opn__pyKctM1E9A342Q3bA(GShareQQEngine gShareQQEngine, GShareListener gShareListener) {
        this.f$0 = gShareQQEngine;
        this.f$1 = gShareListener;
    }

    @Override
    public final void run() {
        this.f$0._lambda$share$3$GShareQQEngine(this.f$1);
    }
}
