package com.galmera.offline.gameplus.utils.network;

import android.content.Context;

import com.galmera.offline.gameplus.utils.JsonUtils;
import com.galmera.offline.gameplus.utils.StringUtils;
import com.galmera.offline.gameplus.utils.log.Log;
import com.galmera.offline.singlegame.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A PUT Request.
 * For the use of dealing HTTP request asynchronously
 * and maintenance of callback function.
 * User can define it own callback function via inheriting this class.
 */
public class GLPutRequest implements Runnable {
	private static final String TAG = "GLPUTRequest";

	private boolean isjsondata = true;

	private boolean isputfile = false;

    private String filepath = "";

	/**
	 * HTTP Request use PUT method.
	 */
	public static final String PUT = "put";

	/**
	 * HTTP Request method (FIXED as PUT here).
	 */
	private String method = "PUT";

	/**
	 * Http Request Instance Request Header
	 */
	private Map<String, String> headers;

	/**
	 * HTTP Request uri (URL).
	 */
	private String uri = "";

	/** Http Request context instance */
	private Context context = null;


	/**
	 * Constructor of PUT Request.
	 * If the response data on response is not a json format string, onFailure will be called.
	 * @param context
	 * @param uri HTTP request (URL)
	 */
	public GLPutRequest(Context context,  String uri) {
		this.context = context;
		this.uri = uri;
		this.method = PUT;
	}

	/**
	 * The isjsondata argument is not read. This constructor always sends an empty body and uses
	 * the raw-text path.
	 */
	public GLPutRequest(Context context, Map<String, String> headers, String uri, boolean isjsondata) {
		this.context = context;
		this.headers = headers;
		this.uri = uri;
		this.isjsondata = false;
	}

    /**
     * The only constructor that uploads a file. It keeps the caller's isjsondata.
     */
    public GLPutRequest(Context context, Map<String, String> headers, String uri, String filepath,boolean isjsondata){
        this.context = context;
        this.headers = headers;
        this.uri = uri;
        this.filepath = filepath;
		this.isputfile = true;
		this.isjsondata = isjsondata;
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

		final long startTime = System.currentTimeMillis();
		Map<String, String> response ;
		try {

			if(isputfile){
                File file = new File(this.filepath);
                // A missing file fails before any request, with code "-1" and a message. No time
                // cost is reported.
                if (file.exists()) {
					response = HttpConnecter.put(headers, uri, file);
                }else{
					Map failure = new HashMap();
					failure.put("code","-1");
					failure.put("message","Your file is not exists");
					failure.put("data", "");
					onFailure(failure);
					return;
				}
            }else{
				// Without a file, the body sent is an empty string.
				response = HttpConnecter.put(headers, uri, "");
			}
		} catch (Exception ignore) {
			HttpUtil.reportTimeCost(context, uri, "", startTime, "", -1);
			onFailure(null);
			return;
		}


		// A null response is reported and ends in onFailure.
		if (null == response) {
			HttpUtil.reportTimeCost(context, uri, "", startTime, "", -2);
			onFailure(null);
			return;
		}
		final String data = response.get("data");
		final String statusCode = response.get("statusCode");

		if (null == data) {
			HttpUtil.reportTimeCost(context, uri, "", startTime, "", -3);
			onFailure(null);
			return;
		}

			// Unlike GET, a braced body in raw mode skips this branch and goes to the text path.
			if (isjsondata && data.startsWith("{") && data.endsWith("}")) {
				Map model = JsonUtils.bindDataToModel(data);

				if (null == model) {
					HttpUtil.reportTimeCost(context, uri, "", startTime, statusCode, -4);
					onFailure(model);
				} else {
					String errorCode = (String) model.get("code");
					String nextAction = (String) model.get("nextAction");

					HttpUtil.reportTimeCost(context, uri, errorCode, startTime, statusCode, 0);
					// a non-zero code still succeeds when a next action is given
					if (!"0".equals(errorCode) && ("0".equals(nextAction) || StringUtils.isNull(nextAction))) {
						onFailure(model);
					} else {
						int code = StringUtils.isNull(errorCode) ? 0 : Integer.parseInt(errorCode);
						onSuccess(code, model);
					}
				}
				return;
			}
		if(!isjsondata){
			Map data1 = new HashMap();
			data1.put("data", data);
			data1.put("code", statusCode);
			HttpUtil.reportTimeCost(context, uri, statusCode, startTime, statusCode, 0);
			// With putflag present, only "true" succeeds. Without it, the raw response fails, the
			// opposite of GET's downflag.
			if(response.containsKey("putflag")){
				if(response.get("putflag").equals("true")){
					onSuccess(Integer.parseInt(statusCode), data1);
				}else{
					onFailure(data1);
				}
			}else{
				onFailure(data1);
			}
			return;
		}


		// Reached only when isjsondata is true and the body is not braced.
		Log.warn(TAG, "response data is not json format.");

		onFailure(null);
	}

}
