// Stand-in for the GHome channel SDK's DaoYu return activity: it hands its intent to GHome and
// finishes.
package com.velrizo.sdk.common;

import android.app.Activity;
import android.os.Bundle;

import com.velrizo.sdk.GHome;

public class DaoYuHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GHome.getInstance().onNewIntent(getIntent());
        finish();
    }
}
