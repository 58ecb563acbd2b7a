// Stand-in for the GReport analytics SDK (not served): writes each event to the Android log
// under tag "GReport" instead of sending it.
package com.greport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class GReport {
    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        onEvent(context, eventId, null, params);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        Log.i("GReport", eventId + " " + label + " " + params);
    }
}
