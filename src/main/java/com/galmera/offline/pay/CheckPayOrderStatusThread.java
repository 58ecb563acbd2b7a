package com.galmera.offline.pay;

import android.app.Activity;

import com.galmera.offline.config.Config;
import com.galmera.offline.gameplus.utils.JsonUtils;
import com.galmera.offline.gameplus.utils.network.HttpConnecter;

import java.util.Map;

/**
 * Polls the order status until a result has been delivered. doCallback clears mCallback after its
 * one delivery, and that ends the loop.
 */
class CheckPayOrderStatusThread implements Runnable {
	private static final String TAG = "CheckPayOrderStatusThread";
	private String mOrderId = null;
	private Activity mActivity = null;
	private CheckPayOrderStatusDialog dialog = null;

	private volatile CheckPayOrderStatusCallback mCallback = null;
	
	private boolean dialogIsOpen = false;

	public CheckPayOrderStatusThread(Activity activity, String orderId,
									 CheckPayOrderStatusCallback callback) {
		mActivity = activity;
		mCallback = callback;
		mOrderId = orderId;
	}

	private final String getPayResultUrl(String orderId) {
		return Config.DOMAIN + "/v1/gchannel/pay/orderstatus?orderid=" + orderId;
	}

	private void openCheckPayOrderStatusDialog() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The flag is read and set on the UI thread, so repeated calls show at most one
				// dialog, and none once the result has been delivered.
				if( !dialogIsOpen && null != mCallback ){
					dialogIsOpen = true;
					dialog = new CheckPayOrderStatusDialog(mActivity, CheckPayOrderStatusThread.this);
					dialog.show();
				}
			}
		});
	}

	/**
	 * With an activity, delivery runs on the UI thread, dismisses the dialog first, then clears
	 * mCallback so later calls do nothing. Without an activity it runs on the caller's thread.
	 */
	void doCallback(final int code, final String msg) {
		if( null != mActivity ){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if( null != mCallback ){
						if( dialogIsOpen ){
							dialogIsOpen = false;
							dialog.dismiss();
						}
						mCallback.callback(code, msg);
						mCallback = null;
					}
				}
			});
		}else{
			if( null != mCallback ){
				mCallback.callback(code, msg);
				mCallback = null;
			}
		}
	}

	@Override
	public void run() {
		long sleep = 2000;
		// poll the order status until a callback has been delivered
		while(null != mCallback) {
			try {
				Thread.sleep(sleep);

				// The first sleep is 2 s. Every later poll waits 5 s.
				if( sleep<5000 ){
					sleep = 5000;
				}
				// Code "0" means paid; any other reply keeps the dialog open and the loop polling.
				Map model = JsonUtils.bindDataToModel(HttpConnecter.get(null, getPayResultUrl(mOrderId)).get("data"));
				if( null != model && "0".equals(model.get("code")) ){
					doCallback(0, (String) model.get("message"));
				}else{
					openCheckPayOrderStatusDialog();
				}
			}catch (InterruptedException e){
				break;
			}catch (Exception e){
				openCheckPayOrderStatusDialog();
			}
		}
	}
}
