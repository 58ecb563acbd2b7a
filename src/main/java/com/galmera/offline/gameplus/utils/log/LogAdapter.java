/*
 * Contract Log calls for every message; each adapter filters by level itself.
 */
package com.galmera.offline.gameplus.utils.log;

public interface LogAdapter {
    public void setLevel(int level);
    public void log(int level, String tag, String msg);
}
