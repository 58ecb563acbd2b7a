/*
 * Hosts a full-screen WebView that shows a payment page and reports how the page was left.
 * onCreate signs and encrypts the OrderModel passed as the "orderData" extra, then loads the pay
 * URL. The page can then call closeWindow or goBack through the "gameplus" bridge. Every exit path
 * goes through finish(int, String), which hands the code and order id to the static event listener
 * on the UI thread before closing, so the listener must be set before the activity starts.
 */
package com.galmera.offline.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galmera.offline.config.Config;
import com.galmera.offline.gameplus.utils.EncoderUtil;
import com.galmera.offline.gameplus.utils.SignUtil;
import com.galmera.offline.gameplus.utils.ToastUtil;
import com.galmera.offline.gameplus.utils.log.Log;
import com.galmera.offline.gameplus.utils.security.DESUtil;
import com.galmera.offline.impl.RequestConstant;
import com.gsk.ui.WebViewGsk;

import java.net.URLDecoder;

public class PayActivity extends Activity {

	private static final String TAG = "PayActivity";

	private WebViewGsk mWebView;

	/**
	 * Set by the caller before starting this activity and read in finish(int, String). Being
	 * static, it is shared by all instances, and a later caller replaces it.
	 */
	public static ExitPayActivityEvent event = null;

	private ProgressDialog mProgressBar;

	/**
	 * Receives the exit code and the order id that the page reported; the back dialog and a window
	 * close send 0 with a null id.
	 */
	public interface ExitPayActivityEvent {
		void onEvent(int code, String orderid);
	}

