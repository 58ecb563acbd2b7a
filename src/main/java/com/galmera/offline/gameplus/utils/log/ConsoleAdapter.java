/*
 * Prints log messages to the Android system log, dropping null messages and any below the minimum
 * level, which the constructor sets and setLevel can change.
 */
package com.galmera.offline.gameplus.utils.log;

public class ConsoleAdapter implements LogAdapter {
        private int level;

        public ConsoleAdapter(int level) {
                this.level = level;
        }

	@Override
	public void log(int level, String tag, String msg) {
            if (msg == null) { return; }
            // With the threshold at INFO (20), a DEBUG (10) call stops here.
            if (level < this.level) { return; }

            if (level == Log.DEBUG) {
                android.util.Log.d(tag, msg);
            } else if (level == Log.INFO) {
                android.util.Log.i(tag, msg);
            } else if (level == Log.WARN) {
                android.util.Log.w(tag, msg);
            } else if (level == Log.ERROR) {
                android.util.Log.e(tag, msg);
            } else if (level == Log.FAULT) {
                // FAULT has no Android priority of its own, so it goes out as error.
                android.util.Log.e(tag, msg);
            }
        }

        @Override
        public void setLevel(int level) {
            this.level = level;
        }
}
