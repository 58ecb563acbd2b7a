package com.velrizo.gshare.qq;

import com.velrizo.gshare.listener.GShareListener;

/**
 * Runnable that calls the engine's share lambda numbered 2 with both the captured listener and the
 * captured string, in that order.
 */
public final class _$$Lambda$GShareQQEngine$RiYQ76CvG8EQ7h11cMGkQwQVwwg implements Runnable {
    public final GShareQQEngine f$0;
    public final GShareListener f$1;
    public final String f$2;

    public _$$Lambda$GShareQQEngine$RiYQ76CvG8EQ7h11cMGkQwQVwwg(GShareQQEngine gShareQQEngine, GShareListener gShareListener, String str) {
        this.f$0 = gShareQQEngine;
        this.f$1 = gShareListener;
        this.f$2 = str;
    }

    @Override
    public final void run() {
        this.f$0._lambda$share$2$GShareQQEngine(this.f$1, this.f$2);
    }
}
