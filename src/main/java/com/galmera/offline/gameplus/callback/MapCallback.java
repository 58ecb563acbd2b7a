package com.galmera.offline.gameplus.callback;

import java.util.Map;

/**
 * MapCallback
 *
 */
public interface MapCallback {

	/**
	 * @param status
	 * @param desc
	 * @param result
	 */
	public void callback(int status, String desc, Map<String, String> result);

}
