package com.galmera.offline.gameplus.utils.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmera.offline.gameplus.utils.JsonUtils;
import com.galmera.offline.gameplus.utils.StringUtils;
import com.galmera.offline.gameplus.utils.log.Log;
import com.galmera.offline.singlegame.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A POST Request.</br>
 * For the use of dealing HTTP request asynchronously
 * and maintenance of callback function.
 * User can define it own callback function via inheriting this class.
 */
public class GLPostRequest implements Runnable {
    private static final String TAG = "GLPostRequest";

	/**
	 * HTTP Request use POST method.
	 */
	public static final String POST = "post";

	/**
	 * HTTP Request method (FIXED as POST here).
	 */
	private String method = POST;

	/**
	 * Http Request Instance Request Header
	 */
	private Map<String, String> headers;

	/**
	 * HTTP Request uri (URL).
	 */
	private String uri = "";

	/**
	 * The string has been posted.
	 */
	private String postStr = "";

	private String signStr = "";

	/** Http Request context instance */
	private Context context = null;

	/**
	 * Held in a field so the main-thread runnable can read it after run() has returned.
	 */
	private Map<String, String> response = null;

	/**
	 * Constructor of POST Request with the Default Request Header.
	 * Deal with string Response automatic.
	 * If the response data on response is not a json format string, onFailure will be called.
	 * @param uri HTTP request (URL)
	 */
	public GLPostRequest(Context context, String uri, String postStr, String signStr) {
		this.context = context;
		// Starts from an empty header map, whereas the GET constructors may leave headers null.
		headers = new HashMap<>();
		this.uri = uri;
		this.method = POST;
		this.postStr = postStr;
		this.signStr = signStr;
	}

	/**
	 * Specified Http Construtor
	 * @param context
	 * @param headers
	 * @param uri
	 * @param postStr
	 */
	public GLPostRequest(Context context, Map<String, String> headers, String uri, String postStr, String signStr) {
		this.context = context;
		this.headers = headers;
		this.uri = uri;
		this.method = POST;
		this.postStr = postStr;
		this.signStr = signStr;
	}

	/**
	 * The callback method On Success, Default is an empty implement.
	 * SHOULD override this method on successful HTTP request.
	 *
	 * @param statusCode HTTP Status Code.
	 * @param response   Map<String, String> (convert from json data) returned from HTTP Request.
	 */
	protected void onSuccess(int statusCode, Map<?, ?> response) {
	}

	/**
	 * The callback method On Failure, Default is an empty implement.
	 * SHOULD override this method on HTTP request failed.
	 *
	 * @param response Map<String, String> (convert from json data) returned from HTTP Request.
	 */
	protected void onFailure(Map<?, ?> response) {
	}

	/**
	 * Implement Runnable Interface, and use HttpConnecter to get response from uri.
	 */
	@Override
	public void run() {

		// Success-path costs are reported inside the main-thread runnable, so they include time
		// spent waiting in the main queue.
		final long startTime = System.currentTimeMillis();

		Handler mainHandler;
		try {
			/**
			 * setup the http request
			 */
			response = HttpConnecter.post(headers, uri, postStr, signStr);

		} catch (Exception ignore) {
			/**
			 * if exception execute fail.
			 */
			ignore.printStackTrace();
			HttpUtil.reportTimeCost(context, uri, "", startTime, "",-1);
			// Every callback, success or failure, is posted to the main looper. Overrides may
			// touch UI but should not block, and run() returns before any of them runs.
			mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
				/**
				 * fail should callback to the main thread
				 */
				@Override
				public void run() {
					onFailure(null);
				}
			});
			return;
		}

		/**
		 * execute success post render process here.
		 */
		mainHandler = new Handler(Looper.getMainLooper());

		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				// As with GET and PUT, a null response also calls onFailure.
				if (null == response) {
					HttpUtil.reportTimeCost(context, uri, "", startTime, "",-2);
					onFailure(null);
					return;
				}
				final String data = response.get("data");
				final String statusCode = response.get("statusCode");

				if (null == data) {
					HttpUtil.reportTimeCost(context, uri, "", startTime, "",-3);
					onFailure(null);
					return;
				}

				// There is no raw-text path: any unbraced body fails.
				if (data.startsWith("{") && data.endsWith("}")) {
					Map model = JsonUtils.bindDataToModel(data);

					if (null == model) {
						HttpUtil.reportTimeCost(context, uri, "", startTime, statusCode,-4);
						onFailure(model);
					} else {
						String errorCode = (String) model.get("code");
						String nextAction = (String) model.get("nextAction");

						HttpUtil.reportTimeCost(context, uri, errorCode, startTime, statusCode, 0);
						// a non-zero code still succeeds when a next action is given
						if (!"0".equals(errorCode) && ("0".equals(nextAction) || StringUtils.isNull(nextAction))) {
							onFailure(model);
						} else {
							// A code of "0", or an empty one, yields onSuccess(0, model). A
							// non-numeric code that reaches this line throws on the main thread.
							int code = StringUtils.isNull(errorCode) ? 0 : Integer.parseInt(errorCode);
							onSuccess(code, model);
						}
					}
				} else {
					Log.warn(TAG, "response data is not json format.");

					onFailure(null);
				}
			}
		});
	}
}
