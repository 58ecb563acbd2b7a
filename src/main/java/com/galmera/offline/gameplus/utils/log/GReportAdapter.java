/*
 * Reports log messages over the network as GReport "logReport" events labelled by tag, with the
 * message under "data"; null messages and levels below the threshold are dropped.
 */
package com.galmera.offline.gameplus.utils.log;

import android.content.Context;

import com.greport.GReport;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络日志提交
 */
public class GReportAdapter implements LogAdapter {
        private Context context;
        private int level;

        public GReportAdapter(Context context, int level) {
                this.context = context;
                this.level = level;
        }
	@Override
	public void log(int level, String tag, String msg) {
            if (msg == null) { return; }
            // Same numeric threshold as ConsoleAdapter: lower levels never reach GReport.
            if (level < this.level) { return; }

            Map<String, String> item = new HashMap<String, String>();
            item.put("data", msg);
            GReport.onEvent(context, "logReport", tag, item);
        }

        @Override
        public void setLevel(int level) {
            this.level = level;
        }
}
