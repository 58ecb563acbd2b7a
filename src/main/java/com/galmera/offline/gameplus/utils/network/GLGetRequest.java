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
 * A GET Request.
 * For the use of dealing HTTP request asynchronously
 * and maintenance of callback function.
 * User can define it own callback function via inheriting this class.
 */
public class GLGetRequest implements Runnable {
    private static final String TAG = "GLGetRequest";
    /**
     * HTTP Request use Get method.
     */
    public static final String GET = "get";

    private boolean isjsondata = true;

    private boolean downfile =false;

    /**
     * HTTP Request method (FIXED as Get here).
     */
    private String method = GET;

    /**
     * Http Request Instance Request Header
     */
    private Map<String, String> headers;

    /**
     * HTTP Request uri (URL).
     */
    private String uri = "";

    private String downfilepath="";

    /** Http Request context instance */
    private Context context = null;

    /**
     * Constructor of GET Request.
     * Deal with string Response automatic.
     * If the response data on response is not a json format string, onFailure will be called.
     * @param context
     * @param uri HTTP request (URL)
     */
    public GLGetRequest(Context context,  String uri) {
        this.context = context;
        this.uri = uri;
        this.method = GET;
    }

    /**
     * Specified Http Request Header Constructor
     * @param context
     * @param headers
     * @param uri
     */
    public GLGetRequest(Context context, Map<String, String> headers, String uri) {
        this.context = context;
        this.headers = headers;
        this.uri = uri;
    }

    /**
     * isDownload is not read. This constructor always downloads to the file and sets the raw-text
     * path.
     */
    public GLGetRequest(Context context, Map<String, String> headers, String uri,boolean isDownload,String downfilepath){
        this.context = context;
        this.headers = headers;
        this.uri = uri;
        this.isjsondata = false;
        this.downfile = true;
        this.downfilepath = downfilepath;
    }

    /**
     * The callback method On Success, Default is an empty implement.
     * SHOULD override this method on successful HTTP request.
     * @param statusCode HTTP Status Code.
     * @param response Map<String, String> (convert from json data) returned from HTTP Request.
     */
    protected void onSuccess(int statusCode, Map<?, ?> response) {
    }

    /**
     * The callback method On Failure, Default is an empty implement.
     * SHOULD override this method on HTTP request failed.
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
        Map<String, String> response;
        try {
            if(downfile)
            {
                // Any existing file is replaced by an empty one before the request. An I/O error
                // here goes to the catch below like a network failure.
                File file = new File(downfilepath);
                if(file.exists()){
                    file.delete();
                }
                file.createNewFile();
                response = HttpConnecter.downloadbyget(headers, file, uri);
            }else{
                response = HttpConnecter.get(headers, uri);
            }
        } catch (Exception ignore) {
            // The last argument marks the stage reached: -1 exception, -2 null response, -3 no
            // data, -4 unparsable JSON, 0 parsed.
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
        // Checks only the first and last characters. Even in download mode, a body shaped like
        // {...} takes this JSON path rather than the raw path.
        if (data.startsWith("{") && data.endsWith("}")) {
            Map model = JsonUtils.bindDataToModel(data);

            if (null == model) {
                HttpUtil.reportTimeCost(context, uri, "", startTime, statusCode, -4);
                onFailure(model);
            } else {
                String errorCode = (String) model.get("code");
                String nextAction = (String) model.get("nextAction");

                // The time cost is reported before the outcome is chosen, so both results log
                // status 0.
                HttpUtil.reportTimeCost(context, uri, errorCode, startTime, statusCode, 0);
                // a non-zero code still succeeds when a next action is given
                if (!"0".equals(errorCode) && ("0".equals(nextAction) || StringUtils.isNull(nextAction))) {
                    onFailure(model);
                } else {
                    // Examples: code "5" with nextAction "login" gives onSuccess(5, model), and
                    // code "5" with nextAction "" gives onFailure. A non-numeric code that gets
                    // here throws NumberFormatException out of run().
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
            // With downflag present, only "true" succeeds. Without it, the raw response always
            // succeeds.
            if(response.containsKey("downflag")){
                if(response.get("downflag").equals("true")){
                    onSuccess(Integer.parseInt(statusCode), data1);
                }else{
                    onFailure(data1);
                }
            }else{
                onSuccess(Integer.parseInt(statusCode), data1);
            }
            return;
        }

        // Reached only when JSON is expected but the body is not braced.
        Log.warn(TAG, "response data is not json format.");

        onFailure(null);
    }
}
