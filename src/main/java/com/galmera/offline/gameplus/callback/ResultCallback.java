package com.galmera.offline.gameplus.callback;

import java.util.Map;

/**
 * ResultCallback
 *
 */
public interface ResultCallback {

	/**
	 * @param status
	 * @param desc
	 * @param result
	 */
	public void callback(int status, String desc, Map<String, String> result);

}
