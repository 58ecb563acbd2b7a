/*
 * Shares one image file with a caption through the system chooser, for calls from Unity. A lazily
 * created singleton builds an ACTION_SEND intent, turns the file path into a content URI through
 * FileProvider, grants read access on that URI and starts the chooser from the current Unity
 * activity.
 */
package com.jaldatra;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class ShareManager {
    private static ShareManager _instance = null;

    public static ShareManager instance() {
        if (_instance == null) {
            _instance = new ShareManager();
        }

        return _instance;
    }

    public void Share(String fullimagePath, String caption, String shareTitle) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, caption);

        DangerousPermissionManager.instance().UnitySendMessage("OnMessageReceived", "Context Null? " + (UnityPlayer.currentActivity.getApplicationContext() == null));
        
        // The file must lie under a path configured for the provider with this authority, or
        // getUriForFile throws IllegalArgumentException and no chooser is shown.
        Uri fileUri = FileProvider.getUriForFile(UnityPlayer.currentActivity.getApplicationContext(), "com.jaldatra.ShareManager.provider", new File(fullimagePath));

        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TITLE, caption);

        UnityPlayer.currentActivity.startActivity(Intent.createChooser(shareIntent, shareTitle));
    }
}
