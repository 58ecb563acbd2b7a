/*
 * Shares text, web pages, images or local videos to Weibo through the Weibo Android SDK and
 * reports the outcome to a GShareListener. onCreate reads the app key from manifest meta-data into
 * the platform config. share builds a fresh IWBAPI and registers the SDK once per process, guarded
 * by a static flag, then shareStart checks the key and the installed app, turns the media into a
 * WeiboMultiMessage and sends it. The SDK's answer comes back through onActivityResult, which
 * hands the intent to the current IWBAPI with this engine as the WbShareCallback. onComplete,
 * onError and onCancel then forward to the listener that shareStart stored.
 */
package com.velrizo.gshare.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.velrizo.gshare.GShareBaseEngine;
import com.velrizo.gshare.GSharePlatformConfig;
import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.share_media.GShareBaseMedia;
import com.velrizo.gshare.share_media.GShareTextMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKImageMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKVideoMedia;
import com.velrizo.gshare.share_media.GShareWebMedia;
import com.velrizo.gshare.util.GShareBaseUtility;
import com.velrizo.gshare.util.GShareBitmapUtils;
import com.velrizo.gshare.util.GShareLogUtils;
import com.velrizo.gshare.util.GShareUtils;
import com.velrizo.gshare.util.ResourceFinder;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.content.FileProvider;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.File;
import java.util.UUID;

/**
 * Implementing WbShareCallback lets doResultIntent report a share's outcome straight into this
 * engine.
 */
public class GShareSinaWBEngine extends GShareBaseEngine implements WbShareCallback {
	private final String TAG = GShareSinaWBEngine.class.getSimpleName();
	/** Held until the next share replaces it, so the API outlives the share's result. */
	private IWBAPI mWBAPI;
	/**
	 * Set in onCreate, which must run before share, because share, shareStart and every callback
	 * dereference it.
	 */
	private GSharePlatformConfig.GShareSinaWBPlatform m_platform;
	/**
	 * Replaced on each shareStart, so a result always goes to the listener of the most recently
	 * started share.
	 */
	private GShareListener m_shareListener;

	public GShareSinaWBEngine() {

	}

	@Override
	public void onCreate(Context context, GSharePlatformConfig.GSharePlatform platform) {
		// The cast requires the Weibo platform subtype; any other platform object throws
		// ClassCastException here.
		m_platform = (GSharePlatformConfig.GShareSinaWBPlatform) platform;

		String weiboAppKey = GShareUtils.getMetaData(context, "WEIBO_APP_KEY");
		m_platform.setAppKey(weiboAppKey);
	}

	@Override
	public void share(final Activity context, final GShareBaseMedia shareMedia, final GShareListener shareListener) {
		String URL = GShareUtils.getMetaData(context, "WEIBO_REDIRECT_URL");
		// AuthInfo combines the stored app key with the redirect URL from meta-data and is used
		// only when the SDK still needs registering.
		final AuthInfo authInfo = new AuthInfo(context, m_platform.getAppKey(), URL, "all");
		// A new API instance is made per share; onActivityResult later uses whichever instance is
		// current.
		mWBAPI = WBAPIFactory.createWBAPI(context);
		// The flag is static, so one successful registration serves every later share and engine;
		// after a failure it stays false and the next share retries registration.
		if (GSharePlatformConfig.WEIBO_REGISTERED) {//SDK 已经注册成功
			shareStart(context, shareMedia, shareListener);
		} else {
			mWBAPI.registerApp(context, authInfo, new SdkListener() {
				@Override
				public void onInitSuccess() {
					GSharePlatformConfig.WEIBO_REGISTERED = true;
					shareStart(context, shareMedia, shareListener);
				}

				@Override
				public void onInitFailure(final Exception e) {
					Log.e(TAG, "mWBAPI initFailure: " + (e != null ? e.getMessage() : ""));
					// shareStart has not stored this share's listener yet, so it is told directly.
					if (shareListener != null) {
						lisHandler.post(() -> shareListener.onError(m_platform.getPlatformType(), e != null ? e.getMessage() : ""));
					}

				}
			});
		}

	}

