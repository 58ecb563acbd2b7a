// Stand-in for the GHome channel SDK's manifest helper: the channels are the app's manifest
// meta-data GHOME_CHANNEL and GHOME_SUPER_CHANNEL, read through the context GHome.create kept.
package com.galmera.gameplus.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velrizo.sdk.GHome;

public class ManifestUtil {
    public static String getApplicationChannel() {
        return getMetaData(GHome.getInstance().getContext(), "GHOME_CHANNEL");
    }

    public static String getApplicationSuperChannel() {
        return getMetaData(GHome.getInstance().getContext(), "GHOME_SUPER_CHANNEL");
    }

    public static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
