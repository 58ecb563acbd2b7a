package com.galmera.offline.gameplus.utils.network;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A download Request.
 * For the use of dealing HTTP request asynchronously
 * and maintenance of callback function.
 * User can define it own callback function via inheriting this class.
 */
public class GLDownloadRequest implements Runnable {
	/**
	 * HTTP Request use Get method.
	 */
	public static final String GET = "get";

	/**
	 * HTTP Request method (FIXED as Get here).
	 */
	private String method = GET;

	/**
	 * HTTP Request uri (URL).
	 */
	private String uri = "";
	
	private File file = null;

	/**
	 * Constructor of download Request.
	 * @param uri HTTP request (URL)
	 * @param file the file the download is written to
	 */
	public GLDownloadRequest(String uri, File file) {
		this.uri = uri;
        this.file = file;
	}

	/**
	 * The callback method On Success, Default is an empty implement.
	 * SHOULD override this method on successful HTTP request.
	 *
	 * @param statusCode result code.
	 * @param response   response data, may be null.
	 */
	protected void onSuccess(int statusCode, Map<?, ?> response) {
	}

	/**
	 * The callback method On Failure, Default is an empty implement.
	 * SHOULD override this method on HTTP request failed.
	 *
	 * @param errorCode error code.
	 * @param response  response data, may be null.
	 */
	protected void onFailure(int errorCode, Map<?, ?> response) {
	}

	/**
	 * Implement Runnable Interface, and use HttpConnecter to download the uri into the file.
	 */
	@Override
	public void run() {

		try {
            // Sends no headers. True reports 0 to onSuccess, while false or any exception reports
            // -100 with a null response.
            if (true == HttpConnecter.download(new HashMap<String, String>(), file, uri)) {
                //成功
                onSuccess(0, null);
            }else{
                onFailure(-100,null);
            }

		} catch (Exception ignore) {
			// An exception thrown by onSuccess itself is also caught here, so onFailure then runs
			// as well.
			onFailure(-100,null);
		}

	}
}
