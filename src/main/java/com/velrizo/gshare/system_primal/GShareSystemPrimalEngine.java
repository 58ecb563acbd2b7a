/*
 * Shares text or local media files from an Activity into one of five social apps by sending an
 * ACTION_SEND or ACTION_SEND_MULTIPLE intent aimed at that app's activity. share() is the public
 * entry point: it resolves the platform config and a target ComponentName, checks that the app is
 * installed and accepts the media type, then builds the intent, wraps it in a chooser and starts
 * it. Every outcome after the first null check is logged through GShareBaseUtility and reported to
 * the optional GShareListener on the UI thread. The instance from getInstance() keeps one piece of
 * shared state, a lazily filled map of target components.
 */
package com.velrizo.gshare.system_primal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;

import com.velrizo.gshare.GSharePlatformConfig;
import com.velrizo.gshare.GSharePlatformType;
import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.share_media.GShareBaseMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalImageMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalMusicMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalVideoMedia;
import com.velrizo.gshare.share_media.GShareTextMedia;
import com.velrizo.gshare.util.GShareBaseUtility;
import com.velrizo.gshare.util.GShareLogUtils;
import com.velrizo.gshare.util.GShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GShareSystemPrimalEngine {

    /**
     * Cache of target activities per platform, filled on first lookup by getPlatformComponentName
     * and never cleared, so each ComponentName is built at most once per platform.
     */
    private final Map<GSharePlatformType, ComponentName> m_mapComponentName;
    private static GShareSystemPrimalEngine sm_systemPrimalEngine;

    private GShareSystemPrimalEngine() {
        super();
        this.m_mapComponentName = new HashMap<>();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static GShareSystemPrimalEngine getInstance() {
        if (GShareSystemPrimalEngine.sm_systemPrimalEngine == null) {
            GShareSystemPrimalEngine.sm_systemPrimalEngine = new GShareSystemPrimalEngine();
        }

        return GShareSystemPrimalEngine.sm_systemPrimalEngine;
    }

    /**
     * Serves a cached entry when there is one; otherwise builds and caches the target for the five
     * known platforms. Any other platform type is not cached and yields null, which share()
     * reports as an unsupported platform.
     */
    private ComponentName getPlatformComponentName(GSharePlatformType platType) {
        ComponentName componentName = this.m_mapComponentName.get(platType);
        if (componentName == null) {
            switch (platType) {
                case SINA_WB_PLATFORM: {
                    // For Weibo only the package name of this entry is used later: share() sets
                    // the package instead of the exact component.
                    componentName = new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                    this.m_mapComponentName.put(platType, componentName);
                    break;
                }
                case WEIXIN_PLATFORM: {
                    componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    this.m_mapComponentName.put(platType, componentName);
                    break;
                }
                case WEIXIN_CIRCLE_PLATFORM: {
                    componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    this.m_mapComponentName.put(platType, componentName);
                    break;
                }
                case QQ_PLATFORM: {
                    componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    this.m_mapComponentName.put(platType, componentName);
                    break;
                }
                case QZONE_PLATFORM: {
                    componentName = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                    this.m_mapComponentName.put(platType, componentName);
                    break;
                }
            }
        }

        return componentName;
    }

    /**
     * Support table: Weibo and QZone take text or image, WeChat takes text, image or video, WeChat
     * moments takes image only, and QQ takes text, video, image or music. Each break falls through
     * to the final false, as does any platform not listed.
     */
    private boolean isPlatformSupportTheMedia(GSharePlatformType platType, GShareBaseMedia shareMedia) {
        switch (platType) {
            case SINA_WB_PLATFORM:
            case QZONE_PLATFORM: {
                if (!(shareMedia instanceof GShareTextMedia) && !(shareMedia instanceof GShareSystemPrimalImageMedia)) {
                    break;
                }

                return true;
            }
            case WEIXIN_PLATFORM: {
                if (!(shareMedia instanceof GShareTextMedia) && !(shareMedia instanceof GShareSystemPrimalImageMedia) &&
                        !(shareMedia instanceof GShareSystemPrimalVideoMedia)) {
                    break;
                }

                return true;
            }
            case WEIXIN_CIRCLE_PLATFORM: {
                if(shareMedia instanceof GShareSystemPrimalImageMedia) {
                    return true;
                }

                break;
            }
            case QQ_PLATFORM: {
                if (!(shareMedia instanceof GShareTextMedia) && !(shareMedia instanceof GShareSystemPrimalVideoMedia) &&
                        !(shareMedia instanceof GShareSystemPrimalImageMedia) && !(shareMedia instanceof GShareSystemPrimalMusicMedia)) {
                    break;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * A null activity or media returns at once without logging or calling the listener. The checks
     * run in order (platform known, app installed, media supported), and the first failure ends
     * the call with an onError message.
     */
    public void share(Activity activity, GSharePlatformType platType, GShareBaseMedia shareMedia, GShareListener shareListener) {
        if(activity == null || shareMedia == null) {
            return;
        }

        // Both values are needed: the config supplies the app and platform names for messages, and
        // the component supplies the package to test and the intent target.
        GSharePlatformConfig.GSharePlatform platform = GSharePlatformConfig.getPlatform(platType);
        ComponentName componentName = this.getPlatformComponentName(platType);

        if (platform == null || componentName == null) {
            String tipMessage = "暂不支持当前选择的分享平台，平台类型：" + platType + "。";
            GShareLogUtils.e(tipMessage);
            if (shareListener != null) {
                activity.runOnUiThread(() -> shareListener.onError(platType, tipMessage));
            }

            GShareBaseUtility.doLogger(tipMessage);
            return;
        }

        // Installation is checked by package name only, before any intent is built, so a missing
        // app never reaches the launch step.
        if (!GShareUtils.isAvailable(activity, componentName.getPackageName())) {
            String tipMessage = platform.getRelatedAppName() + "未安装。";
            GShareLogUtils.e(tipMessage);
            if (shareListener != null) {
                activity.runOnUiThread(() -> shareListener.onError(platType, tipMessage));
            }

            GShareBaseUtility.doLogger(tipMessage);
            return;
        }

        if (!this.isPlatformSupportTheMedia(platType, shareMedia)) {
            String tipMessage = platform.getPlatformName() + "不支持分享" + shareMedia.getMediaName() + "。";
            GShareLogUtils.e(tipMessage);
            if (shareListener != null) {
                activity.runOnUiThread(() -> shareListener.onError(platType, tipMessage));
            }

            GShareBaseUtility.doLogger(tipMessage);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // Text media needs only the text extra. It skips all file handling and the description
        // step below, but still gets the VM policy change and the launch.
        if (shareMedia instanceof GShareTextMedia) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, ((GShareTextMedia) shareMedia).getText());
        } else {
            // Any non-text media that passed the support check is cast here to read its paths,
            // description and MIME type.
            GShareSystemPrimalMedia systemPrimalMedia = (GShareSystemPrimalMedia) shareMedia;
            List<String> mediaPaths = systemPrimalMedia.getMediaPaths();
            // An empty path list is reported to the listener with a short message, while a longer
            // message goes to the log. Nothing is launched.
            if (mediaPaths.isEmpty()) {
                if (shareListener != null) {
                    activity.runOnUiThread(() -> shareListener.onError(platType, "未传入媒体资源。"));
                }

                GShareBaseUtility.doLogger("通过系统分享失败，未传入所需分享媒体的路径。");
                return;
            }

            // Exactly one path sends a single Uri in EXTRA_STREAM; two or more go out as a Uri
            // list under ACTION_SEND_MULTIPLE.
            if (1 == mediaPaths.size()) {
                intent.setAction(Intent.ACTION_SEND);
                File fileUri = new File(mediaPaths.get(0));
                // From API 30 on, files are shared as content URIs. The authority is the app
                // package plus ".gshare.fileprovider", so it must match the provider declared for
                // the app. Below 30, plain file URIs are used.
                // A file outside the provider's paths is reported as an error.
                if (android.os.Build.VERSION.SDK_INT >= 30) {
                    Uri fUri;
                    try {
                        fUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".gshare.fileprovider", fileUri);
                    } catch (IllegalArgumentException e) {
                        reportOutsideProvider(activity, platType, shareListener, e);
                        return;
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, fUri);
                } else {
                    // Below API 30 a path that is missing or is not a regular file is skipped
                    // without any report, so the intent is still launched with no stream attached.
                    if (fileUri.exists() && fileUri.isFile()) {
                        if ((shareMedia instanceof GShareSystemPrimalVideoMedia) || (shareMedia instanceof GShareSystemPrimalMusicMedia)) {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileUri));
                        } else {
                            try {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaPaths.get(0))));
                                // This image type only lasts until setType(getMediaType()) further
                                // down, which replaces it.
                                intent.setType("image/*");
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception exS) {
                                    exS.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE); // 发送多张图片时为Intent.ACTION_SEND_MULTIPLE

                ArrayList<Uri> arrUri = new ArrayList<>();
                boolean isPic = false;
                // Example with three paths: on API 30 or later, a second path outside the provider
                // reports an error and ends the whole share. Below API 30, a missing second file
                // is simply dropped, so the list sent holds two Uris.
                for (String str : mediaPaths) {
                    // The test depends only on the media type, not on the path, so isPic comes out
                    // the same on every pass: true for anything other than video or music.
                    if (!(shareMedia instanceof GShareSystemPrimalVideoMedia) && !(shareMedia instanceof GShareSystemPrimalMusicMedia)) {
                        isPic = true;
                    }

                    File file = new File(str);
                    if (android.os.Build.VERSION.SDK_INT >= 30) {
                        Uri uri;
                        try {
                            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".gshare.fileprovider", file);
                        } catch (IllegalArgumentException e) {
                            reportOutsideProvider(activity, platType, shareListener, e);
                            return;
                        }
                        arrUri.add(uri);
                    } else {
                        if (file.exists() && file.isFile()) {
                            if ((shareMedia instanceof GShareSystemPrimalVideoMedia) || (shareMedia instanceof GShareSystemPrimalMusicMedia)) {
                                arrUri.add(Uri.fromFile(file));
                            } else {
                                try {
                                    arrUri.add(Uri.fromFile(new File(str)));
                                } catch (Exception ignored) {

                                }
                            }
                        }
                    }
                }

                if (isPic) {
                    intent.setType("image/*");
                }

                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrUri);
            }

            intent.setType(systemPrimalMedia.getMediaType());
            // The four general platforms read the description from EXTRA_TEXT. WeChat moments gets
            // it under the "Kdescription" key, plus flags granting read and write access to the
            // attached URIs.
            switch (platType) {
                case WEIXIN_PLATFORM:
                case QQ_PLATFORM:
                case QZONE_PLATFORM:
                case SINA_WB_PLATFORM: {
                    intent.putExtra(Intent.EXTRA_TEXT, systemPrimalMedia.getDescription());
                    break;
                }
                case WEIXIN_CIRCLE_PLATFORM: {
                    intent.putExtra("Kdescription", systemPrimalMedia.getDescription());
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    break;
                }
            }
        }

        // Replaces the process-wide VM policy with one built from a fresh builder. This happens
        // before every launch, including text shares.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Weibo is targeted by package so that any matching activity in that app can take the
        // intent; the other platforms go to the exact cached activity.
        if (componentName.getPackageName().equals("com.sina.weibo")) {
            intent.setPackage(componentName.getPackageName());
        } else {
            intent.setComponent(componentName);
        }

        try {
            // The target intent is wrapped in a chooser that carries FLAG_ACTIVITY_NEW_TASK.
            // onComplete fires as soon as startActivity returns, so it means the app was started,
            // not that anything was posted.
            Intent chooserIntent = Intent.createChooser(intent, "Share");
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(chooserIntent);
            if (shareListener != null) {
                activity.runOnUiThread(() -> shareListener.onComplete(platType));
            }

            GShareBaseUtility.doLogger("通过系统分享成功。");
        } catch (Exception e) {
            String tipMessage = "通过系统分享失败，启动对应的APP失败，平台类型：" + platType + "，错误信息为：" + e.getMessage() + "。";
            GShareBaseUtility.doLogger(tipMessage);
            if (shareListener != null) {
                activity.runOnUiThread(() -> shareListener.onError(platType, tipMessage));
            }
        }
    }

    /**
     * Logs and reports a file that FileProvider refused with IllegalArgumentException. It does not
     * stop the share itself, so each caller returns right after calling it.
     */
    private void reportOutsideProvider(Activity activity, GSharePlatformType platType, GShareListener shareListener, IllegalArgumentException e) {
        String tipMessage = "通过系统分享失败，文件不在可分享的目录中，平台类型：" + platType + "，错误信息为：" + e.getMessage() + "。";
        GShareBaseUtility.doLogger(tipMessage);
        if (shareListener != null) {
            activity.runOnUiThread(() -> shareListener.onError(platType, tipMessage));
        }
    }
}
