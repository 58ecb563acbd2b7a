package com.velrizo.gshare.qq;

/**
 * Runnable that calls the engine's share lambda numbered 1 with the captured string when it runs.
 */
public final class _$$Lambda$GShareQQEngine$3mgH_y__dWSFScvWBzs2F7So_rY implements Runnable {
    public final GShareQQEngine f$0;
    public final String f$1;

    public _$$Lambda$GShareQQEngine$3mgH_y__dWSFScvWBzs2F7So_rY(GShareQQEngine gShareQQEngine, String str) {
        this.f$0 = gShareQQEngine;
        this.f$1 = str;
    }

    @Override
    public final void run() {
        this.f$0._lambda$share$1$GShareQQEngine(this.f$1);
    }
}
