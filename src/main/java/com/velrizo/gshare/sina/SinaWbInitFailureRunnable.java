/*
 * Packages an Exception with its GShareSinaWBEngine$1 owner so that running it later hands that
 * exception to the owner's _lambda$onInitFailure$0$GShareSinaWBEngine$1 method.
 */
package com.velrizo.gshare.sina;

public final class SinaWbInitFailureRunnable implements Runnable {
    public final GShareSinaWBEngine$1 owner;
    public final Exception error;

    public SinaWbInitFailureRunnable(GShareSinaWBEngine$1 owner, Exception error) {
        super();
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        this.owner._lambda$onInitFailure$0$GShareSinaWBEngine$1(this.error);
    }
}
