/*
 * Shares web, image or music media to QQ or Qzone through the Tencent SDK, as one
 * GShareBaseEngine. onCreate must run first: it reads the app id from manifest metadata, creates
 * the Tencent instance and builds one IUiListener that every share reuses. share stores the
 * caller's listener, checks the app id, the Tencent instance and that QQ is installed, writes the
 * media bitmap to a timestamped jpg in external files, fills a Bundle and calls shareToQzone or
 * shareToQQ. Every listener callback, from share itself or from the SDK, is posted to the
 * inherited lisHandler. onActivityResult hands matching results back to the SDK.
 */
package com.velrizo.gshare.qq;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrizo.gshare.GShareBaseEngine;
import com.velrizo.gshare.GSharePlatformConfig;
import com.velrizo.gshare.GSharePlatformType;
import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.share_media.GShareBaseMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKImageMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKMusicMedia;
import com.velrizo.gshare.share_media.GShareWebMedia;
import com.velrizo.gshare.util.GShareBaseUtility;
import com.velrizo.gshare.util.GShareBitmapUtils;
import com.velrizo.gshare.util.GShareLogUtils;
import com.velrizo.gshare.util.GShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class GShareQQEngine extends GShareBaseEngine {
    /**
     * Set in onCreate; its platform type decides whether share takes the Qzone path or the QQ path
     * and is passed to every listener callback.
     */
    private GSharePlatformConfig.GShareQQPlatform m_platform;
    /**
     * Replaced on each share call and read later by the IUiListener and the report methods when
     * their posted runnables run.
     */
    private GShareListener m_shareListener;
    /**
     * Stays null when onCreate did not create an instance; share then reports an error instead of
     * sharing.
     */
    private Tencent m_tencent = null;
    /**
     * One listener object serves every share, so results always go to whatever m_shareListener
     * holds when the SDK calls back.
     */
    private IUiListener m_uiListener;

    @Override // com.velrizo.gshare.GShareBaseEngine
    public void onCreate(Context context, GSharePlatformConfig.GSharePlatform gSharePlatform) {
        this.m_platform = (GSharePlatformConfig.GShareQQPlatform) gSharePlatform;
        // The app id comes from the manifest metadata key QQ_APP_ID; share checks it for null
        // before doing anything else.
        this.m_platform.setAppID(GShareUtils.getMetaData(context, "QQ_APP_ID"));
        if (this.m_platform != null) {
            Tencent.setIsPermissionGranted(true);
            // The file provider authority is the app's package name plus ".gshare.fileprovider",
            // so a provider with that exact authority has to be declared for the SDK to use it.
            this.m_tencent = Tencent.createInstance(this.m_platform.getAppID(), context, context.getApplicationInfo().packageName + ".gshare.fileprovider");
        }
        // Each SDK callback logs, then posts the matching report method to lisHandler so the share
        // listener is called on that handler's thread.
        this.m_uiListener = new IUiListener() {

            public void onComplete(Object obj) {
                GShareBaseUtility.doLogger("tencent qq share complete.");
                // Checked when the SDK calls back, so a share started with a null listener only
                // logs.
                if (GShareQQEngine.this.m_shareListener != null) {
                    GShareQQEngine.this.lisHandler.post(new Runnable() {
                        public final void run() {
                            reportComplete();
                        }
                    });
                }
            }

            public void reportComplete() {
                GShareQQEngine.this.m_shareListener.onComplete(GShareQQEngine.this.m_platform.getPlatformType());
            }

            public void onError(UiError uiError) {
                final String errorMessage = uiError.toString();
                GShareLogUtils.e(errorMessage);
                GShareBaseUtility.doLogger("tencent qq share error, error msg is: " + errorMessage);
                if (GShareQQEngine.this.m_shareListener != null) {
                    GShareQQEngine.this.lisHandler.post(new Runnable() {
                        public final void run() {
                            reportError(errorMessage);
                        }
                    });
                }
            }

            public void reportError(String message) {
                GShareQQEngine.this.m_shareListener.onError(GShareQQEngine.this.m_platform.getPlatformType(), message);
            }

            public void onCancel() {
                GShareBaseUtility.doLogger("tencent qq share canceled");
                if (GShareQQEngine.this.m_shareListener != null) {
                    GShareQQEngine.this.lisHandler.post(new Runnable() {
                        public final void run() {
                            reportCancel();
                        }
                    });
                }
            }

            public void reportCancel() {
                GShareQQEngine.this.m_shareListener.onCancel(GShareQQEngine.this.m_platform.getPlatformType());
            }

            @Override
            public void onWarning(int code) {
                // Only code -19 gets a reaction, a console message; every other warning code is
                // ignored.
                if (code == -19) {
                    System.out.println("\u8bf7\u6388\u6743\u624bQ\u8bbf\u95ee\u5206\u4eab\u7684\u6587\u4ef6\u7684\u8bfb\u53d6\u6743\u9650");
                }
            }
        };
    }

    @Override // com.velrizo.gshare.GShareBaseEngine
    public void share(final Activity activity, GShareBaseMedia gShareBaseMedia, final GShareListener gShareListener) {
        // Stored before any check so the report methods posted below, which read this field, see
        // the listener of this call.
        this.m_shareListener = gShareListener;
        // A missing app id ends the share here; the error is reported only when a listener was
        // given.
        if (this.m_platform.getAppID() == null) {
            GShareLogUtils.e("QQ\u5e73\u53f0\u6682\u672a\u8bbe\u7f6e\u5176APPID\u76f8\u5173\u4fe1\u606f\uff0c\u5bfc\u81f4\u5206\u4eab\u5931\u8d25\u3002");
            if (gShareListener != null) {
                this.lisHandler.post(new Runnable() {
                    public final void run() {
                        reportAppIdMissing();
                    }
                });
                return;
            }
            return;
        }
        // Logs the package name, the signing certificate MD5 and the app id together, the values
        // the Tencent side matches against.
        GShareBaseUtility.doLogger("into tencent qq share engine share API, current package name is:" + activity.getPackageName() + ", app signature is: " + GShareBaseUtility.getSignatureMD5(activity) + ", Tencent QQ app id is:" + this.m_platform.getAppID());
        // A null Tencent instance ends the share with an error, reported only when a listener was
        // given.
        if (this.m_tencent == null) {
            GShareLogUtils.e("\u521b\u5efaTencent\u5b9e\u4f8b\u5931\u8d25\uff0c\u5f53\u524d\u5e94\u7528\u53ef\u80fd\u672a\u5728\u817e\u8bafQQ\u63a5\u5165\u5e73\u53f0\u5ba1\u6838\u901a\u8fc7\u3002");
            if (gShareListener != null) {
                this.lisHandler.post(new Runnable() {
                    public final void run() {
                        reportTencentMissing();
                    }
                });
                return;
            }
            return;
        }
        String savePath = "";
        // The ComponentName only supplies its package name, so this checks whether the package
        // com.tencent.mobileqq is available.
        if (GShareUtils.isAvailable(activity, new ComponentName("com.tencent.mobileqq", "").getPackageName())) {
            // onOpen is posted before the SDK is called, so it is reported even when the media
            // type later turns out to be unsupported.
            if (gShareListener != null) {
                this.lisHandler.post(new Runnable() {
                    public final void run() {
                        reportShareOpened(gShareListener);
                    }
                });
            }
            // The name is the current time in milliseconds plus ".jpg", giving each share its own
            // file.
            final String fileName = System.currentTimeMillis() + ".jpg";
            try {
                // Any failure here, for example when getExternalFilesDir returns null, is only
                // logged; savePath then keeps its initial value and the share continues.
                savePath = activity.getExternalFilesDir(null).toString() + "/" + fileName;
            } catch (Exception e) {
                GShareBaseUtility.doLogger("get external files dir failed. Exception message is : " + e.getMessage());
            }
            GShareBaseUtility.doLogger("QQ share, save image path is:" + savePath);
            File file = new File(savePath);
            // Removes a leftover file of the same name before the bitmap is written to this path.
            if (file.exists()) {
                file.delete();
            }
            Bundle bundle = new Bundle();
            // Qzone accepts web media only; the thumbnail path goes in a list under imageUrl and
            // shareToQzone is called from inside this branch.
            if (this.m_platform.getPlatformType() == GSharePlatformType.QZONE_PLATFORM) {
                if (gShareBaseMedia instanceof GShareWebMedia) {
                    GShareWebMedia gShareWebMedia = (GShareWebMedia) gShareBaseMedia;
                    GShareBitmapUtils.saveBitmapFile(gShareWebMedia.getThumb(), savePath);
                    // req_type is 1 for web content in both the Qzone and the QQ branch.
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", gShareWebMedia.getTitle());
                    bundle.putString("summary", gShareWebMedia.getDescription());
                    bundle.putString("targetUrl", gShareWebMedia.getWebPageUrl());
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(savePath);
                    bundle.putStringArrayList("imageUrl", imageUrls);
                    this.m_tencent.shareToQzone(activity, bundle, this.m_uiListener);
                    return;
                } else if (gShareListener != null) {
                    this.lisHandler.post(new Runnable() {
                        public final void run() {
                            reportQzoneUnsupportedMedia();
                        }
                    });
                    return;
                } else {
                    return;
                }
            } else if (gShareBaseMedia instanceof GShareWebMedia) {
                GShareWebMedia gShareWebMedia = (GShareWebMedia) gShareBaseMedia;
                GShareBitmapUtils.saveBitmapFile(gShareWebMedia.getThumb(), savePath);
                bundle.putInt("req_type", 1);
                bundle.putString("title", gShareWebMedia.getTitle());
                bundle.putString("summary", gShareWebMedia.getDescription());
                bundle.putString("targetUrl", gShareWebMedia.getWebPageUrl());
                bundle.putString("imageLocalUrl", savePath);
            } else if (gShareBaseMedia instanceof GShareVendorSDKImageMedia) {
                GShareBitmapUtils.saveBitmapFile(((GShareVendorSDKImageMedia) gShareBaseMedia).getImage(), savePath);
                // Image media sends req_type 5 with only the local image path, without title,
                // summary or target URL.
                bundle.putInt("req_type", 5);
                bundle.putString("imageLocalUrl", savePath);
            } else if (gShareBaseMedia instanceof GShareVendorSDKMusicMedia) {
                GShareVendorSDKMusicMedia gShareVendorSDKMusicMedia = (GShareVendorSDKMusicMedia) gShareBaseMedia;
                GShareBitmapUtils.saveBitmapFile(gShareVendorSDKMusicMedia.getThumb(), savePath);
                bundle.putInt("req_type", 2);
                bundle.putString("title", gShareVendorSDKMusicMedia.getTitle());
                bundle.putString("summary", gShareVendorSDKMusicMedia.getDescription());
                // The music URL serves as both targetUrl and audio_url.
                bundle.putString("targetUrl", gShareVendorSDKMusicMedia.getMusicUrl());
                bundle.putString("imageLocalUrl", savePath);
                bundle.putString("audio_url", gShareVendorSDKMusicMedia.getMusicUrl());
            } else if (gShareListener != null) {
                this.lisHandler.post(new Runnable() {
                    public final void run() {
                        reportQQUnsupportedMedia();
                    }
                });
                return;
            } else {
                return;
            }
            // Reached only through the web, image or music branches above, each of which filled
            // the bundle.
            this.m_tencent.shareToQQ(activity, bundle, this.m_uiListener);
        } else {
            // QQ not installed: the error is logged and reported through the listener passed to
            // share.
            GShareLogUtils.e("\u817e\u8bafQQ\u672a\u5b89\u88c5\u3002");
            if (gShareListener != null) {
                this.lisHandler.post(new Runnable() {
                    public final void run() {
                        reportQQNotInstalled(gShareListener);
                    }
                });
            }
        }
    }

    /**
     * Reads m_shareListener, which share has just set; like every report method it runs from a
     * runnable on lisHandler.
     */
    public void reportAppIdMissing() {
        m_shareListener.onError(this.m_platform.getPlatformType(), "QQ\u5e73\u53f0\u6682\u672a\u8bbe\u7f6e\u5176APPID\u76f8\u5173\u4fe1\u606f\uff0c\u5bfc\u81f4\u5206\u4eab\u5931\u8d25\u3002");
    }

    public void reportTencentMissing() {
        m_shareListener.onError(this.m_platform.getPlatformType(), "\u521b\u5efaTencent\u5b9e\u4f8b\u5931\u8d25\uff0c\u5f53\u524d\u5e94\u7528\u53ef\u80fd\u672a\u5728\u817e\u8bafQQ\u63a5\u5165\u5e73\u53f0\u5ba1\u6838\u901a\u8fc7\u3002");
    }

    /**
     * Uses the listener passed in by share rather than the field, as does reportShareOpened.
     */
    public void reportQQNotInstalled(GShareListener gShareListener) {
        gShareListener.onError(this.m_platform.getPlatformType(), "\u817e\u8bafQQ\u672a\u5b89\u88c5\u3002");
    }

    public void reportShareOpened(GShareListener gShareListener) {
        gShareListener.onOpen(this.m_platform.getPlatformType());
    }

    public void reportQzoneUnsupportedMedia() {
        m_shareListener.onError(this.m_platform.getPlatformType(), "\u4e0d\u652f\u6301\u7684\u5a92\u4f53\u7c7b\u578b\u3002");
    }

    public void reportQQUnsupportedMedia() {
        m_shareListener.onError(this.m_platform.getPlatformType(), "\u4e0d\u652f\u6301\u7684\u5a92\u4f53\u7c7b\u578b\u3002");
    }

    @Override // com.velrizo.gshare.GShareBaseEngine
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only these two request codes are handled; every other result is ignored by this engine.
        if (10103 == requestCode || 10104 == requestCode) {
            GShareBaseUtility.doLogger("tencent qq share engine result, the requestCode is:" + requestCode + ", the resultCode is:" + resultCode);
            // Passes null instead of m_uiListener as the listener argument.
            Tencent.onActivityResultData(requestCode, resultCode, intent, null);
            // The action and result extras are only logged, and only when present and non-empty.
            if (intent != null) {
                String action = intent.getStringExtra("key_action");
                if (action != null && !TextUtils.isEmpty(action)) {
                    GShareBaseUtility.doLogger("tencent qq result, the action type is:" + action);
                }
                String result = intent.getStringExtra("result");
                if (result != null && !TextUtils.isEmpty(result)) {
                    GShareBaseUtility.doLogger("tencent qq result, the result is:" + result);
                }
            }
        }
    }
}
