// Stand-in for the Swrve push plug-in (not served): logs the intent's extras under tag "Swrve".
package com.swrve.unity.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MainActivity {
    public static void processIntent(Context context, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Log.i("Swrve", key + "=" + extras.get(key));
            }
        }
    }
}
