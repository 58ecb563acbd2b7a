/*
 * Sends content to WeChat through the Tencent open SDK and reports the result to a GShareListener.
 * onCreate reads the app id from manifest metadata, stores it on the platform config, and
 * registers the SDK and a local broadcast receiver. It must run before isInstall or share, because
 * both use the IWXAPI it creates. share checks the app id and install state, turns the media into
 * a WXMediaMessage, records its transaction id and sends the request. The result comes back later
 * as a local broadcast: the receiver matches it against that id and passes it to onShareCallback,
 * which turns the error code into listener callbacks posted on lisHandler.
 */
package com.velrizo.gshare.weixin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.velrizo.gshare.GShareBaseEngine;
import com.velrizo.gshare.GSharePlatformConfig;
import com.velrizo.gshare.GSharePlatformType;
import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.share_media.GShareBaseMedia;
import com.velrizo.gshare.share_media.GShareTextMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKImageMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKMusicMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKVideoMedia;
import com.velrizo.gshare.share_media.GShareWebMedia;
import com.velrizo.gshare.util.GShareBaseUtility;
import com.velrizo.gshare.util.GShareBitmapUtils;
import com.velrizo.gshare.util.GShareLogUtils;
import com.velrizo.gshare.util.GShareUtils;
import com.velrizo.gshare.util.ResourceFinder;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class GShareWXEngine extends GShareBaseEngine {

    /**
     * Set in regToWx, so it stays null until onCreate has run.
     */
    private IWXAPI m_wxApi;
    /**
     * Replaced on every share call, so a result that arrives late is reported to the listener of
     * the most recent share.
     */
    private GShareListener m_shareListener;
    private GSharePlatformConfig.GShareWeiXinPlatform m_platform;

    //传给微信分享的消息缩略图，大小不得超过16KB
    private static final int sm_nMaxLenThumbSupported = 32 * 512;
    /**
     * Registered in regToWx and removed only by unregisterReceiver. Its anonymous class holds this
     * engine, so the engine stays reachable until then.
     */
    private BroadcastReceiver wxShareCallbackReceiver;

    private String mWxAppId;

    // 标识由sdk组装，该类中发送出去的微信API请求
    private String m_lastTransaction = "";

    @Override
    public void onCreate(Context context, GSharePlatformConfig.GSharePlatform platform) {

        // The cast needs a WeiXin platform config; any other platform type throws
        // ClassCastException here.
        m_platform = (GSharePlatformConfig.GShareWeiXinPlatform) platform;
        // The same id goes into the platform config and into the SDK registration in regToWx, so
        // the null check on getAppID in share tests this value.
        mWxAppId = GShareUtils.getMetaData(context, "WECHAT_APP_ID");
        m_platform.setAppID(mWxAppId);
        regToWx(context);
    }


    /**
     * 注册到微信
     */
    private void regToWx(Context context) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        m_wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), mWxAppId);
        // 将该app注册到微信
        m_wxApi.registerApp(mWxAppId);

        // 注册微信分享回调广播
        wxShareCallbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the most recent request is tracked, because each share overwrites
                // m_lastTransaction. A broadcast with no transaction extra, or with the id of an
                // older request, is ignored.
                String transaction = intent.getStringExtra("transaction");
                if (!m_lastTransaction.equals(transaction)) {
                    return;
                }
                // 2: 发送消息到微信的回调
                if (intent.getIntExtra("respType", 0) == 2) {
                    SendMessageToWX.Resp response = new SendMessageToWX.Resp();
                    // A broadcast without errCode is read as 0, and onShareCallback then compares
                    // that value with the SDK error codes.
                    response.errCode = intent.getIntExtra("errCode", 0);
                    response.errStr = intent.getStringExtra("errStr");
                    onShareCallback(response);
                }
            }
        };
        // LocalBroadcastManager delivers only intents sent inside this process with this exact
        // action.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(wxShareCallbackReceiver, new IntentFilter("com.velrizo.gshare.sharecallbackfromwxentryactivity"));
    }

    @Override
    public boolean isInstall() {
        // Throws NullPointerException if onCreate has not created m_wxApi yet.
        return m_wxApi.isWXAppInstalled();
    }

    @Override
    public void share(Activity context, GShareBaseMedia shareMedia, GShareListener listener) {

        m_shareListener = listener;

        // This check runs before the logging and the install check. The failure is posted to the
        // listener, and nothing is sent.
        if (m_platform.getAppID() == null) {
            final String errMsg = "微信平台暂未设置其APPID相关信息，导致分享失败。";
            GShareLogUtils.e(errMsg);
            if (null != m_shareListener) {
                lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), errMsg));
            }
            return;
        }


        GShareBaseUtility.doLogger("into weixin share engine share API, current package name is:" + context.getPackageName()
                + ", app signature is: " + GShareBaseUtility.getSignatureMD5(context) + ", weixin app id is:" + m_platform.getAppID());

        if (!isInstall()) {
            final String strErrorMsg = "微信APP未安装。";
            if (null != m_shareListener) {
                lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), strErrorMsg));
            }

            GShareLogUtils.e(strErrorMsg);
            return;
        }

        if (null != m_shareListener) {
            // onOpen is posted once WeChat is known to be installed and before the message is
            // built, so the listener can still receive onError after it.
            lisHandler.post(() -> m_shareListener.onOpen(m_platform.getPlatformType()));
        }

        if (m_wxApi == null) {
            final String strErrorMsg = "创建IWXAPI实例失败，当前应用可能未在腾讯微信接入平台审核通过。";
            GShareLogUtils.e(strErrorMsg);
            if (null != m_shareListener) {
                lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), strErrorMsg));
            }

            return;
        }

        // Each supported branch sets mediaObject and transactionType. Unsupported media returns
        // early, so transactionType is never null by the time buildTransaction is called.
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        String transactionType = null;
        if (shareMedia instanceof GShareWebMedia) {
            transactionType = "webpage";
            GShareWebMedia webMedia = (GShareWebMedia) shareMedia;

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webMedia.getWebPageUrl();

            wxMediaMessage.mediaObject = webpage;
            wxMediaMessage.title = webMedia.getTitle();
            wxMediaMessage.description = webMedia.getDescription();
            wxMediaMessage.thumbData = GShareBitmapUtils.bitmap2Bytes(webMedia.getThumb());

        } else if (shareMedia instanceof GShareTextMedia) {
            transactionType = "text";
            GShareTextMedia textMedia = (GShareTextMedia) shareMedia;

            WXTextObject textObject = new WXTextObject();
            textObject.text = textMedia.getText();

            wxMediaMessage.mediaObject = textObject;
            wxMediaMessage.description = textMedia.getText();

        } else if (shareMedia instanceof GShareVendorSDKImageMedia) {
            Log.d("GShareWXEngine", "111 " + System.currentTimeMillis());
            transactionType = "image";
            GShareVendorSDKImageMedia imageMedia = (GShareVendorSDKImageMedia) shareMedia;
            String imagePath = System.currentTimeMillis() + ".jpg";
            try {
                // getExternalFilesDir(null) can return null when external storage is unavailable.
                // The NullPointerException that follows is caught here, the path is cleared and
                // the failure is logged.
                imagePath = context.getExternalFilesDir(null).toString() + "/" + imagePath;
            } catch (Exception e) {
                GShareBaseUtility.doLogger("get external files dir failed. Exception message is : " + e.getMessage());
                imagePath = "";
            }
            GShareBaseUtility.doLogger("WX share, save image path is:" + imagePath);

            // 在子线程中把图片保存到本地
            final String path = imagePath;
            // Saving to disk runs in the background and is awaited only before the bitmap is
            // recycled. The shared data is the compressed byte array, not this file.
            final Thread saveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    GShareBitmapUtils.saveBitmapFile(imageMedia.getImage(), path);
                }
            });
            saveThread.start();
            WXImageObject imageObject = new WXImageObject();
            //压缩到 128KB
            imageObject.imageData = GShareBitmapUtils.compressBitmap(imageMedia.getImage(), 128 * 1024);

            wxMediaMessage.mediaObject = imageObject;
            Bitmap bitmap = imageMedia.getImage();
            double v = 1.0 * bitmap.getWidth();
            // Width divided by height, for example 1000 / 500 = 2.0.
            float ratio = (float) (v / (bitmap.getHeight() * 1.0));
            int expectWidth = 200;
            // The width is fixed at 200 and the aspect ratio is kept. A 1000x500 image gives a
            // 200x100 thumbnail, and a 500x1000 image gives 200x400.
            int expectHeight = (int) (expectWidth / ratio);
            Bitmap temp = Bitmap.createScaledBitmap(imageMedia.getImage(), expectWidth, expectHeight, true);
            wxMediaMessage.thumbData = GShareBitmapUtils.bitmap2Bytes(temp);
            wxMediaMessage.title = imageMedia.getTitle();
            wxMediaMessage.description = imageMedia.getDescription();
            // Recycled only after bitmap2Bytes has produced the thumbnail bytes from it.
            temp.recycle();
            // The caller's image bitmap is recycled here, once saved, and must not be used after
            // share returns.
            try {
                saveThread.join();
            } catch (InterruptedException e) {
                // Restores the thread's interrupt status so that code higher up can still see the
                // interruption.
                Thread.currentThread().interrupt();
            }
            imageMedia.getImage().recycle();
        } else if (shareMedia instanceof GShareVendorSDKMusicMedia) {
            transactionType = "music";
            GShareVendorSDKMusicMedia musicMedia = (GShareVendorSDKMusicMedia) shareMedia;

            WXMusicObject musicObject = new WXMusicObject();
            musicObject.musicUrl = musicMedia.getMusicUrl();

            wxMediaMessage.mediaObject = musicObject;
            wxMediaMessage.title = musicMedia.getTitle();
            wxMediaMessage.description = musicMedia.getDescription();
            wxMediaMessage.thumbData = GShareBitmapUtils.bitmap2Bytes(musicMedia.getThumb());

        } else if (shareMedia instanceof GShareVendorSDKVideoMedia) {
            transactionType = "video";
            GShareVendorSDKVideoMedia videoMedia = (GShareVendorSDKVideoMedia) shareMedia;

            WXVideoObject wxVideoObject = new WXVideoObject();
            wxVideoObject.videoUrl = videoMedia.getVideoUrl();

            wxMediaMessage.mediaObject = wxVideoObject;
            wxMediaMessage.title = videoMedia.getTitle();
            wxMediaMessage.description = videoMedia.getDescription();
            wxMediaMessage.thumbData = GShareBitmapUtils.bitmap2Bytes(videoMedia.getThumb());

        } else {
            // onOpen has already been posted by this point, so an unsupported media type produces
            // onOpen followed by onError.
            String strErrorMsg = ResourceFinder.getString(context, "gl_share_error3_media_unsupport");
            if (null != m_shareListener) {
                lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), strErrorMsg));
            }

            return;
        }

        //如果缩略图大小大于规定的16K， 需要压缩到16K
        if (null != wxMediaMessage.thumbData && wxMediaMessage.thumbData.length > sm_nMaxLenThumbSupported) {

            wxMediaMessage.thumbData = GShareBitmapUtils.compressBitmap(wxMediaMessage.thumbData, sm_nMaxLenThumbSupported);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = wxMediaMessage;
        req.transaction = buildTransaction(transactionType);
        // Stored before sendReq, so a result that comes back quickly can already be matched by the
        // receiver.
        m_lastTransaction = req.transaction;

        // Any other platform type leaves req.scene at the value the SDK request starts with.
        if (m_platform.getPlatformType() == GSharePlatformType.WEIXIN_PLATFORM) {

            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (m_platform.getPlatformType() == GSharePlatformType.WEIXIN_CIRCLE_PLATFORM) {

            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // A false return is only reported and logged. m_lastTransaction still holds this request's
        // id.
        if (!m_wxApi.sendReq(req)) {
            if (null != m_shareListener) {
                lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), "wxapi sendReq failed."));
            }

            GShareBaseUtility.doLogger("wxapi sendReq failed.");
            GShareLogUtils.e("wxapi sendReq failed.");
        }
    }

    /**
     * Called by the receiver with a response rebuilt from broadcast extras. Only errCode and
     * errStr are filled in, and those are the only fields read here.
     */
    public void onShareCallback(SendMessageToWX.Resp response) {

        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                GShareBaseUtility.doLogger("weixin share complete.");
                if (null != m_shareListener) {
                    lisHandler.post(() -> m_shareListener.onComplete(m_platform.getPlatformType()));
                }

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                GShareBaseUtility.doLogger("weixin share canceled.");
                if (null != m_shareListener) {
                    lisHandler.post(() -> m_shareListener.onCancel(m_platform.getPlatformType()));
                }

                break;
            // Every code other than success and user cancel is reported as an error. errStr comes
            // straight from the broadcast and may be null if that extra was absent.
            default:
                GShareBaseUtility.doLogger("weixin share error, " + response.errCode + ":" + response.errStr);
                if (null != m_shareListener) {
                    lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), response.errStr));
                }

                break;
        }
    }

    private String buildTransaction(final String type) {
        // The type is followed by the current time in milliseconds. If the clock read 12345, an
        // image share would use "image12345". Two shares of the same type in the same millisecond
        // would get the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //call this method in activity while on destroyed
    public void unregisterReceiver(Context context) {
        // LocalBroadcastManager.getInstance works on the application context, so any Context from
        // the same app reaches the instance used for registration. After this call, no share
        // results are delivered.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(wxShareCallbackReceiver);
    }
}
