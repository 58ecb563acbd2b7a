/*
 * Receives the final order result code and its message.
 */
package com.galmera.offline.pay;

interface CheckPayOrderStatusCallback {
	void callback(int code, String msg);
}
