package com.velrizo.gshare.qq;

/**
 * Runnable that calls the engine's share lambda numbered 0 with the captured string when it runs.
 */
public final class _$$Lambda$GShareQQEngine$54v27I_wFI0aRoZ6vgXsN_jhfyg implements Runnable {
    public final GShareQQEngine f$0;
    public final String f$1;

    public _$$Lambda$GShareQQEngine$54v27I_wFI0aRoZ6vgXsN_jhfyg(GShareQQEngine gShareQQEngine, String str) {
        this.f$0 = gShareQQEngine;
        this.f$1 = str;
    }

    @Override
    public final void run() {
        this.f$0._lambda$share$0$GShareQQEngine(this.f$1);
    }
}