	/**
	 * Order matters: store the listener, check the key, check the installed app, announce onOpen,
	 * build the message, send it. Each early return reports onError and never calls shareMessage.
	 */
	public void shareStart(final Activity context, GShareBaseMedia shareMedia, GShareListener shareListener) {
		m_shareListener = shareListener;
		if (m_platform.getAppKey() == null) {
			String message = ResourceFinder.getString(context, "gl_share_error1_weibo");
			GShareLogUtils.e(message);
			if (m_shareListener != null) {
				lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), message));
			}
			return;
		}

		GShareBaseUtility.doLogger("into sina weibo share engine share API, " +
			"current package name is:" + context.getPackageName() + ", " +
			"app signature is: " + GShareBaseUtility.getSignatureMD5(context) + ", " +
			"sina weibo app key is:" + m_platform.getAppKey() + "iswbappinstalled: " + mWBAPI.isWBAppInstalled());

		if (mWBAPI != null && !mWBAPI.isWBAppInstalled()) {
			String mySharedError = ResourceFinder.getString(context, "gl_share_error2_weibo_noinstall");
			if (m_shareListener != null) {
				lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), mySharedError));
			}
			GShareLogUtils.e("sina weibo not install");
			return;
		}

		// onOpen is posted before the media is converted, so unsupported media or a missing video
		// file yields onOpen followed by onError.
		if (m_shareListener != null) {
			lisHandler.post(() -> m_shareListener.onOpen(m_platform.getPlatformType()));
		}

		// 微博分享
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (shareMedia instanceof GShareWebMedia) {
			GShareWebMedia webMedia = (GShareWebMedia) shareMedia;
			WebpageObject webPage = new WebpageObject();
			// A random UUID gives every shared web page its own identifier.
			webPage.identify = UUID.randomUUID().toString();
			webPage.title = webMedia.getTitle();
			webPage.description = webMedia.getDescription();
			byte[] imageBytes = GShareBitmapUtils.bitmap2Bytes(webMedia.getThumb(), 85);
			webPage.thumbData = imageBytes;
			webPage.actionUrl = webMedia.getWebPageUrl();
			webPage.defaultText = "分享网页";
			weiboMessage.mediaObject = webPage;
		} else if (shareMedia instanceof GShareTextMedia) {
			GShareTextMedia textMedia = (GShareTextMedia) shareMedia;
			TextObject textObject = new TextObject();
			textObject.text = textMedia.getText();
			weiboMessage.textObject = textObject;
		} else if (shareMedia instanceof GShareVendorSDKImageMedia) {
			Log.e("GShareSinaWBEngine", "111 " + System.currentTimeMillis());
			GShareVendorSDKImageMedia imageMedia = (GShareVendorSDKImageMedia) shareMedia;
			// The file name comes from the current time in milliseconds, so a file already at that
			// path is deleted before saving.
			String name = System.currentTimeMillis() + ".jpg";
			String saveFolderString = "";
			// If the external files folder cannot be resolved, the failure is only logged and the
			// share goes on.
			try {
				saveFolderString = context.getExternalFilesDir(null).toString();
				saveFolderString += "/" + name;
			} catch (Exception e) {
				GShareBaseUtility.doLogger("get external files dir failed. Exception message is : " + e.getMessage());
			}


			File delFile = new File(saveFolderString);
			if (delFile.exists()) {
				delFile.delete();
			}
			GShareBaseUtility.doLogger("sina share, save image path is:" + saveFolderString);
			GShareBitmapUtils.saveBitmapFile(imageMedia.getImage(), saveFolderString);


			ImageObject imageObject = new ImageObject();
			// The bitmap in the message goes through dealLargeImage, so oversized images are
			// downscaled first.
			Bitmap bitmap = dealLargeImage(imageMedia.getImage());
			imageObject.setImageData(bitmap);
			weiboMessage.imageObject = imageObject;
		} else if (shareMedia instanceof GShareVendorSDKVideoMedia) {
			GShareVendorSDKVideoMedia videoMedia = (GShareVendorSDKVideoMedia) shareMedia;
			File file = new File(videoMedia.getVideoUrl());
			// The video path must name an existing regular file; a directory or missing path ends
			// the share with an error.
			if (!file.exists() || !file.isFile()) {
				String errorMsg = ResourceFinder.getString(context, "gl_share_error3_media_null");
				if (m_shareListener != null) {
					lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), errorMsg));
				}
				return;
			}
			VideoSourceObject videoSourceObject = new VideoSourceObject();
			// From API 24 on, a content Uri from the SDK's FileProvider is used, with authority
			// built from the package name plus "gshare.fileprovider"; older devices get a plain
			// file Uri.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri uri = FileProvider.getUriForFile(context, context.getPackageName() +
					"gshare.fileprovider", file);
				videoSourceObject.videoPath = uri;
			} else {
				videoSourceObject.videoPath = Uri.fromFile(file);
			}
			TextObject textObjectTemp = new TextObject();
			// A null description becomes empty text, so the text object never carries null.
			if (videoMedia.getDescription() != null) {
				textObjectTemp.text = videoMedia.getDescription();
			} else {
				textObjectTemp.text = "";
			}
			weiboMessage.textObject = textObjectTemp;
			weiboMessage.videoSourceObject = videoSourceObject;
		} else {
			String mySharedError = ResourceFinder.getString(context, "gl_share_error3_media_unsupport");
			if (m_shareListener != null) {
				lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), mySharedError));
			}
			return;
		}

		if (mWBAPI != null) {
			mWBAPI.shareMessage(context, weiboMessage, false);
		}
	}

	// 处理大图
	private Bitmap dealLargeImage(Bitmap bitmap) {
		// Above 2 MiB (2,097,152 bytes), both sides are divided by the square root of the size
		// ratio, which shrinks the area by that ratio. Example: 4000x3000 at 4 bytes per pixel is
		// 48,000,000 bytes, ratio 22.89, root 4.784, giving 836x627, or 2,096,688 bytes.
		// Truncating to int keeps the result at or below the limit.
		if (bitmap.getByteCount() > 2 * 1024 * 1024) {

			double rate = bitmap.getByteCount() * 1.0 / (2 * 1024 * 1024);
			rate = Math.sqrt(rate);
			int newWidth = (int) (bitmap.getWidth() / rate);
			int newHeight = (int) (bitmap.getHeight() / rate);

			return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		}
		return bitmap;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored; only the intent is passed on, and the SDK calls
		// back into onComplete, onError or onCancel.
		if (mWBAPI != null) {
			mWBAPI.doResultIntent(data, this);
		}
	}

	@Override
	public void onComplete() {
		// Unlike the error and cancel paths, completion reaches the listener directly on the
		// calling thread, not through lisHandler.
		GShareBaseUtility.doLogger("sina weibo share complete.");
		if (m_shareListener != null) {
			m_shareListener.onComplete(m_platform.getPlatformType());
		}
	}

	@Override
	public void onError(UiError uiError) {
		if (uiError != null) {
			// The listener's message joins the SDK's error code, detail and message into one
			// string.
			String errorMsg = "error code is: " + uiError.errorCode + " error detail is: " + uiError.errorDetail + "error message: " + uiError.errorMessage;
			GShareBaseUtility.doLogger("sina weibo share error, " + errorMsg);
			if (m_shareListener != null) {
				lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), errorMsg));
			}
		} else if (m_shareListener != null) {
			// A null UiError still reports failure, with a fixed generic text.
			lisHandler.post(() -> m_shareListener.onError(m_platform.getPlatformType(), "分享失败"));
		}

	}

	@Override
	public void onCancel() {
		// Cancellation is logged, then passed to the listener through lisHandler.
		GShareBaseUtility.doLogger("sina weibo share canceled.");
		if (m_shareListener != null) {
			lisHandler.post(() -> m_shareListener.onCancel(m_platform.getPlatformType()));
		}
	}
}
