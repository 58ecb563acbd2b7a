package com.galmera.offline.gameplus.callback;

import java.util.Map;

/**
 * Login
 *
 */
public interface LoginCallback {

	/**
	 * @param status
	 * @param desc
	 * @param result
	 */
	public void callback(int status, String desc, Map<String, String> result);

}
