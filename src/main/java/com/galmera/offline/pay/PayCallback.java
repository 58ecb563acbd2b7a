/*
 * Receives a payment's result code, message and order fields.
 */
package com.galmera.offline.pay;

import java.util.Map;

public interface PayCallback {
	public void callback(int resultCode, String resultMessage,
			Map<String, String> retmap);
}
