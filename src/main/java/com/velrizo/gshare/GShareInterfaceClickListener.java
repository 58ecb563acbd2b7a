/*
 * Adapts a share dialog click to the task that opened the dialog. The activity, item list, media
 * and listener captured at construction are passed, together with the clicked view and index, to
 * one method on the owner.
 */
package com.velrizo.gshare;

import android.app.Activity;
import android.view.View;

import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.share_dialog.GShareDialog;
import com.velrizo.gshare.share_media.GShareBaseMedia;

import java.util.List;

public final class GShareInterfaceClickListener implements GShareDialog.OnClickListener {
    public final GShareInterface.AnonymousClass2 owner;
    public final Activity activity;
    public final List items;
    public final GShareBaseMedia media;
    public final GShareListener listener;

    public GShareInterfaceClickListener(GShareInterface.AnonymousClass2 owner, Activity activity, List items, GShareBaseMedia gShareBaseMedia, GShareListener gShareListener) {
        this.owner = owner;
        this.activity = activity;
        this.items = items;
        this.media = gShareBaseMedia;
        this.listener = gShareListener;
    }

    @Override // com.velrizo.gshare.share_dialog.GShareDialog.OnClickListener
    public final void OnClick(View view, int index) {
        // Only forwards the click; all handling of the chosen index happens in the owner's method.
        this.owner._lambda$run$0$GShareInterface$2(this.activity, this.items, this.media, this.listener, view, index);
    }
}