	private void initUI() {

		// Window features must be requested before any content is added, which is why this runs
		// ahead of addContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mWebView = new WebViewGsk(this);
		final WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// With both settings off, links that ask for a new window load in this same view.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setSupportMultipleWindows(false);

		// Exposes the @JavascriptInterface methods closeWindow and goBack to page scripts as
		// window.gameplus.
		mWebView.addJavascriptInterface(this, "gameplus");
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setHorizontalScrollBarEnabled(false);// 去掉滚动条
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(false);// 永远显示滚动条

		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Any download the page starts is handed to an app-market activity for its URL; if
				// no activity can take it, only a warning is logged.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_APP_MARKET);
				intent.setData(Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.warn(TAG, "no app opens the download: " + url);
				}
			}
		});

		int WC = ViewGroup.LayoutParams.FILL_PARENT;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WC, WC);
		addContentView(mWebView, params);
		addProgressbar();
	}

	protected void addProgressbar() {
		mProgressBar = new ProgressDialog(this);
		mProgressBar.setMessage("加载中" + ", 请稍候...");
	}

	/**
	 * Called from page script on the bridge thread; finish(int, String) moves the work to the UI
	 * thread.
	 */
	@JavascriptInterface
	public void closeWindow(final int code, final String cporderid) {
		Log.debug(TAG, "web calling: closeWindow, code=" + code
				+ ", orderId=" + cporderid);
		finish(code, cporderid);
	}

	// 退出
	public void finish(final int code, final String orderid) {
		// Posted to the UI thread, so bridge calls and UI callbacks both reach the listener on one
		// thread, and the listener always runs before the activity closes.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (event != null) {
					event.onEvent(code, orderid);
				}
				Log.debug(TAG, "PayActivity finish");
				// Calls the no-argument Activity.finish(), not this overload, which would post
				// another runnable.
				PayActivity.this.finish();
			}
		});
	}

	/**
	 * @Title: goBack
	 * @Description: web内部的goBack， 供Js调用
	 */
	@JavascriptInterface
	public void goBack() {
		// The bridge calls in on its own thread, and the WebView takes calls on the UI thread only.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Does nothing when the history is empty, so the page cannot close the activity
				// this way.
				if (mWebView.canGoBack()) {
					Log.debug(TAG, "WebView goBack");
					mWebView.goBack();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.debug(TAG, "PayActivity onCreate start");
		super.onCreate(savedInstanceState);
		Log.debug(TAG, "PayActivity onCreate1");

		initUI();

		Intent intent = getIntent();
		OrderModel mOrderModel = (OrderModel) intent
				.getSerializableExtra("orderData");

		// Without an order extra nothing is loaded, and the view stays blank until the user backs
		// out.
		if (mOrderModel != null) {

			// 1,payParams签名
			String sign = SignUtil.sign(mOrderModel.getString());
			// 2,payParams加密
			String cipher = "";
			// The signature covers getString() while the cipher carries getEncodeString(). If
			// encryption throws, cipher stays empty and the URL is still built and loaded.
			try {
				cipher = DESUtil.des3encrypt(mOrderModel.getEncodeString(),
						Config.RANDOM_KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 3,拼接请求参数
			String url = RequestConstant.getPayWeb() + "?" + "cipher="
					+ EncoderUtil.encode(cipher) + "&token=" + Config.TOKEN
					+ "&sign=" + sign;
			// 4,加载支付的web页面
			mWebView.loadUrl(url);
		}

	}

	@Override
	protected void onDestroy() {
		Log.debug(TAG, "PayActivity onDestroy");
		// Dismissing here keeps the dialog from outliving the activity window.
		mProgressBar.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// doBackKeyClick decides whether the WebView used the key; when it returns true,
			// nothing more happens here.
			if (mWebView != null && mWebView.doBackKeyClick()) {

			} else {
				// Otherwise the user must confirm. OK ends with code 0 and no order id, so PayImpl
				// does not treat this as a cancel (code -1).
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("是否结束支付返回游戏？")
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										PayActivity.this.finish(0, null);
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
				final AlertDialog dialog = builder.create();
				dialog.show();
			}
			// Back is always consumed, so the default finish never runs and the exit event cannot
			// be skipped.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// Replaces the failed page with an inline notice page; the failing URL is not kept for
			// a retry.
			mWebView.loadData(
					"<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" /></head><body style='text-align:center;line-height:300px;'>网络连接超时，请检查网络或稍候再试！</body></html>",
					"text/html; charset=UTF-8", "UTF-8");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();

			// http与https请求在WebView内加载，其他协议交给系统处理
			if (url.startsWith("http:") || url.startsWith("https:")) {
				// http and https URLs are reloaded into this same view, and returning true below
				// keeps the original navigation from also running.
				view.loadUrl(url);

			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// For example, sms:123?body=Hi%20there becomes a SENDTO to sms:123 with
					// sms_body set to "Hi there". Other schemes keep ACTION_VIEW on the whole URI.
					String[] parts = url.split("\\?body=");
					if (scheme.equalsIgnoreCase("sms") && parts.length > 1) {
						intent.setAction(Intent.ACTION_SENDTO);
						intent.setData(Uri.parse(parts[0]));
						intent.putExtra("sms_body",
								URLDecoder.decode(parts[1]));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					// Any exception, such as no app for the scheme, is dropped, and the URL still
					// counts as handled.
					view.getContext().startActivity(intent);
				} catch (Exception e) {

				}
			}
			return true;
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onCloseWindow(WebView window) {
			Log.debug(TAG, "PayActivity onCloseWindow");
			// A script window.close() ends the same way as the back dialog, with code 0 and no
			// order id.
			PayActivity.this.finish(0, null);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			if (message != null) {
				ToastUtil.showMessage(PayActivity.this, message);
			}
			// Cancelling at once answers alert() so the page does not wait; the message shows only
			// as a toast.
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Every way out of the dialog, including cancelling it, answers the JsResult once, so
			// the page's confirm() returns true or false instead of hanging.
			AlertDialog.Builder builder = new AlertDialog.Builder(view
					.getContext());
			builder.setTitle("请确认").setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});

			builder.show();
			return true;

		}

	}

}
